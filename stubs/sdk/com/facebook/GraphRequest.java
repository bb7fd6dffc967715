// Stand-in for Facebook's GraphRequest: the "me" request, answered from the stand-in account
// whose token it carries, on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphRequest {

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers the asked "fields" the account has (id and name when none are asked).
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInAccount account = StandInAccount.get();
                if (!account.token.equals(accessToken.getToken())) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException("Invalid OAuth access token")));
                    return;
                }
                Map<String, String> me = new LinkedHashMap<String, String>();
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    if (field.equals("id")) me.put("id", account.id);
                    if (field.equals("name")) me.put("name", account.name);
                    if (field.equals("email")) me.put("email", account.email);
                }
                callback.onCompleted(new JSONObject(me), new GraphResponse(null));
            }
        });
    }
}
