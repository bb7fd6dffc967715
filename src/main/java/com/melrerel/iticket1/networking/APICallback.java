package com.melrerel.iticket1.networking;

/**
 * onRequest runs on the main thread before the request; onResponse and then onResult run on it
 * after the answer arrives. The defaults do nothing and return null.
 */
public class APICallback<T> {
    public void onRequest() {
    }

    public T onResponse(String body, int statusCode) {
        return null;
    }

    public void onResult(T result) {
    }
}
