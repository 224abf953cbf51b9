// Stand-in for the Zoom SDK's options for starting a meeting (us.zoom.sdk.StartMeetingOptions).
package us.zoom.sdk;

public class StartMeetingOptions extends MeetingOptions {
    public boolean no_audio;
}
