/*
 * Lists online classes in one of two modes, decided by whether a join callback was given. With a
 * callback, each row shows its class details and a Join label that hands the class to the
 * callback. Without one, each row lists the class's uploaded files and cloud recordings, and link
 * turns each entry into an underlined view that opens its address with ACTION_VIEW. showClass,
 * startTime and setText are static so another list can fill the same class lines; setText hides
 * any line whose text is missing.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.OnlineZoomClassesModel;
import com.dalbenia.edify.model.ZoomMeetingRecordUploadFileModel;
import com.dalbenia.edify.model.ZoomMeetingRecordingsModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Upcoming or previous online classes. With a join callback (upcoming) each row has "Join"; without
 * one (previous) each row lists the class's files and recordings, each opened with ACTION_VIEW.
 */
public class OnlineZoomClassesAdapter extends BaseAdapter {

    public Activity mActivity;
    public ArrayList<OnlineZoomClassesModel> meetings;
    /**
     * When null, the adapter is in the previous-classes mode; see getView.
     */
    public ScheduledMeeting mScheduledMeeting;
    public LayoutInflater inflater;

    public interface ScheduledMeeting {
        void joinMeeting(OnlineZoomClassesModel model);
    }

    public OnlineZoomClassesAdapter(Context context, Activity activity, ArrayList<OnlineZoomClassesModel> meetings, ScheduledMeeting scheduledMeeting) {
        this.mActivity = activity;
        this.meetings = meetings;
        this.mScheduledMeeting = scheduledMeeting;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return meetings.size();
    }

    @Override
    public Object getItem(int position) {
        return meetings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_online_zoom_class, parent, false);
        }
        OnlineZoomClassesModel meeting = meetings.get(position);
        showClass(view, meeting);

        TextView join = view.findViewById(R.id.txv_join);
        LinearLayout files = view.findViewById(R.id.ll_files);
        LinearLayout recordings = view.findViewById(R.id.ll_recordings);
        // Recycled rows still hold the previous class's links, so both containers are emptied
        // before anything is added.
        files.removeAllViews();
        recordings.removeAllViews();
        // In join mode the method returns here, with both link sections hidden.
        if (mScheduledMeeting != null) {
            join.setVisibility(View.VISIBLE);
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScheduledMeeting.joinMeeting(meeting);
                }
            });
            files.setVisibility(View.GONE);
            recordings.setVisibility(View.GONE);
            return view;
        }
        join.setVisibility(View.GONE);
        // Clears the Join listener a recycled row may still carry from join mode.
        join.setOnClickListener(null);
        if (meeting.getRecordedUploads() != null) {
            for (ZoomMeetingRecordUploadFileModel file : meeting.getRecordedUploads()) {
                String path = file.getFilePath();
                // Paths that are missing, empty or "null" are skipped. The shown name is the text
                // after the last slash, so ".../docs/notes.pdf" shows "notes.pdf"; a path with no
                // slash shows whole, since lastIndexOf returns -1.
                if (path != null && path.length() > 0 && !path.equalsIgnoreCase("null")) {
                    files.addView(link(files, path.substring(path.lastIndexOf('/') + 1), path));
                }
            }
        }
        if (meeting.getCloudRecordings() != null) {
            for (ZoomMeetingRecordingsModel recording : meeting.getCloudRecordings()) {
                String url = recording.getPlayUrl();
                if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                    String pwd = recording.getRecordingPassword();
                    // The recording type is the label, or the play URL when the type is null. A
                    // usable password is added in brackets after it.
                    String title = recording.getRecordingType() != null ? recording.getRecordingType() : url;
                    if (pwd != null && pwd.length() > 0 && !pwd.equalsIgnoreCase("null")) {
                        title = title + " (Password : " + pwd + ")";
                    }
                    recordings.addView(link(recordings, title, url));
                }
            }
        }
        // A section is shown only if at least one valid entry was added to it.
        files.setVisibility(files.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        recordings.setVisibility(recordings.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    // an underlined line that opens its address
    public final TextView link(ViewGroup parent, String title, String url) {
        TextView link = (TextView) inflater.inflate(R.layout.list_item_online_zoom_class_link, parent, false);
        link.setText(title);
        link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // When no installed app can handle the address, the tap does nothing.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent);
                }
            }
        });
        return link;
    }

    // the class's own lines, shared with the day's list
    public static void showClass(View view, OnlineZoomClassesModel meeting) {
        setText(view.findViewById(R.id.txv_topic), meeting.getTopic());
        setText(view.findViewById(R.id.txv_subject), meeting.getSubjectName());
        setText(view.findViewById(R.id.txv_staff), meeting.getStaffName());
        String section = meeting.getSectionName();
        // The class and section are joined only when both are present, so "8" and "B" read "8 -
        // B". With a null or empty section it reads "8", and a null class name hides the line.
        setText(view.findViewById(R.id.txv_class), meeting.getClassName() != null && section != null && section.length() > 0
                ? meeting.getClassName() + " - " + section : meeting.getClassName());
        setText(view.findViewById(R.id.txv_start_time), startTime(meeting.getStartTime()));
        // A duration of 45 reads "45 mins"; zero or a negative value hides the line.
        setText(view.findViewById(R.id.txv_duration), meeting.getDuration() > 0 ? meeting.getDuration() + " mins" : null);
        setText(view.findViewById(R.id.txv_desc), meeting.getDesc());
    }

    // "2026-12-16T10:00:00" as "16 Dec 2026, 10:00 AM"; any other text as it is
    public static String startTime(String startTime) {
        // A null start time stays null, so setText hides the line.
        if (startTime == null) {
            return null;
        }
        try {
            // Both formats use the device's default time zone, so the clock time is not shifted.
            // parse reads from the start of the text, so anything after the seconds is ignored.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(startTime));
        } catch (ParseException e) {
            // Text that cannot be parsed is shown as it came.
            return startTime;
        }
    }

    public static void setText(TextView view, String text) {
        // Null, empty and the literal text "null" all hide the view. Text that passes sets it
        // visible again, because a recycled row may have been hidden before.
        if (text != null && text.length() > 0 && !text.equalsIgnoreCase("null")) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
