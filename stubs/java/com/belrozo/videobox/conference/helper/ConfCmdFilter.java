// Stand-in for the video SDK's command filter (com.belrozo.videobox.conference.helper.ConfCmdFilter): the meeting's filter mode (0 none, 1 and 2 filtered).
package com.belrozo.videobox.conference.helper;

public class ConfCmdFilter {

    private static final ConfCmdFilter INSTANCE = new ConfCmdFilter();
    private int mMode;

    public static ConfCmdFilter getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
