// Stand-in for the Zoom SDK's options for joining a meeting (us.zoom.sdk.JoinMeetingOptions).
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
    public boolean no_audio;
}
