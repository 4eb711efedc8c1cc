// Stand-in for Google's push registration (the push server is not rebuilt here). The registration
// ID is kept in the app's preferences once the push service has delivered one; register() sends
// the request for the sender to the push service, and no ID arrives by itself.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {

    // The stand-in needs nothing from the device or the manifest.
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** The stored registration ID, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf");
        // Only the sender list goes out; the library's register also attaches the app's
        // PendingIntent as the "app" extra.
        intent.putExtra("sender", String.join(",", senderIds));
        context.startService(intent);
    }
}
