/*
 * Joins a Zoom meeting by number and password under a display name. The join options come from
 * ZoomMeetingUISettingHelper, and the SDK's result code is passed back to the caller.
 */
package com.dalbenia.edify.joinmeetingonly;

import android.content.Context;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

public class JoinMeetingHelper {

    public static JoinMeetingHelper mJoinMeetingHelper;
    public ZoomSDK mZoomSDK;

    public JoinMeetingHelper() {
        mZoomSDK = ZoomSDK.getInstance();
    }

    /**
     * Creates a new instance on every call and replaces the static field; instances hold nothing
     * but the SDK reference.
     */
    public static synchronized JoinMeetingHelper getInstance() {
        mJoinMeetingHelper = new JoinMeetingHelper();
        return mJoinMeetingHelper;
    }

    public int joinMeetingWithNumber(Context context, String meetingNumber,
                                       String meetingPassword, String displayName) {
        MeetingService meetingService = mZoomSDK.getMeetingService();
        // Returns -1 when the SDK gives no meeting service. Otherwise it returns whatever code
        // joinMeetingWithParams reports.
        if (meetingService == null) {
            return -1;
        }

        JoinMeetingOptions joinMeetingOptions = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
        JoinMeetingParams joinMeetingParams = new JoinMeetingParams();
        joinMeetingParams.displayName = displayName;
        joinMeetingParams.meetingNo = meetingNumber;
        joinMeetingParams.password = meetingPassword;

        return meetingService.joinMeetingWithParams(context, joinMeetingParams, joinMeetingOptions);
    }

}
