// Stand-in for the video SDK's command-status payload (com.belrozo.videobox.conference.model.data.ConfCmdStatusData): the command id.
package com.belrozo.videobox.conference.model.data;

public class ConfCmdStatusData {

    private final int mCmd;

    public ConfCmdStatusData(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }
}
