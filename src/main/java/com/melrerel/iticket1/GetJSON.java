package com.melrerel.iticket1;

import android.os.AsyncTask;

import com.melrerel.iticket1.networking.APIRequest;

import java.io.IOException;
import java.net.URL;

/**
 * Subclasses set link in onPreExecute; the body of a GET of it (through the iticket.server
 * setting) is in JsonAnswer when onPostExecute runs.
 */
public class GetJSON extends AsyncTask<Void, Void, Void> {
    public String link = "";
    public String JsonAnswer = "";

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JsonAnswer = APIRequest.read(new URL(APIRequest.serverUrl(link)).openStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
