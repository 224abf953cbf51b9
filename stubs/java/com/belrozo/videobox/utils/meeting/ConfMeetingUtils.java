// Stand-in for the video SDK's meeting helpers (com.belrozo.videobox.utils.meeting.ConfMeetingUtils): whether the meeting is in silent mode.
package com.belrozo.videobox.utils.meeting;

public class ConfMeetingUtils {

    private static boolean sInSilentMode;

    public static boolean isInSilentMode() {
        return sInSilentMode;
    }

    public static void setInSilentMode(boolean silent) {
        sInSilentMode = silent;
    }
}
