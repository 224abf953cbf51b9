/*
 * Stand-in for io.ably.lib.push.AblyFirebaseInstanceIdService of ably-android (not served by any
 * registry this build uses). It is not the real library: no network, no Ably activation. It
 * records the push registration token that the app hands over, in the application's
 * SharedPreferences as the real one persists it, and getRegistrationToken reads it back.
 */
package io.ably.lib.push;

import android.content.Context;
import android.content.SharedPreferences;

public class AblyFirebaseInstanceIdService {

    private static final String PREFS_NAME = "io.ably.lib.push";
    private static final String KEY_TOKEN = "registration_token";

    public static void onNewRegistrationToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).commit();
    }

    /** The token last recorded, or null when none was. */
    public static String getRegistrationToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
