/*
 * Shows the payment page that Transaction.suplineste stored in BileteleMele.html, with JavaScript
 * enabled, and watches each URL it navigates to. Fixed URL patterns close the activity. One
 * pattern also sets SoldulMeu.transBack, so that Transaction finishes in its onResume too. A press
 * on the web view schedules a delayed message that handleMessage consumes without further work.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

/**
 * The class is itself named WebView, so the framework widget must be written as
 * android.webkit.WebView.
 */
public class WebView extends Activity implements View.OnTouchListener, Handler.Callback {

    android.webkit.WebView webview;
    private WebViewClient client;
    private final Handler handler = new Handler(this);

    int CLICK_ON_URL = 0;
    int CLICK_ON_WEBVIEW = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);

        //Webview to display html form
        webview = (android.webkit.WebView) findViewById(R.id.webView1);
        // Clears cache and history before loading, so nothing from an earlier page is served or
        // reachable by going back.
        webview.clearCache(true);
        webview.clearHistory();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebChromeClient(new WebChromeClient());

        webview.setOnTouchListener(this);

        // A base URL is given so that relative links and form targets in the stored HTML resolve
        // against that host.
        webview.loadDataWithBaseURL("https://ecomm.maib.md/ecomm2/ClientHandler",BileteleMele.html,"text/html","UTF-8",null);

        // this will avoid to open the page in broser
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                Log.d("url",""+url);
                if(url.contains("eventbox.example/index/paymentResponse")) {
                        Log.d("sdfsdfsdfsdf", "hello " + SoldulMeu.transBack);
                        onBackPressed();
                }

                if (url.contains("https://eventbox.example/account?tab=orders")) {
                    Log.d("sdfsdfsdfsdf", "hello " + SoldulMeu.transBack);
                    onBackPressed();
                }

                if (url.contains("eventbox.example/account?tab=balance")) {
                    Log.d("sdfsdfsdfsdf", "hello2 " + SoldulMeu.transBack);
                    // Set before onBackPressed so that Transaction.onResume sees it and closes as
                    // well.
                    SoldulMeu.transBack = true;
                    onBackPressed();
                }


                if (url.contains("https://eventbox.example/")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webview.setWebViewClient(client);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == webview.getId() && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Queues CLICK_ON_WEBVIEW half a second after each press; returning false lets the web
            // view still handle the touch.
            handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // CLICK_ON_URL removes a still-queued CLICK_ON_WEBVIEW, while CLICK_ON_WEBVIEW itself is
        // consumed with no action.
        if (msg.what == CLICK_ON_URL) {
            handler.removeMessages(CLICK_ON_WEBVIEW);
            return true;
        }
        if (msg.what == CLICK_ON_WEBVIEW) {

            return true;
        }
        return false;
    }

}
