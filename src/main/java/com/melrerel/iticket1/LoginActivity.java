/*
 * Runs the login screen, which signs the user in with email and password, with Facebook or with
 * Google. The Facebook and Google flows first register the account through registerCallback. A new
 * account id goes straight to fetching the user, and an existing one is logged in with the
 * provider token through loginCallback. A successful login stores the server's session code and
 * then calls getUser_2. getUser_2 copies the profile into MainActivity's static fields, rewrites a
 * one-row SQLite table and leaves through onBackPressed, which registers the push token. A layout
 * listener watches the soft keyboard and shifts the form and links while it is open.
 */
package com.melrerel.iticket1;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;
import com.melrerel.iticket1.networking.APIRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener {

    private static final String TAG = "LoginActivity";
    /**
     * Request code that signIn passes to startActivityForResult and that onActivityResult matches
     * to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * The profile strings below are filled by getUser_2 and written as one row by insertIntoTable,
     * in that column order; passWordFromServer holds the session code from loginCallback, not a
     * password.
     */
    public String JsonAnswer = "";
    public String userNameFromServer = "";
    public String passWordFromServer = "";
    public String isLoggedIn = "false";
    public String passFromEditText = "";
    public String userNameFromEditText = "";
    public String avatarURL = "";
    public String userID = "";
    public String fullName = "";
    public String Email = "";
    public String ticketBought = "";
    public String birthday = "";
    public String Telefon = "";
    public String Country = "";
    public String lang = "";
    /**
     * Set by registerCallback to the server's new or existing user id. Being static, it outlives
     * this activity instance, and onResume fetches the user whenever it is non-empty.
     */
    public static String ID = "";
    public TextView nuAiCont;
    public TextView aiUitatParola;
    public ImageView logo;
    /**
     * Largest hidden height seen while the keyboard is open; zero means the form is in its resting
     * position.
     */
    int maxDif = 0;
    /**
     * Layout params are kept so the keyboard listener can change margins in place and then call
     * requestLayout.
     */
    RelativeLayout.LayoutParams movelay, nuAiContPar, aiUitatParolaPar;
    ProgressBar prbar;
    RelativeLayout move;
    EditText emailText;
    EditText passwordText;
    String fbemail;
    String name;
    /**
     * Shown with prbar while a request runs and dismissed when a reply or an activity result
     * arrives.
     */
    Dialog mOverlayDialog;
    private GoogleApiClient mGoogleApiClient;
    private TextView mStatusTextView;
    private ProgressDialog mProgressDialog;
    /**
     * Database file and table for the logged-in user; getUser_2 drops, recreates and fills the
     * table, so after a login it holds one row.
     */
    private static String DBNAME="PERhSONS.db";
    private static String TABLE="MY_ThABLE";
    SQLiteDatabase mydb;
    private CallbackManager callbackManager;
    private LoginButton facebookLoginButton;
    /**
     * Tell loginUser which provider is in use: each flow sets its own pair and nulls the other,
     * and insertIntoTable stores fbID and googleID in the FID and GID columns.
     */
    private String fbID = null, googleID = null, idToken = null, accessToken = null;
    /**
     * Set true by the Google button and the sign-in button. It stays false for the Facebook flow.
     */
    private boolean onActivityResultFlag = false;
    /**
     * Used by APIClient.createUser from both the Facebook and the Google flow; the reply tells a
     * new account ("user_id") from one that already exists ("exist_id").
     */
    private APICallback<JSONObject> registerCallback = new APICallback<JSONObject>() {
        @Override
        public void onRequest() {
            prbar.setVisibility(View.VISIBLE);
            mOverlayDialog.show();
        }


        @Override
        public JSONObject onResponse(String response, int cod) {
            // A body that is not JSON falls back to the base class result.
            try {
                return new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return super.onResponse(response, cod);
        }


        @Override
        public void onResult(JSONObject result) {
            // The spinner is hidden before branching; loginUser shows it again through
            // loginCallback's onRequest.
            prbar.setVisibility(View.INVISIBLE);
            mOverlayDialog.dismiss();
            try {
                ID = result.getString("user_id");
                // Calling onResume resends the analytics screen view and, since ID is now
                // non-empty, starts getUser_2.
                onResume();
            } catch (JSONException e) {
                e.printStackTrace();

                try {
                    // Reached when "user_id" is absent; if "exist_id" is also absent, the flow
                    // stops here with the spinner already hidden.
                    ID = result.getString("exist_id");
                    // loginUser picks the provider from the ids stored by whichever flow called
                    // createUser.
                    loginUser();
                    Log.d("FFF", "f" + ID);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    /**
     * On success the reply's "code" field is the session id. A 403 shows a wrong email or password
     * dialog, and any other reply without "code" ends the flow. onResult proceeds only with a
     * non-null code; without one it hides the spinner and overlay.
     */
    private APICallback<String> loginCallback = new APICallback<String>() {
        @Override
        public void onRequest() {
            prbar.setVisibility(View.VISIBLE);
            mOverlayDialog.show();
        }

        @Override
        public String onResponse(String response, int cod) {
            // Any code other than 403 is parsed for "code"; getString throws when the key is
            // missing, and the catch falls through to the base result.
            if (cod != 403) {
                try {
                    JSONObject json = new JSONObject(response);
                    return json.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                // The button label is a Cyrillic escape; the same label is used in the empty-email
                // dialog.
                builder.setCancelable(false).setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // Only "ro", "ru" and "en" get a title; any other language shows the dialog
                // without one.
                if(MainActivity.globalLanguage.equals("ro"))builder.setTitle("Email sau parola gre\u0219it\u0103");
                if(MainActivity.globalLanguage.equals("ru"))builder.setTitle("Email или пароль не верный");
                if(MainActivity.globalLanguage.equals("en"))builder.setTitle("Incorrect email or password");
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
            return super.onResponse(response, cod);
        }

        @Override
        public void onResult(String result) {
            if (result != null) {
                // The code goes into APIRequest.sessionId and into passWordFromServer, which
                // insertIntoTable writes to the PW column.
                APIRequest.sessionId = result;
                passWordFromServer = result;
                // The spinner stays visible until getUser_2's own onResult hides it.
                getUser_2();
            } else {
                prbar.setVisibility(View.INVISIBLE);
                mOverlayDialog.dismiss();
            }
        }
    };

    /**
     * Takes a View so it can serve as a click handler; onBackPressed also registers the push token
     * when a user is logged in.
     */
    public void back(View view) {
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new);

        // The overlay is replaced by a second instance further down in this method, before any
        // request can show it.
        mOverlayDialog = new Dialog(this,android.R.style.Theme_Panel);
        prbar = (ProgressBar) findViewById(R.id.progressBar2);

        emailText =(EditText)
                findViewById(R.id.editText);
        // The filter drops any typed or pasted text that contains whitespace.
        emailText.setFilters(new InputFilter[] { filter });

        passwordText =(EditText)
                findViewById(R.id.editText2);



        // Done on the email field moves focus to the password field instead of closing the
        // keyboard.
        emailText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    passwordText.requestFocus();

                    handled = true;
                }
                return handled;
            }
        });

        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done on the password field submits exactly as the login button does; loginEmail
                // ignores its View argument, so null is passed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    loginEmail(null);
                    handled = true;
                }
                return handled;
            }
        });

        ChangeLanguage schimb = new ChangeLanguage(this);
        schimb.ch(R.id.textView51,"Ai uitat parola?");
        schimb.ch(R.id.textView110,"Nu ai cont?");
        // Button listeners
        mStatusTextView = (TextView) findViewById(R.id.status);
        // All three buttons are dispatched by this activity's onClick by view id.
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);
        findViewById(R.id.disconnect_button).setOnClickListener(this);

        // Configure sign-in to request an ID token and the user's email address,
        // in addition to the ID and basic profile included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this,this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();



        // Customize the sign-in button for the requested scopes.
        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        // The button is sized here and given the scopes requested in gso.
        signInButton.setSize(SignInButton.SIZE_STANDARD);

        signInButton.setScopes(gso.getScopeArray());



        // The window pans rather than resizes for the keyboard; initInstances later replaces this
        // mode with an always-hidden keyboard state.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);




        nuAiCont= (TextView) findViewById(
                R.id.textView110);
        // These params are mutated by the keyboard listener below, so they must be fetched after
        // setContentView.
        nuAiContPar = (RelativeLayout.LayoutParams)nuAiCont.getLayoutParams();
        aiUitatParola= (TextView) findViewById(
                R.id.textView51);
        aiUitatParolaPar = (RelativeLayout.LayoutParams)aiUitatParola.getLayoutParams();

        move = (RelativeLayout) findViewById(
                R.id.ff);
        movelay = (RelativeLayout.LayoutParams)move.getLayoutParams();

        logo= (ImageView) findViewById(R.id.imageView11);
        mOverlayDialog = new Dialog(this,android.R.style.Theme_Panel);
        // Detects the soft keyboard from the visible frame and moves the form and links accordingly.
        logo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public ValueAnimator animator;

            @Override
            public void onGlobalLayout() {

                // The visible frame's top gives the status bar height.
                Rect r = new Rect();
                Window window = getWindow();
                View view = window.getDecorView();
                view.getWindowVisibleDisplayFrame(r);
                int statusBarHeight = r.top;

                // The title bar height is the content view's top minus the status bar, e.g. a
                // content top of 80 with a 24 status bar gives 56.
                int titleBarHeight =window.findViewById(Window.ID_ANDROID_CONTENT).getTop()-statusBarHeight;

                View rootView = findViewById(R.id.gg);

                // At this point heightDiff holds the full root height; later it is turned into the
                // height hidden by the keyboard.
                int heightDiff = rootView.getHeight(); //<-- Root view height

                //<-- Determine the seen screen size
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int visible = rect.bottom - rect.top;
                // The title bar is subtracted only when part of the root is hidden. For example, a
                // 1700 root with a 1000-high visible frame and a 56 title bar gives visible 944,
                // and later heightDiff 756.
                if (visible != heightDiff) visible -= titleBarHeight;

                int dif = 0;


                // dif is 1 only when the whole root is visible, i.e. the keyboard is closed.
                if(heightDiff==visible)dif = 1;


                // Runs when the keyboard has closed after having been open: it restores the form's
                // top margin, drops the links by half the title bar, shows the logo and clears
                // maxDif.
                if(dif!=0&maxDif>0)
                {

                    Log.d("demo","2");
                    movelay.topMargin = 0;

                    move.requestLayout();

                    nuAiContPar.bottomMargin = -(titleBarHeight/2);

                    nuAiCont.requestLayout();
                    aiUitatParolaPar.bottomMargin = -(titleBarHeight/2);
                    aiUitatParola.requestLayout();
                    logo.setVisibility(View.VISIBLE);


                    maxDif=0;
                }

                // heightDiff is now the hidden height, zero when the keyboard is closed; after the
                // reset above maxDif is also zero, so the block below does not run.
                heightDiff-=visible;

                // This fires on every change of the hidden height. The form moves up by
                // MainActivity.height / 2.2 (1920 gives -872). The links sit at maxDif - 1.5 *
                // titleBarHeight (800 and 56 give 716), so they stay above the keyboard. maxDif only grows
                // while the keyboard is open.
                if (heightDiff != maxDif)
                {
                    if(heightDiff>maxDif)maxDif=heightDiff;
                    Log.d("demo","");

                    movelay.topMargin = -(int)(MainActivity.height/2.2);
                    move.requestLayout();

                    nuAiContPar.bottomMargin = maxDif-(int)(titleBarHeight*1.5f);
                    nuAiCont.requestLayout();
                    Log.d("demo",""+maxDif+titleBarHeight);
                    aiUitatParolaPar.bottomMargin = maxDif-(int)(titleBarHeight*1.5f);
                    aiUitatParola.requestLayout();
                    logo.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The Facebook button is styled to show only its background image: text cleared, size zero
        // and its own icon removed.
        facebookLoginButton = (LoginButton) findViewById(R.id.fb);
        facebookLoginButton.setBackgroundResource(R.drawable.facebook_login);
        facebookLoginButton.setText("");
        facebookLoginButton.clearComposingText();

        facebookLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.0F);
        facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The login callback is registered here on click, so callbackManager stays null until the
        // button is first pressed; onActivityResult checks for that null.
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Logs out of any current Facebook session before the new login; a failure is
                    // shown as a dialog and the flow continues.
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                    new AlertDialog.Builder(LoginActivity.this).setMessage(e.getMessage()).create().show();
                }

                try {
                    initInstances();
                } catch (Exception e) {
                    new AlertDialog.Builder(LoginActivity.this).setMessage(e.getMessage()).create().show();
                }
            }
        });

        // Hints are set per language; any other language keeps the hints from the layout.
        if(MainActivity.globalLanguage.equals("ro")||MainActivity.globalLanguage.equals("en"))emailText.setHint("Email");
        if(MainActivity.globalLanguage.equals("ru"))emailText.setHint("Адрес электронной почты");
        if(MainActivity.globalLanguage.equals("ro"))passwordText.setHint("Parola");
        if(MainActivity.globalLanguage.equals("ru"))passwordText.setHint("Пароль");
        if(MainActivity.globalLanguage.equals("en"))passwordText.setHint("Password");

    }
    /**
     * Shows a localized offline dialog when there is no active network; for a language other than
     * the three, the message stays empty.
     */
    public void checkConnection() {
        String ro="", ru="";
        String en="";
        if(MainActivity.globalLanguage.equals("ro"))ro = "Internet-ul nu este accesibil, verifica\u021bi conexiunea \u0219i \u00eencerca\u021bi din nou.";
        if(MainActivity.globalLanguage.equals("ru"))ru = "Отсутствует подключение к интернету, провертье соединение и попробуйте ещё раз.";
        if(MainActivity.globalLanguage.equals("en"))en = "Network is not available, check your connection and try again.";
        String message=ro;
        if(MainActivity.globalLanguage.equals("ru"))message=ru;
        if(MainActivity.globalLanguage.equals("en"))message=en;

        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
    }




    /**
     * Creates a new CallbackManager on each click, so only the latest one receives Facebook
     * results, and asks for the email permission.
     */
    private void initInstances() {

        facebookLoginButton.setReadPermissions(Collections.singletonList("email"));
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                // Clearing the Google pair makes loginUser choose Facebook for this flow.
                googleID = null;
                idToken = null;


                fbID = loginResult.getAccessToken().getUserId();
                accessToken = loginResult.getAccessToken().getToken();
                // Asks the Graph API for the user's id, name, link, email and picture; a reply
                // with an error is ignored and no account is created.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (response.getError() == null) {
                                    try {
                                        Log.d("helloFaceBook",""+object.toString());
                                        fbID = object.getString("id");

                                        Log.d("rr",object.toString());

                                        Profile profile = Profile.getCurrentProfile();

                                        String id = object.getString("id");

                                        try {

                                            // The email and name are reset together: a reply with
                                            // a name but no email leaves both empty, because
                                            // getString throws before name is read.
                                            fbemail = object.getString("email");
                                            name=object.getString("name");
                                        } catch (Exception ee) {
                                            fbemail = "";
                                            name="";
                                        }
                                        Log.d("rr","T");

                                        SessionIdentifierGenerator generator = new SessionIdentifierGenerator();

                                        // The Facebook id goes in the fourth argument and "0" in
                                        // the fifth; the Google flow reverses this, passing "0"
                                        // fourth and the Google id fifth.
                                        APIClient.createUser(fbemail, name, generator.nextSessionId(), id, "0", registerCallback);
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                        Log.d("helloFaceBook e","40 23 "+e);
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,link,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("test", "c");
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("tsdfdsfest", "er" + e);
            }


        });

        // The keyboard is kept hidden once the Facebook flow starts.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any activity result ends the spinner and overlay that glog showed.
        prbar.setVisibility(View.INVISIBLE);
        mOverlayDialog.dismiss();
        // The flag routes the result either to Facebook's callback manager, which exists once the
        // Facebook button has been pressed, or to Google handling.
        if (!onActivityResultFlag) {
            if (callbackManager != null)callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {

            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                Log.d(TAG, "Result:");
                GoogleSignInAccount account = result.getSignInAccount();
                // A cancelled or failed sign-in has no account, so no request is sent.
                if (account != null) {
                    String gmailName = account.getDisplayName();
                    String gmail = account.getEmail();
                    String gmailPass = account.getId();
                    Log.d(TAG, "v" + gmailPass);

                    prbar.setVisibility(View.INVISIBLE);
                    mOverlayDialog.dismiss();

                    // Storing the Google pair and clearing the Facebook pair makes loginUser
                    // choose Google if the account already exists.
                    googleID = account.getId();
                    idToken = account.getIdToken();
                    fbID = null;
                    accessToken = null;


                    SessionIdentifierGenerator generator = new SessionIdentifierGenerator();

                    APIClient.createUser(gmail, gmailName, generator.nextSessionId(), "0", gmailPass, registerCallback);
                }
                // The flag is reset only inside the RC_SIGN_IN branch; a result with another
                // request code leaves it set.
                onActivityResultFlag = false;
            }
        }
    }

    /**
     * Makes the random third argument for createUser: 130 random bits in base 32, at most 26
     * characters (130 / 5), and shorter when the leading digits are zero.
     */
    public final class SessionIdentifierGenerator {
        private SecureRandom random = new SecureRandom();

        public String nextSessionId() {
            return new BigInteger(130, random).toString(32);
        }
    }

    @Override
    public void onBackPressed() {

        // The screen finishes first; the token work below runs asynchronously afterwards.
        super.onBackPressed();
        // isLogged is set by getUser_2 just before it calls this method, so a successful login
        // always ends up here.
        if (MainActivity.isLogged) {
            // Fetches the Firebase instance token, sends a test upstream message addressed to that
            // token and then posts the token with MainActivity.userID to the server.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            FirebaseMessaging fm = FirebaseMessaging.getInstance();

                            RemoteMessage message = new RemoteMessage.Builder(instanceIdResult.getToken())
                                    .addData("title", "title")
                                    .addData("message", "message")
                                    .build();
                            fm.send(message);

                           APIClient.sendRegistrationToken(instanceIdResult.getToken(), MainActivity.userID, new APICallback<String>() {
                                @Override
                                public void onRequest() {
                                    // The screen has already finished, so it shows nothing.
                                    if (isFinishing()) return;
                                    prbar.setVisibility(View.VISIBLE);
                                    mOverlayDialog.show();
                                }
                            });
                        }
                    });
            Log.d("sgsdgsddgdgs", MainActivity.userID);
        } else {
            Log.d("sgsdgsddgdgs", "f" + MainActivity.userID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a "Login screen" view with the current ImageListAdapter title appended and
        // flushes queued hits.
        Tracker mTracker = ((AnaliticsApplication) this.getApplication()).getDefaultTracker();
        mTracker.setScreenName("Login screen " + ImageListAdapter.title);
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // A stored ID, set after a Facebook or Google registration, triggers fetching the user.
        if (!ID.equals("")) {
            getUser_2();
        }
    }

    /**
     * Facebook wins when both its id and token are set; otherwise Google is used when both of its
     * values are set. With neither pair, no request is sent.
     */
    private void loginUser() {
        if (fbID != null && accessToken != null) {
            // The provider fields are provisional; getUser_2 overwrites them with the server's
            // values.
            MainActivity.userEmail = "";
            MainActivity.userFacebook = fbID;
            MainActivity.userGoogle = "";
            APIClient.loginWithFacebook(accessToken, loginCallback);
        } else {
            if (googleID != null && idToken != null) {
                MainActivity.userEmail = "";
                MainActivity.userFacebook = "";
                MainActivity.userGoogle = googleID;
                APIClient.loginWithGoogle(idToken, loginCallback);
            }
        }
    }

    /**
     * Returns true when the device reports Play services as available and the library's version
     * constant is at least minAcceptableVersion. With -1, as glog passes, only the device check
     * can fail.
     */
    public static boolean checkGooglePlayServiceAvailability(final Context ctx,
                                                             final int minAcceptableVersion) {
        final int googlPlayServiceAvailabilityCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(ctx);
        final int googlPlayServiceVersionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        return googlPlayServiceAvailabilityCode == ConnectionResult.SUCCESS
                && googlPlayServiceVersionCode >= minAcceptableVersion;
    }


    /**
     * Returns silently when Play services are unavailable. Otherwise it marks the next activity
     * result as Google's, signs out of any cached account and starts the sign-in activity. The
     * spinner stays up until onActivityResult.
     */
    public void glog(View view) {
        if (!checkGooglePlayServiceAvailability(this, -1))
            return;

        onActivityResultFlag = true;
        signOut();
        signIn();
        prbar.setVisibility(View.VISIBLE);
        mOverlayDialog.show();
    }

    public void recovery(View view) {
        startActivity(new Intent(this, PWRecovery.class));
    }

    public void createUser(View view) {
        startActivity(new Intent(this, CreateUserActivity.class));
    }

    /**
     * Hashes the string's bytes in the platform charset and prints each digest byte as two
     * lowercase hex digits. For example 0x0a gives "a", padded to "0a", so the 16 bytes give 32
     * characters. Returns "" if MD5 is unavailable.
     */
    public static String md5(String s) {
        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Opens the database, creates the 15-column table if it is absent and closes it again; any
     * exception is swallowed.
     */
    public void createTable()
    {
        try{
            mydb=openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            mydb.execSQL("CREATE TABLE IF  NOT EXISTS "
                    + TABLE
                    +" (ID INTEGER PRIMARY KEY, LOG TEXT, PW TEXT ,ISLOGGEDIN TEXT ,AVATARURL TEXT,UID TEXT ,FULLNAME TEXT,EMAIL TEXT,TICKETBOOTH TEXT,BIRTHDAY TEXT,PHONE TEXT,COUNTRY TEXT,LANG TEXT, FID TEXT, GID TEXT);");
            mydb.close();

        }
        catch (Exception e){}
    }

    public void insertIntoTable()
    {
        try{
            // The insert needs the table, so createTable must have run first, as getUser_2 and
            // loginEmail ensure.
            mydb=openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);

            Log.d("f","fail get"+fullName);
            // Values are bound in column order. fbID and googleID go through String.valueOf, so a
            // null id is stored as the text "null", e.g. both columns after an email login.
            mydb.execSQL("INSERT INTO "
                    + TABLE
                    + "(LOG, PW, ISLOGGEDIN, AVATARURL,UID,FULLNAME,EMAIL,TICKETBOOTH,BIRTHDAY,PHONE,COUNTRY,LANG, FID, GID)"
                    + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{userNameFromServer, passWordFromServer, isLoggedIn, avatarURL, userID, fullName, Email, ticketBought, birthday, Telefon, Country, lang, String.valueOf(fbID), String.valueOf(googleID)});
            mydb.close();

        }
        catch (Exception e){Log.d("fdf",""+e);}
    }

    public  void showTableValues()
    {
    }


    /**
     * DROP without IF EXISTS throws when the table is missing. The exception is caught, the
     * database closed, and createTable follows in the only caller shown.
     */
    public void dropTable()
    {
        try{
            mydb=openOrCreateDatabase(DBNAME,Context.MODE_PRIVATE,null);
            mydb.execSQL("DROP TABLE "+TABLE) ;
            mydb.close();

        }
        catch (Exception ee){ee.printStackTrace();
            // Closes the handle on failure too, since the exception skips the close above.
            if (mydb != null) mydb.close();
        }
    }

    public void loginEmail(View view) {
        // Offline input stops here after the offline dialog.
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }

        // Ensures the table exists before any later insert.
        createTable();

        // Clearing all provider values marks this as an email login, so FID and GID are later
        // stored as "null".
        fbID = null;
        googleID = null;
        accessToken = null;
        idToken = null;

        emailText =(EditText)
                findViewById(R.id.editText);
        userNameFromEditText = emailText.getText().toString();

        passwordText =(EditText)
                findViewById(R.id.editText2);
        passFromEditText = passwordText.getText().toString();

        // Only the email is checked; an empty password is sent as is.
        if (userNameFromEditText.equals("")) {
            String	 rom = "";
            // The dialog text is chosen per language, as in checkConnection.
            if(MainActivity.globalLanguage.equals("ro"))rom="V\u0103 rug\u0103m s\u0103 introduce\u021bi emailul";
            String rum="";
            if(MainActivity.globalLanguage.equals("ru"))rum="Укажите пожалуйста электронную почту ";
            String enm= "";
            if(MainActivity.globalLanguage.equals("en"))enm="Please insert your email";
            String m=rom;
            if(MainActivity.globalLanguage.equals("ru"))m=rum;
            if(MainActivity.globalLanguage.equals("en"))m=enm;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(m)
                    .setCancelable(false)
                    .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            // The provider fields are set before the request; getUser_2 replaces them with the
            // server's values.
            MainActivity.userEmail = userNameFromEditText;
            MainActivity.userFacebook = "";
            MainActivity.userGoogle = "";
            APIClient.loginWithEmail(userNameFromEditText, passFromEditText, loginCallback);
        }
    }

    /**
     * Fetches the logged-in user and copies each field into this activity and into MainActivity.
     * It saves them as the table's only row and leaves the screen. Any exception stops the flow
     * with the overlay dismissed.
     */
    private void getUser_2() {
        APIClient.fetchUser(new APICallback<JSONObject>() {


            @Override
            public JSONObject onResponse(String response, int cod) {
                try {
                    return new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.onResponse(response, cod);
            }

            @Override
            public void onResult(JSONObject result) {
                prbar.setVisibility(View.INVISIBLE);
                mOverlayDialog.dismiss();
                try {
                    // Each field checks has and isNull because getString on a JSON null returns
                    // the text "null"; a missing or null field becomes "".
                    if (result.has("email") && !result.isNull("email")) {
                        userNameFromServer = result.getString("email");
                    } else {
                        userNameFromServer = "";
                    }
                    if (result.has("avatar") && !result.isNull("avatar")) {
                        avatarURL = result.getString("avatar");
                    } else {
                        avatarURL = "";
                    }
                    if (result.has("id") && !result.isNull("id")) {
                        userID = result.getString("id");
                    } else {
                        userID = "";
                    }
                    if (result.has("fullName") && !result.isNull("fullName")) {
                        fullName = result.getString("fullName");
                    } else {
                        fullName = "";
                    }
                    // The email is read a second time into Email, which the EMAIL column and
                    // MainActivity.userEmail use.
                    if (result.has("email") && !result.isNull("email")) {
                        Email = result.getString("email");
                    } else {
                        Email = "";
                    }

                    // MainActivity's user fields are overwritten with the server's values,
                    // replacing those set before the login request.
                    MainActivity.userID = userID;
                    MainActivity.userEmail = Email;

                    if (result.has("fbId") && !result.isNull("fbId")) {
                        MainActivity.userFacebook = result.getString("fbId");
                    } else {
                        MainActivity.userFacebook = "";
                    }


                    if (result.has("googleId") && !result.isNull("googleId")) {
                        MainActivity.userGoogle = result.getString("googleId");
                    } else {
                        MainActivity.userGoogle = "";
                    }
                    if (result.has("ticket_bought") && !result.isNull("ticket_bought")) {
                        ticketBought = result.getString("ticket_bought");
                    } else {
                        ticketBought = "";
                    }
                    if (result.has("birthday") && !result.isNull("birthday")) {
                        birthday = result.getString("birthday");
                    } else {
                        birthday = "";
                    }

                    if (result.has("phone") && !result.isNull("phone")) {
                        Telefon = result.getString("phone");
                    } else {
                        Telefon = "";
                    }

                    if (result.has("country") && !result.isNull("country")) {
                        Country = result.getString("country");
                    } else {
                        Country = "";
                    }

                    if (result.has("locale") && !result.isNull("locale")) {
                        lang = result.getString("locale");
                    } else {
                        lang = "";
                    }
                    Log.d("demo","equals");
                    isLoggedIn = "true";
                    MainActivity.isLogged = true;
                    // Drop, create and insert run in this order so the table ends with just this
                    // user's row.
                    dropTable();
                    createTable();
                    insertIntoTable();
                    showTableValues();
                    // Runs after isLogged is set, so leaving the screen also registers the push
                    // token.
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    mOverlayDialog.dismiss();
                }
            }
        });
    }
    /**
     * Rejects a whole insertion if any of its characters is whitespace, e.g. pasting "a b" inserts
     * nothing; returning null accepts the text unchanged.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True whenever the system reports an active network.
        return activeNetwork != null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Tries a silent Google sign-in at each start to set the sign-in buttons; no server
        // request is made here.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(TAG, "Got cached sign-in");
            // Cached credentials give a result at once; the account details are read into locals
            // and only the id is logged.
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
            GoogleSignInAccount acct = result.getSignInAccount();
            String gmailName = acct.getDisplayName();
            String gmail = acct.getEmail();
            String gmailPass = acct.getId();
            Uri gmailPic= acct.getPhotoUrl();
            Log.d(TAG, "v" + gmailPass);
        } else {

            // Otherwise wait for the asynchronous silent sign-in attempt.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    // The asynchronous result hides the progress dialog and updates the buttons
                    // the same way.
                    hideProgressDialog();
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }


    /**
     * Required by enableAutoManage; nothing is done on failure.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
    }

    /**
     * Logs the status and shows the signed-in name with the sign-out group, or the sign-in button
     * when not signed in.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        Log.d(TAG, "status code: " + String.valueOf(result.getStatus().getStatusCode()));
        Log.d(TAG, "status message: " + result.getStatus().getStatusMessage());
        Log.d(TAG, "status : " + result.getStatus().toString());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            mStatusTextView.setText(getString(R.string.signed_in_fmt, acct.getDisplayName()));
            updateUI(true);
        } else {
            // Signed out, show unauthenticated UI.
            updateUI(false);
        }
    }

    /**
     * The result comes back to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    private void signOut() {
        // The UI is reset when the call completes, whatever the status.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUI(false);
                    }
                });
    }

    private void revokeAccess() {
        // Like signOut, but also revokes the app's access; the UI is reset on completion.
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUI(false);
                    }
                });
    }

    /**
     * Created once and reused; hideProgressDialog hides it without dismissing it, so the same
     * instance can be shown again.
     */
    private void showProgressDialog() {

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("loading");
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    /**
     * Switches between the sign-in button and the sign-out and disconnect group.
     */
    private void updateUI(boolean isSignedIn) {
        if (isSignedIn) {
            findViewById(R.id.sign_in_button).setVisibility(View.GONE);
            findViewById(R.id.sign_out_and_disconnect).setVisibility(View.VISIBLE);
        } else {
            mStatusTextView.setText("Signed out");
            findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_out_and_disconnect).setVisibility(View.GONE);
        }
    }


    /**
     * Only the sign-in button marks the next activity result as a Google result; sign-out and
     * disconnect start no activity.
     */
    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.sign_in_button:
                onActivityResultFlag = true;
                signIn();
                break;
            case R.id.sign_out_button:
                signOut();
                break;
            case R.id.disconnect_button:
                revokeAccess();
                break;
        }
    }
}
