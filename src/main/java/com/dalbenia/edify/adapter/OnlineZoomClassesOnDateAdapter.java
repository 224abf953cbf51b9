/*
 * Backs a ListView of one date's meetings and reuses row views. Each bind has
 * OnlineZoomClassesAdapter.showClass fill the row's shared fields, hides the files and recordings
 * sections, and then wires or removes the Join action. The ScheduledMeeting callback is given by
 * the caller and receives the tapped meeting. When the callback is null, no row shows Join,
 * whatever the meeting's status.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.OnlineZoomClassesModel;

import java.util.ArrayList;

/**
 * A day's online classes: topic, subject, teacher, class, start and length; "Join" on the classes not over (Status1 not 0) hands the class to the screen.
 */
public class OnlineZoomClassesOnDateAdapter extends BaseAdapter {

    /**
     * The caller's own list, read by position on each bind.
     */
    public ArrayList<OnlineZoomClassesModel> meetings;
    public ScheduledMeeting mScheduledMeeting;
    public LayoutInflater inflater;

    /**
     * Implemented by the hosting screen to start the chosen meeting.
     */
    public interface ScheduledMeeting {
        void joinMeeting(OnlineZoomClassesModel onlineZoomClassesModel);
    }

    public OnlineZoomClassesOnDateAdapter(Context context, Activity activity, ArrayList<OnlineZoomClassesModel> meetings, ScheduledMeeting scheduledMeeting) {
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
        // A recycled row arrives with the previous meeting's Join state and listener, so both are
        // set again on every bind below.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_online_zoom_class, parent, false);
        }
        OnlineZoomClassesModel meeting = meetings.get(position);
        OnlineZoomClassesAdapter.showClass(view, meeting);

        TextView join = view.findViewById(R.id.txv_join);
        // These sections belong to the shared row layout and never show in the per-date list.
        view.findViewById(R.id.ll_files).setVisibility(View.GONE);
        view.findViewById(R.id.ll_recordings).setVisibility(View.GONE);
        if (meeting.getStatus() != 0 && mScheduledMeeting != null) {
            join.setVisibility(View.VISIBLE);
            // The listener captures this bind's meeting, so a tap always joins the meeting the row
            // currently shows.
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScheduledMeeting.joinMeeting(meeting);
                }
            });
        } else {
            join.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from still joining the meeting it showed
            // before.
            join.setOnClickListener(null);
        }
        return view;
    }
}
