// Stand-in for the video SDK's user event record (com.belrozo.videobox.conference.context.cache.UserEventInfo): user id, value and flag.
package com.belrozo.videobox.conference.context.cache;

public class UserEventInfo {

    private final long mUserId;
    private final long mValue;
    private final int mExt;

    public UserEventInfo(long userId, long value, int ext) {
        mUserId = userId;
        mValue = value;
        mExt = ext;
    }

    public long getUserId() {
        return mUserId;
    }

    public long getValue() {
        return mValue;
    }

    public int getExt() {
        return mExt;
    }
}
