// Stand-in for the Zoom SDK's meeting settings (us.zoom.sdk.MeetingSettingsHelper): keeps the settings made.
package us.zoom.sdk;

public class MeetingSettingsHelper {

    private boolean m720p;
    private boolean mShowElapseTime;
    private boolean mVideoOnWhenShare;

    public void enable720p(boolean enable) {
        m720p = enable;
    }

    public void enableShowMyMeetingElapseTime(boolean enable) {
        mShowElapseTime = enable;
    }

    public void setVideoOnWhenMyShare(boolean videoOn) {
        mVideoOnWhenShare = videoOn;
    }
}
