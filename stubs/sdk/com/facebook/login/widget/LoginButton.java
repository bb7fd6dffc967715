// Stand-in for Facebook's LoginButton: a button inflatable from a layout. A tap runs the app's own
// click listener first, then signs the stand-in account in and calls the registered callback's
// onSuccess with that account's token ("fb-token-" + id, see com.facebook.StandInAccount).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.StandInAccount;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    private OnClickListener appListener;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appListener != null) appListener.onClick(v);
                logIn();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        appListener = listener;
    }

    /**
     * The stand-in account grants every permission, so there is nothing to keep.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        StandInAccount account = StandInAccount.get();
        Profile.setCurrentProfile(new Profile(account.id, account.name));
        if (callback != null) callback.onSuccess(new LoginResult(new AccessToken(account.token, account.id)));
    }
}
