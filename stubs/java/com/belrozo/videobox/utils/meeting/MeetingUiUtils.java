// Stand-in for the video SDK's meeting UI helpers (com.belrozo.videobox.utils.meeting.MeetingUiUtils): whether the meeting supports custom backgrounds.
package com.belrozo.videobox.utils.meeting;

public class MeetingUiUtils {

    private static boolean sCustomBackgroundSupported;

    public static boolean isCustomBackgroundSupported() {
        return sCustomBackgroundSupported;
    }

    public static void setCustomBackgroundSupported(boolean supported) {
        sCustomBackgroundSupported = supported;
    }
}
