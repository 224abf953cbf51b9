// Stand-in for the video SDK's main meeting handler (com.belrozo.videobox.conference.handler.ConfMainHandler): keeps what it was handed, one line a call.
package com.belrozo.videobox.conference.handler;

import com.belrozo.videobox.conference.model.data.ConfCmdStatusData;

import java.util.ArrayList;
import java.util.List;

public class ConfMainHandler {

    private static final ConfMainHandler INSTANCE = new ConfMainHandler();
    private final List<String> mReceived = new ArrayList<>();
    private boolean mKeepsLeaveRequests;

    public static ConfMainHandler getInstance() {
        return INSTANCE;
    }

    public List<String> getReceived() {
        return mReceived;
    }

    // true: the handler takes a leave request itself (interceptPTAskToLeave)
    public void setKeepsLeaveRequests(boolean keeps) {
        mKeepsLeaveRequests = keeps;
    }

    public void onUserStatusChanged(int action, long userId, int userEvent) {
        mReceived.add("userStatus " + action + " " + userId + " " + userEvent);
    }

    public void onUserEvent(int action, long userId) {
        mReceived.add("userEvent " + action + " " + userId);
    }

    public void onConfStatusChanged(int status) {
        mReceived.add("confStatus " + status);
    }

    public void onConfCmdStatusChanged(ConfCmdStatusData cmd) {
        mReceived.add("cmd " + cmd.getCmd());
    }

    public void onConfCmdStatusProcessed(ConfCmdStatusData cmd) {
        mReceived.add("cmdProcessed " + cmd.getCmd());
    }

    public void onLaunchConfParamReady() {
        mReceived.add("launchParamReady");
    }

    public boolean interceptPTAskToLeave(int reason) {
        return mKeepsLeaveRequests;
    }

    public void onPTAskToLeave(int reason) {
        mReceived.add("askToLeave " + reason);
    }

    public void onConfirmMeetingRequest() {
        mReceived.add("confirmMeetingRequest");
    }
}
