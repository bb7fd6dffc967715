/*
 * Shows a confirmed ticket. Event details come from
 * CinfirmedBiletStatickDataHolder.activityHolder, and fetchTicket supplies a PDF link plus the
 * ticket's QR entries under numbered keys. Those keys are collected in order into qrs until the
 * first missing one. At that point the header is inflated, labelled and filled, and the list gets
 * both the header and a QrAdapter over qrs. Everything visible is built inside that callback, so
 * the list stays empty until the ticket response arrives and parses.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmedBiletInfo extends AppCompatActivity {

    /**
     * QR strings in key order. QrAdapter is handed this same list.
     */
    private ArrayList<String> qrs = new ArrayList<String>();
    private String code = "";

    ListView codesList;

    ViewGroup header;
    ImageView eventImage;
    TextView eventTitle, ticketCount, locationText, eventDate, statusText, uuidText, totalPrice;
    TextView ticketCountLabel, locationLabel, dateLabel, statusLabel, totalLabel;
    ChangeLanguage ch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmed_bilet_info);

        ch = new ChangeLanguage(ConfirmedBiletInfo.this);

        codesList = (ListView) findViewById(R.id.listView10);
        // Requests the ticket by the signed-in user's id and the id of the ticket held in the
        // static holder.
        APIClient.fetchTicket(
                MainActivity.userID,
                CinfirmedBiletStatickDataHolder.activityHolder.id,
                new APICallback<JSONObject>() {
                    @Override
                    public JSONObject onResponse(String responseStream, int responseCode) {
                        try {
                            return new JSONObject(responseStream);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return super.onResponse(responseStream, responseCode);
                    }

                    @Override
                    public void onResult(JSONObject result) {
                        try {
                            // Stored in the static holder for other screens. If "link" is missing,
                            // the outer catch skips the rest and the list gets no header or
                            // adapter.
                            CinfirmedBiletStatickDataHolder.pdfLink = result.getString("link");
                            // Keys are probed from "0" upward, up to 1000. getString throws on the
                            // first missing key, and the catch builds the view and breaks.
                            // Example: keys "0", "1" and "2" give three entries, then "3" throws
                            // and the list shows the header plus three QR rows. If all 1000 keys
                            // exist, the loop ends without building anything.
                            for (int i = 0; i < 1000; i++) {
                                try {
                                    String s = result.getString("" + i);
                                    qrs.add(s);
                                } catch (Exception ex) {
                                    Log.d("cfzadsdsdsd", "start");

                                    LayoutInflater inflater = getLayoutInflater();
                                    // Inflated with the list as parent so its layout params fit,
                                    // but not attached; addHeaderView attaches it.
                                    header = (ViewGroup)inflater.inflate(R.layout.bilet_info_header, codesList, false);
                                    eventImage = (ImageView) header.findViewById(R.id.imageView5);
                                    eventTitle = (TextView) header.findViewById(R.id.textView10);
                                    ticketCount = (TextView) header.findViewById(R.id.textView101);
                                    locationText = (TextView) header.findViewById(R.id.textView103);
                                    eventDate = (TextView) header.findViewById(R.id.textView105);
                                    statusText = (TextView) header.findViewById(R.id.textView107);
                                    uuidText = (TextView) header.findViewById(R.id.textView109);

                                    ticketCountLabel = (TextView) header.findViewById(R.id.textView100);
                                    locationLabel = (TextView) header.findViewById(R.id.textView102);
                                    dateLabel = (TextView) header.findViewById(R.id.textView104);
                                    statusLabel = (TextView) header.findViewById(R.id.textView106);

                                    totalLabel = (TextView) header.findViewById(R.id.textView155);
                                    totalPrice = (TextView) header.findViewById(R.id.textView124);



                                    // Only the labels go through ChangeLanguage. The value fields
                                    // get the holder's strings as they are.
                                    ch.ch(ticketCountLabel, "Numar de bilete: %d");
                                    ch.ch(locationLabel, "Locatia");
                                    ch.ch(dateLabel, "Data");
                                    ch.ch(statusLabel, "Stare : %@");
                                    ch.ch(totalLabel, "TOTAL : %.00f lei");

                                    Picasso.with(getApplication())
                                            .load(CinfirmedBiletStatickDataHolder.activityHolder.event_image)
                                            .fit()
                                            .into(eventImage);
                                    eventTitle.setText(CinfirmedBiletStatickDataHolder.activityHolder.event_title);
                                    ticketCount.setText(CinfirmedBiletStatickDataHolder.activityHolder.total_ticket);
                                    locationText.setText(CinfirmedBiletStatickDataHolder.activityHolder.locate);
                                    eventDate.setText(CinfirmedBiletStatickDataHolder.activityHolder.event_data);
                                    statusText.setText(CinfirmedBiletStatickDataHolder.activityHolder.status);
                                    uuidText.setText(CinfirmedBiletStatickDataHolder.activityHolder.uuid);
                                    totalPrice.setText(CinfirmedBiletStatickDataHolder.activityHolder.total_price);

                                    // The header is not selectable. It is added before setAdapter,
                                    // which older Android versions require for header views.
                                    codesList.addHeaderView(header, null, false);
                                    codesList.setAdapter(new QrAdapter(ConfirmedBiletInfo.this, qrs));

                                    Log.d("cfzadsdsdsd", "start" + qrs.size());
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }


    public void back(View v) {
        onBackPressed();
    }
}
