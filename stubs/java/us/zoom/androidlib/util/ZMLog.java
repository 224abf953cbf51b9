// Stand-in for the Zoom SDK's logger (us.zoom.androidlib.util.ZMLog): formats and writes to android.util.Log.
package us.zoom.androidlib.util;

import android.util.Log;

public class ZMLog {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void e(String tag, Throwable error, String format, Object... args) {
        Log.e(tag, String.format(format, args), error);
    }
}
