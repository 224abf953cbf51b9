// Stand-in for the video SDK's meeting context manager (com.belrozo.videobox.conference.context.ConfContextMgr): keeps what it was handed, one line a call, and answers native messages as set (true unless set).
package com.belrozo.videobox.conference.context;

import com.belrozo.videobox.conference.model.message.ConfNativeMsg;

import java.util.ArrayList;
import java.util.List;

public class ConfContextMgr {

    private static final ConfContextMgr INSTANCE = new ConfContextMgr();
    private final List<String> mReceived = new ArrayList<>();
    private boolean mHandlesMessages = true;

    public static ConfContextMgr getInstance() {
        return INSTANCE;
    }

    public List<String> getReceived() {
        return mReceived;
    }

    public void setHandlesMessages(boolean handles) {
        mHandlesMessages = handles;
    }

    public void onUserStatusChanged(int action, long userId, int userEvent) {
        mReceived.add("userStatus " + action + " " + userId + " " + userEvent);
    }

    public void onUserEvent(int action, long userId, long value, int ext) {
        mReceived.add("userEvent " + action + " " + userId + " " + value + " " + ext);
    }

    public <T> boolean onConfNativeMsg(ConfNativeMsg<T> msg) {
        mReceived.add("msg " + msg.getMsgType());
        return mHandlesMessages;
    }
}
