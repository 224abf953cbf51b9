// Stand-in for the video SDK's application object (com.belrozo.videobox.VideoBoxApplication): the running app's context.
package com.belrozo.videobox;

import android.content.Context;

public class VideoBoxApplication {

    public static Context getNonNullInstance() {
        return android.app.ActivityThread.currentApplication();
    }
}
