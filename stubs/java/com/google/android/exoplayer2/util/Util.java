/*
 * Stand-in for ExoPlayer's Util (ExoPlayer 2 is not served by Maven Central here): only
 * getUserAgent.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
