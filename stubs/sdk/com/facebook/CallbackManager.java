// Stand-in for Facebook's CallbackManager: no Facebook login screen runs here (the LoginButton
// stand-in signs in by itself), so no activity result is ever for Facebook.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
