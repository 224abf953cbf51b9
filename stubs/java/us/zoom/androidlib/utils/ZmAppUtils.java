// Stand-in for the Zoom SDK's app helpers (us.zoom.androidlib.utils.ZmAppUtils).
package us.zoom.androidlib.utils;

import android.os.Looper;

public class ZmAppUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
