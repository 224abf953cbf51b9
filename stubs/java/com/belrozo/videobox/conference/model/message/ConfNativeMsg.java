// Stand-in for the video SDK's native message (com.belrozo.videobox.conference.model.message.ConfNativeMsg): a type and its payload.
package com.belrozo.videobox.conference.model.message;

public class ConfNativeMsg<T> {

    private final ZmConfNativeMsgType mMsgType;
    private final T mData;

    public ConfNativeMsg(ZmConfNativeMsgType msgType, T data) {
        mMsgType = msgType;
        mData = data;
    }

    public ZmConfNativeMsgType getMsgType() {
        return mMsgType;
    }

    public T getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "ConfNativeMsg{" + mMsgType + ", " + mData + "}";
    }
}
