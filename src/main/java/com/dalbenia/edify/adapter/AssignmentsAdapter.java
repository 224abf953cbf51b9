/*
 * Feeds a ListView one row per assignment from the list given at construction. getView inflates a
 * row only when the ListView has none to recycle, keeps its five text views in a ViewHolder stored
 * as the row's tag, and fills them from the model at that index on every call, so a recycled row
 * never keeps the previous assignment's text.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.AssignmentModelClass;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * ListView adapter for assignments: title, subject, description, start and due dates
 */
public class AssignmentsAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list itself rather than a copy, so every count and bind reads
     * whatever that list holds at the time.
     */
    public ArrayList<AssignmentModelClass> mList;
    public LayoutInflater inflater;
    public Typeface fontMuseo;
    public Context mContext;

    public AssignmentsAdapter(Context context, ArrayList<AssignmentModelClass> assignmentList) {
        mContext = context;
        mList = assignmentList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter from the app's assets, so all rows share one Typeface.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int index) {
        return mList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_assignments, parent, false);
            holder.heading = (TextView) convertView.findViewById(R.id.assignment_title);
            holder.subject = (TextView) convertView.findViewById(R.id.assignment_subject);
            holder.description = (TextView) convertView.findViewById(R.id.assignment_description);
            holder.startDate = (TextView) convertView.findViewById(R.id.assignment_start_date);
            holder.dueDate = (TextView) convertView.findViewById(R.id.assignment_due_date);
            // Bold is set only when a row is first built; recycled rows keep the typeface from
            // their first inflation.
            holder.heading.setTypeface(fontMuseo, Typeface.BOLD);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AssignmentModelClass amc = mList.get(index);
        holder.heading.setText(amc.getHeading());
        holder.subject.setText(amc.getSubject());
        // Only the description goes through Utility.fromHtml; the other four fields are set as
        // plain strings.
        holder.description.setText(Utility.fromHtml(amc.getDescription()));
        holder.startDate.setText(amc.getAssgnmentStart());
        holder.dueDate.setText(amc.getDue());
        return convertView;
    }

    public static class ViewHolder {
        public TextView heading;
        public TextView subject;
        public TextView description;
        public TextView startDate;
        public TextView dueDate;
    }
}
