// Stand-in for Google Play services' API client (a sign-in and games service: not rebuilt here).
// The signed-in account is kept in the app's preferences, as Play services keeps it on a device.
// Only what plays the sign-in activity sets it (setSignedInAccount); signing out clears it.
// connect() connects when an account is signed in, and otherwise fails with a result whose
// resolution starts the sign-in activity.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN";

    private final SharedPreferences account;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connected = false;

    private GoogleApiClient(Context context) {
        account = accountOf(context);
    }

    private static SharedPreferences accountOf(Context context) {
        return context.getSharedPreferences("com.google.android.gms.account", Context.MODE_PRIVATE);
    }

    /** What the sign-in activity does when the player signs in: only a test or run that plays it calls this. */
    public static void setSignedInAccount(Context context, String id, String imageUrl) {
        accountOf(context).edit().putString("id", id).putString("imageUrl", imageUrl).commit();
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        /**
         * Builds even when no API was added; the library's build() throws unless addApi was called
         * at least once.
         */
        public GoogleApiClient build() {
            return client;
        }
    }

    public void connect() {
        // Answers inside connect() itself; the library connects asynchronously and calls back
        // later on the main thread, so callers here get onConnected or onConnectionFailed before
        // connect() returns.
        if (getAccountId() != null) {
            connected = true;
            callbacks.onConnected(null);
        } else {
            Intent signIn = new Intent(SIGN_IN_ACTION).setPackage("com.google.android.gms");
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getAccountId() {
        return account.getString("id", null);
    }

    public String getAccountImageUrl() {
        return account.getString("imageUrl", null);
    }

    public void signOut() {
        account.edit().clear().commit();
    }
}
