/*
 * Builds one list row per ticket JSON string. Each row loads its QR image from qr_link with
 * Picasso and, when barcode is the string "true", also shows the uuid. Only the last row shows a
 * details panel, and clicking it loads the shared PDF link into that row's WebView. Rows are
 * inflated fresh on every getView call. The qr, detale and webview2 fields are overwritten each
 * time, so they refer to the most recently built row.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per ticket; each entry of tickets is a JSON object with barcode, qr_link and uuid.
 */
public class QrAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> tickets;
    String cath = "";
    ImageView qr;
    ChangeLanguage ch;
    RelativeLayout detale;
    WebView webview2;

    public QrAdapter(Activity context,
                     ArrayList<String> tickets) {
        super(context, R.layout.qr_adapt_single, tickets);
        this.context = context;
        this.tickets = tickets;
        // One ChangeLanguage is made per adapter and reused for every row's title.
        ch = new ChangeLanguage(context);
    }
    @Override
    public View getView(int position,final View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.qr_adapt_single, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.textView37);
        ch.ch(txtTitle,"Despre Bilete");
        qr = (ImageView) rowView.findViewById(R.id.imageView597);
        detale = (RelativeLayout) rowView.findViewById(R.id.relativeLayout9);
        webview2 = (WebView) rowView.findViewById(R.id.webView1);
        try {
            JSONObject jsonObject = new JSONObject(tickets.get(position));
            // Any barcode value other than "true" still loads the image but leaves the uuid view
            // with its layout text.
            if(jsonObject.getString("barcode").equals("true"))
            {
                Picasso.with(getContext()).load(jsonObject.getString("qr_link")).into(qr);
                ((TextView) rowView.findViewById(R.id.textView226)).setText(jsonObject.getString("uuid"));
            }
            else
            {
                Picasso.with(getContext()).load(jsonObject.getString("qr_link")).into(qr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a single ticket this is position 0, so that one row always gets the panel.
        if(position==tickets.size()-1)
        {
            // The listener keeps this row's WebView; the field moves on to rows built later.
            final WebView rowWebView = webview2;
            detale.setVisibility(View.VISIBLE);
            detale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The PDF link is wrapped in the Google Drive viewer URL.
                    rowWebView.getSettings().setJavaScriptEnabled(true);
                    rowWebView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url="+ CinfirmedBiletStatickDataHolder.pdfLink);
                }
            });
        }

        return rowView;
    }


}
