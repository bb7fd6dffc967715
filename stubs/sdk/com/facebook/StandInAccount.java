// Not a Facebook SDK class: the one account the Facebook stand-in signs in.
// It is read from system properties: stub.facebook.id (default "100000000000001"),
// stub.facebook.name (default "Facebook User"), stub.facebook.email (default
// "facebook.user@example.com"). Its access token is "fb-token-" + id; the backend stand-in accepts
// it for the user with that fbId.
package com.facebook;

public final class StandInAccount {

    public final String id;
    public final String name;
    public final String email;
    public final String token;

    private StandInAccount(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.token = "fb-token-" + id;
    }

    public static StandInAccount get() {
        return new StandInAccount(System.getProperty("stub.facebook.id", "100000000000001"),
                System.getProperty("stub.facebook.name", "Facebook User"),
                System.getProperty("stub.facebook.email", "facebook.user@example.com"));
    }
}
