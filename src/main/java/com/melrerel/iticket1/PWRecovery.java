/*
 * Lets a user request a password reset by email. Pressing Done on the keyboard, or a click handled
 * by recovery, first checks for an active network and shows a localized alert when there is none.
 * Otherwise it sends the URL-encoded email to the RestorePassword endpoint, shows the progress
 * bar, and reacts to the reply's send field with a toast; on success it leaves the screen. A
 * global layout listener keeps the keyboard height in maxDif and undoes its layout changes once
 * the keyboard closes.
 */
package com.melrerel.iticket1;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PWRecovery extends Activity {
    public TextView nuAiCont;
    public ImageView logo;
    RelativeLayout.LayoutParams movelay,nuAiContPar;
    RelativeLayout move;
    public String JsonAnswer ="",userID="",Email="",lang ="";

    public  ProgressBar pb;
    /**
     * Largest keyboard height seen since the form was last restored; 0 means the form is in its
     * normal position.
     */
    int maxDif = 0;
    Dialog mOverlayDialog;
    EditText emailRecovery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwrecovery2);
        // Reports a screen view to Google Analytics, named with ImageListAdapter.title appended,
        // after dispatching any locally stored hits.
        Tracker t = ((AnaliticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Account Registration Screen "+ImageListAdapter.title);
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        t.send(new HitBuilders.ScreenViewBuilder().build());
        new ChangeLanguage(this).ch(R.id.textView110,"Ai cont?");
        pb= (ProgressBar) findViewById(R.id.progressBar4);
        emailRecovery = (EditText) findViewById(R.id.editText);
        emailRecovery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done runs the same request as recovery with a null view and returns true to
                // consume the action. Any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    recovery(null);

                    return true;
                }
                return false;
            }
        });
        nuAiCont = (TextView) findViewById(R.id.textView110);
        nuAiContPar = (RelativeLayout.LayoutParams) nuAiCont.getLayoutParams();
        move = (RelativeLayout) findViewById(R.id.ff);
        movelay  = (RelativeLayout.LayoutParams) move.getLayoutParams();
        logo = (ImageView) findViewById(R.id.imageView11);
        mOverlayDialog = new Dialog(PWRecovery.this, android.R.style.Theme_Panel);
        // Shifts the form up and hides the logo while the soft keyboard is shown.
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public ValueAnimator animator;
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(r);
                // The visible frame's top is taken as the status bar height, and any gap between
                // it and the content view's top is taken as the title bar.
                int statusBarHeight = r.top;
                int contentViewTop =
                        window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
                int titleBarHeight= contentViewTop - statusBarHeight;
                final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.gg);
                int rootHeight = rootLayout.getHeight();

                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom - rect.top;
                // The title bar is taken off only when the heights differ, so an unchanged layout
                // still compares equal and counts as keyboard closed.
                if (visibleHeight !=rootHeight) {
                    visibleHeight-=titleBarHeight;
                }
                boolean keyboardClosed = rootHeight==visibleHeight;
                boolean formShifted=false;
                if(maxDif>0)
                {
                    formShifted=true;
                }

                // Restores the form only when the keyboard is closed and the form was shifted.
                // Resetting maxDif to 0 means the next check sees heightDiff 0 equal to maxDif, so
                // the form is not shifted again.
                if(keyboardClosed&formShifted)
                {
                    Log.d("demo","2");
                    movelay.topMargin=0;
                    move.requestLayout();
                    nuAiContPar.bottomMargin=20;
                    nuAiCont.requestLayout();
                    logo.setVisibility(View.VISIBLE);
                    maxDif = 0;
                }

                int heightDiff = rootHeight - visibleHeight;

                // Example: root 1800, visible 1000 and no title bar give heightDiff 800 against
                // maxDif 0. maxDif becomes 800, the form moves up by half of MainActivity.height,
                // the link's bottom margin becomes 810 and the logo hides. A later smaller
                // difference, such as 500, keeps maxDif at 800 but applies the shift again.
                if (heightDiff != maxDif) {
                    if(heightDiff>maxDif)
                    {
                        maxDif = heightDiff ;
                    }
                    Log.d("demo","");
                    movelay.topMargin=-(int) ((float)MainActivity.height/2);
                    move.requestLayout();
                    nuAiContPar.bottomMargin= maxDif+10;
                    nuAiCont.requestLayout();
                    Log.d("demo",""+maxDif+titleBarHeight);
                    logo.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Attached once and never removed here, so it runs on every layout pass of move's view
        // tree.
        move.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Hint chosen by language; any other language keeps the hint from the layout.
        if(MainActivity.globalLanguage.equals("ro"))
        {
            emailRecovery.setHint("Email");
        }
        if(MainActivity.globalLanguage.equals("ru"))
        {
            emailRecovery.setHint("Адрес электронной почты");
        }
        if(MainActivity.globalLanguage.equals("en"))
        {
            emailRecovery.setHint("Email");
        }
    }
    /**
     * Only checks that an active network exists; a null active network info counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    public void checkConnection()
    {
        String str ="";
        // str stays empty for a language other than ro, ru or en, so the alert would have no
        // message.
        if (MainActivity.globalLanguage.equals("ro"))
        {
            str = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
        }
        if(MainActivity.globalLanguage.equals("ru"))
        {
            str = "Отсутствует подключение к интернету, проверьте соединение и попробуйте ещё раз.";
        }
        if(MainActivity.globalLanguage.equals("en"))
        {
            str = "Network is not available, check your connection and try again.";
        }


        // The alert shows only when offline. It is not cancelable, so it closes only through OK,
        // whose listener adds nothing to the dialog's own dismissal.
        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }
    /**
     * The view argument is unused, which lets the editor listener pass null. When offline, it
     * shows the alert and sends nothing.
     */
    public void recovery(View v)
    {
        if(!isNetworkConnected())
        {
            checkConnection();
        }
        else
            {new GetJSON()
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The request always uses the ro path and lang, whatever the app language.
                // Uri.encode escapes the typed email, so characters like @ and + reach the server
                // as part of the value.
                link = "https://booking.example/admin/index.php/ro/api/RestorePassword?lang=ro&email="+Uri.encode(emailRecovery.getText().toString());
                Log.d("FFF",""+link);pb.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.d("sdf",JsonAnswer);
                JSONObject jsonObject = null;
                try {
                    // A reply that fails to parse as a JSON object also ends in the catch below.
                    jsonObject = new JSONObject(JsonAnswer);
                    // Only "user not found" and "1" produce feedback; any other value of send
                    // shows nothing, and a reply without send shows an error.
                    if(jsonObject.getString("send").equals("user not found"))
                    {
                        Toast.makeText(PWRecovery.this,"Email not found",Toast.LENGTH_LONG).show();
                    }
                    if (jsonObject.getString("send").equals("1"))
                    {
                        Toast.makeText(PWRecovery.this,"Succes",Toast.LENGTH_LONG).show();
                        // On success, the screen closes through onBackPressed after the toast is
                        // queued.
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PWRecovery.this,"Error",Toast.LENGTH_LONG).show();
                }
// The progress bar is hidden after every reply, whichever branch ran.
pb.setVisibility(View.INVISIBLE);
            }
        }.execute();}

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Takes a View so it can act as a click handler; it closes the screen the same way as the back
     * key.
     */
    public void back(View v)
    {
        onBackPressed();
    }


}
