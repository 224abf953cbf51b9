/*
 * Lists past medical history entries with date, name and comments, striping rows with alternating
 * backgrounds and passing edit taps to a PastMedicalHistoryDetails callback. getView inflates a
 * row and attaches its click listeners only when no recycled view is offered, caching the views in
 * a ViewHolder. Every bind stores the current model as the tag of the edit and delete icons, so
 * listeners set at inflation act on the entry now shown. Missing text fields display as "--".
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.PastMedicalHistoryModel;

import java.util.ArrayList;

public class PastMedicalHistoryAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<PastMedicalHistoryModel> medicalHistory = new ArrayList<>();
    /**
     * May be null; both click handlers check it first, so taps do nothing when no callback was
     * given.
     */
    public PastMedicalHistoryDetails pastMedicalHistoryDetails;
    public LayoutInflater inflater;

    public PastMedicalHistoryAdapter(Context context, ArrayList<PastMedicalHistoryModel> medicalIssuesArrayList, PastMedicalHistoryDetails pastMedicalHistoryDetails) {
        mContext = context;
        medicalHistory = medicalIssuesArrayList;
        this.pastMedicalHistoryDetails = pastMedicalHistoryDetails;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
        if (medicalHistory == null)
            return 0;
        return medicalHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_past_medical_history, null);
            viewHolder.mDate = (TextView) convertView.findViewById(R.id.txv_past_medical_history_date);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.txv_past_medical_history_name);
            viewHolder.mComments = (TextView) convertView.findViewById(R.id.txv_past_medical_history_comments);
            viewHolder.mEdit = (ImageView) convertView.findViewById(R.id.img_edit);
            viewHolder.mDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.mMainLL = (RelativeLayout) convertView.findViewById(R.id.ll_main);

            // INVISIBLE hides the icon but keeps its space in the layout, so the other views of
            // the row do not shift.
            viewHolder.mDelete.setVisibility(View.INVISIBLE);

            viewHolder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the model stored by the latest bind of this row, not the one
                    // present when the listener was created.
                    PastMedicalHistoryModel pastMedicalHistoryModel = (PastMedicalHistoryModel) v.getTag();
                    if (pastMedicalHistoryDetails != null) {
                        pastMedicalHistoryDetails.editPastMedicalHistory(pastMedicalHistoryModel);
                    }
                }
            });

            viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PastMedicalHistoryModel pastMedicalHistoryModel = (PastMedicalHistoryModel) v.getTag();
                    if (pastMedicalHistoryDetails != null) {
                        pastMedicalHistoryDetails.deletePastMedicalHistory(pastMedicalHistoryModel);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Even positions get list_item_bg_color and odd ones white, e.g. 0 tinted, 1 white, 2
        // tinted. Both branches set a color because a recycled row would otherwise keep the stripe
        // of its previous position.
        if (position % 2 == 0) {
            viewHolder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            viewHolder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        PastMedicalHistoryModel pastMedicalHistoryModel = medicalHistory.get(position);

        // Both icons carry the same model so edit and delete report the same entry.
        viewHolder.mEdit.setTag(pastMedicalHistoryModel);
        viewHolder.mDelete.setTag(pastMedicalHistoryModel);

        String date = pastMedicalHistoryModel.getDate();
        String strPastMedicalHistoryName = pastMedicalHistoryModel.getPastMedicalHistoryName();
        String strPastMedicalHistoryComments = pastMedicalHistoryModel.getComments();

        // A field counts as missing when it is null, empty, or the word "null" in any letter case.
        // Missing fields show "--" so a recycled row never keeps the previous entry's text.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            viewHolder.mDate.setText(Html.fromHtml(date));
        } else {
            viewHolder.mDate.setText("--");
        }
        if (strPastMedicalHistoryName != null && strPastMedicalHistoryName.length() > 0 && !strPastMedicalHistoryName.equalsIgnoreCase("null")) {
            viewHolder.mName.setText(Html.fromHtml(strPastMedicalHistoryName));
        } else {
            viewHolder.mName.setText("--");
        }
        if (strPastMedicalHistoryComments != null && strPastMedicalHistoryComments.length() > 0 && !strPastMedicalHistoryComments.equalsIgnoreCase("null")) {
            viewHolder.mComments.setText(Html.fromHtml(strPastMedicalHistoryComments));
        } else {
            viewHolder.mComments.setText("--");
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mDate;
        public TextView mName;
        public TextView mComments;
        public ImageView mEdit;
        public ImageView mDelete;
        public RelativeLayout mMainLL;
    }

    /**
     * Implemented by whoever builds the adapter; each method receives the model of the row whose
     * icon was tapped.
     */
    public interface PastMedicalHistoryDetails {
        void editPastMedicalHistory(PastMedicalHistoryModel pastMedicalHistoryModel);

        void deletePastMedicalHistory(PastMedicalHistoryModel pastMedicalHistoryModel);
    }
}
