// Stand-in for the Zoom SDK's meeting screen options (us.zoom.sdk.MeetingOptions).
package us.zoom.sdk;

public class MeetingOptions {
    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_meeting_end_message;
    public boolean no_titlebar;
    public boolean no_bottom_toolbar;
    public boolean no_dial_in_via_phone;
    public boolean no_dial_out_to_phone;
    public boolean no_disconnect_audio;
    public boolean no_share;
    public int invite_options;
    public boolean no_video;
    public int meeting_views_options;
    public boolean no_meeting_error_message;
    public String participant_id;
    public String custom_meeting_id;
}
