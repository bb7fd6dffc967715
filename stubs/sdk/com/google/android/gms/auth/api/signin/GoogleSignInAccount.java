// Stand-in for Google Sign-In's GoogleSignInAccount, and the one stand-in Google account.
// The stand-in account is read from system properties: stub.google.id (default "200000000000001"),
// stub.google.name (default "Google User"), stub.google.email (default "google.user@example.com").
// Its id token is "google-token-" + id; the backend stand-in accepts it for the user with that
// googleId.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {

    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    private GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = "google-token-" + id;
    }

    static GoogleSignInAccount standIn() {
        return new GoogleSignInAccount(System.getProperty("stub.google.id", "200000000000001"),
                System.getProperty("stub.google.name", "Google User"),
                System.getProperty("stub.google.email", "google.user@example.com"));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * The stand-in account has no photo.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
