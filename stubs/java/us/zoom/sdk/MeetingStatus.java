// Stand-in for the Zoom SDK's meeting states (us.zoom.sdk.MeetingStatus).
package us.zoom.sdk;

public enum MeetingStatus {
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_FAILED
}
