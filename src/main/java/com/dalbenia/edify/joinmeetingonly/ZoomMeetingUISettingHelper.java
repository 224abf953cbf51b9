/*
 * Builds Zoom join options by copying most settings from one shared static StartMeetingOptions
 * template and then forcing a few overrides. getJoinMeetingOptions calls fillMeetingOption to copy
 * the template, adds no_audio, and then replaces the invite, share and view values. Because of
 * that, those three template values never reach the join options. Changing the template changes
 * every join built afterwards.
 */
package com.dalbenia.edify.joinmeetingonly;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.StartMeetingOptions;

public class ZoomMeetingUISettingHelper {

    /**
     * Public and mutable, so any code can change what later joins inherit.
     */
    public static StartMeetingOptions meetingOptions = new StartMeetingOptions();

    public static JoinMeetingOptions getJoinMeetingOptions() {
        JoinMeetingOptions joinMeetingOptions = new JoinMeetingOptions();

        fillMeetingOption(joinMeetingOptions);

        // fillMeetingOption does not copy no_audio, so it is taken from the template here.
        joinMeetingOptions.no_audio = meetingOptions.no_audio;
        // These overrides run after fillMeetingOption and replace the invite, share and view
        // values it just copied, so the template's no_invite, no_share and meeting_views_options
        // have no effect on joins.
        joinMeetingOptions.no_invite = true;
        joinMeetingOptions.no_share = true;
        joinMeetingOptions.meeting_views_options = 96;

        return joinMeetingOptions;
    }

    /**
     * Copies template fields into any MeetingOptions instance and returns that same object.
     * no_audio is not among the copied fields, and custom_meeting_id is set to a fixed text rather
     * than copied.
     */
    public static MeetingOptions fillMeetingOption(MeetingOptions meetingOptions1) {
        meetingOptions1.no_driving_mode = meetingOptions.no_driving_mode;
        meetingOptions1.no_invite = meetingOptions.no_invite;
        meetingOptions1.no_meeting_end_message = meetingOptions.no_meeting_end_message;
        meetingOptions1.no_titlebar = meetingOptions.no_titlebar;
        meetingOptions1.no_bottom_toolbar = meetingOptions.no_bottom_toolbar;
        meetingOptions1.no_dial_in_via_phone = meetingOptions.no_dial_in_via_phone;
        meetingOptions1.no_dial_out_to_phone = meetingOptions.no_dial_out_to_phone;
        meetingOptions1.no_disconnect_audio = meetingOptions.no_disconnect_audio;
        meetingOptions1.no_share = meetingOptions.no_share;
        meetingOptions1.invite_options = meetingOptions.invite_options;
        meetingOptions1.no_video = meetingOptions.no_video;
        meetingOptions1.meeting_views_options = meetingOptions.meeting_views_options;
        meetingOptions1.no_meeting_error_message = meetingOptions.no_meeting_error_message;
        meetingOptions1.participant_id = meetingOptions.participant_id;
        // Fixed text that ignores the template's own custom_meeting_id.
        meetingOptions1.custom_meeting_id = "Northwind Academy Campus";
        return meetingOptions1;
    }

}
