// Stand-in for the video SDK's native message types (com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType).
package com.belrozo.videobox.conference.model.message;

public enum ZmConfNativeMsgType {
    CONF_STATUS_CHANGED,
    CONF_CMD_STATUS_CHANGED,
    DEVICE_STATUS_CHANGED,
    LAUNCH_CONF_PARAM_READY,
    PT_ASK_TO_LEAVE,
    JB_CONFIRM_MEETING_INFO,
    JB_CONFIRM_MEETING_STATUS,
    MY_VIDEO_DEVICE_RUN_STARTED
}
