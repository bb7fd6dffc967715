/*
 * Fills a payment screen with text from the server: onCreate requests the ChargeMethod endpoint
 * with the current language and the code in BileteleMele.num, then writes each string of the
 * returned JSON array into the views held in artv, in list order.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Numerar extends AppCompatActivity {

    TextView tv1,tv2,tv3,tv4,tv5;
/**
 * Targets for reply items, in order: tv1, tv2, tv3, tv5. tv4 is not listed, so the reply never
 * overwrites it.
 */
ArrayList<TextView>artv = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achita_bilet_numerar);
        tv4 = (TextView) findViewById(R.id.textView173);
        tv1 = (TextView) findViewById(R.id.textView176);
        tv2 = (TextView) findViewById(R.id.textView25);
        tv3 = (TextView) findViewById(R.id.textView179);
        tv5 = (TextView) findViewById(R.id.textView178);
        artv.add(tv1);artv.add(tv2);artv.add(tv3);artv.add(tv5);
        new ChangeLanguage(this).ch(R.id.textView173,"Achitare în numerar");
        new GetJSON(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                link = "https://booking.example/admin/index.php/"+MainActivity.globalLanguage+"/api/ChargeMethod?lang="+MainActivity.globalLanguage+"&code="+BileteleMele.num;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.d("sfdgsdgsg",link);
                try {
                    JSONArray jsonArray = new JSONArray(JsonAnswer);
                    for (int i=0;i<jsonArray.length();i++){
                        Log.d("sdsdfdsfsdf",jsonArray.getString(i));
                        // Item i goes to artv.get(i). For example, a reply of ["A","B"] sets tv1
                        // and tv2 and leaves tv3 and tv5 with their layout text.
                        artv.get(i).setText(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON array is only logged, so the views keep their
                    // layout text.
                    e.printStackTrace();
                }

            }
        }.execute();


    }

    public void back(View v)
    {
onBackPressed();
    }
}
