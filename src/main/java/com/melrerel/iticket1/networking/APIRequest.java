/*
 * Each request copies the task's query parameters, adds the shared session code and appends the
 * query to the URL. For a POST it writes the form as a urlencoded body, and it reads the answer
 * body at any status. onRequest runs on the calling thread; onResponse and onResult run back to
 * back in one Runnable posted to the main looper.
 */
package com.melrerel.iticket1.networking;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one APITask on a background thread and hands the answer to the callback on the main thread.
 */
public class APIRequest<T> {
    /**
     * The session code is sent as the code query parameter of every request while it is non-null.
     * It is read when the background thread runs, not when the request is built.
     */
    public static String sessionId;
    APITask task;
    APICallback<T> callback;

    public APIRequest(APITask task, APICallback<T> callback) {
        this.task = task;
        this.callback = callback;
    }

    /**
     * With the system property iticket.server set (e.g. http://127.0.0.1:8080), the scheme and host
     * of the URL are replaced by it; otherwise the URL is returned as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("iticket.server");
        if (server == null) return url;
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    static String encode(HashMap<String, String> values) throws IOException {
        StringBuilder query = new StringBuilder();
        // URLEncoder gives form encoding, with spaces as +. HashMap order is unspecified, so the
        // pairs may come in any order, and an empty map yields an empty string.
        for (Map.Entry<String, String> entry : values.entrySet())
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        return query.toString();
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (callback != null) callback.onRequest();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A copy, so the code is never written into the task's own map.
                    HashMap<String, String> parameters = new HashMap<String, String>(task.parameters);
                    if (sessionId != null) parameters.put("code", sessionId);
                    String query = encode(parameters);
                    String url = serverUrl(task.path);
                    // An empty query adds nothing, so the URL gets no dangling ?.
                    if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;

                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(task.method.name());
                    if (task.method == APIMethod.POST) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(encode(task.form).getBytes("UTF-8"));
                        out.close();
                    }
                    final int statusCode = connection.getResponseCode();
                    // A status of 400 or above is read from the error stream, so the callback also
                    // gets the body of a failed request.
                    final String body = read(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResult(callback.onResponse(body, statusCode));
                        }
                    });
                } catch (IOException e) {
                    // On an IOException only the stack trace is printed; no callback method runs
                    // after onRequest.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
