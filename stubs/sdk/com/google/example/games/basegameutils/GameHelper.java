package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper; no sign-in service is reached here. A user-initiated
 * sign-in starts the account screen for a result, as the real helper does; the result that the
 * activity hands to onActivityResult decides: RESULT_OK signs in, anything else fails. A silent
 * sign-in (connect) succeeds at once.
 */
public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public static final int RC_SIGN_IN = 9001;
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

    private final Activity activity;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connecting;

    public GameHelper(Activity activity) {
        this.activity = activity;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void connect() {
        apiClient.connect();
        listener.onSignInSucceeded();
    }

    public void beginUserInitiatedSignIn() {
        connecting = true;
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        connecting = false;
        if (resultCode == Activity.RESULT_OK) {
            apiClient.connect();
            listener.onSignInSucceeded();
        } else {
            listener.onSignInFailed();
        }
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void signOut() {
        apiClient.disconnect();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
