/*
 * Feeds a ListView one row per subject from the list given at construction, showing the subject
 * name and its topic count. Rows are recycled without a ViewHolder, so each bind looks up both
 * text views again with findViewById.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.DesignMateSubjectsModel;

import java.util.ArrayList;

/**
 * rows of a DesignMate course pack's subjects with their topic counts
 */
public class DesignMateSubjectAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<DesignMateSubjectsModel> subjects;
    public LayoutInflater inflater;

    public DesignMateSubjectAdapter(Context context, ArrayList<DesignMateSubjectsModel> subjects) {
        mContext = context;
        this.subjects = subjects;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the ListView offers none to reuse; a reused row is
            // simply overwritten below.
            convertView = inflater.inflate(R.layout.list_item_designmate_subject, null);
        }
        // Both text views are set on every bind, so nothing from a previous subject survives; a
        // count of 12 shows as "12 Topics".
        DesignMateSubjectsModel subject = subjects.get(position);
        ((TextView) convertView.findViewById(R.id.txv_subject)).setText(subject.getSubjectName());
        ((TextView) convertView.findViewById(R.id.txv_topics_count)).setText(subject.getTopicsCount() + " Topics");
        return convertView;
    }
}
