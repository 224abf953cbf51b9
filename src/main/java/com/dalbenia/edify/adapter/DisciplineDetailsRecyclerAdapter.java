/*
 * Shows a list of discipline records, one card each, with a title, a date and a remarks section.
 * The title is the record's subcategory name. A valid time in "HH:mm:ss" form is rewritten in
 * 12-hour form and appended to the date. The remarks section is shown only when remarks are
 * present.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.CodeOfConductdatum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DisciplineDetailsRecyclerAdapter extends RecyclerView.Adapter<DisciplineDetailsRecyclerAdapter.ViewHolder> {

    public List<CodeOfConductdatum> disciplineModelArrayList;
    public Typeface mLatoFont;
    /**
     * sdf parses the stored 24-hour time and sdf1 formats it, so "14:05:00" becomes "02:05 PM";
     * Locale.US keeps the AM/PM marker in English.
     */
    public SimpleDateFormat sdf, sdf1;

    public DisciplineDetailsRecyclerAdapter(Context context, List<CodeOfConductdatum> disciplineModelArrayList) {

        this.disciplineModelArrayList = disciplineModelArrayList;
        mLatoFont = Typeface.createFromAsset(
                context.getAssets(), "Roboto-Regular.ttf");
        sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false sizes the item from the parent's layout
        // params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discipline_details_recycler_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CodeOfConductdatum model = disciplineModelArrayList.get(position);

        holder.mTitleTv.setText(model.getSubCategoryName());
        String mDataStr = model.getDate();
        String outputTimeString = model.getTime();
        // The time is appended only when non-empty and not the literal text "null"; if it fails to
        // parse, the date is shown alone.
        if (outputTimeString != null && outputTimeString.length() > 0 && !(outputTimeString.equalsIgnoreCase("null"))) {
            try {
                Date date = sdf.parse(outputTimeString);
                outputTimeString = sdf1.format(date);
                mDataStr += (" " + outputTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.mDateTv.setText(mDataStr);
        // Remarks follow the same non-empty, not-"null" rule. The layout is set visible or gone on
        // every bind because recycled holders keep the previous item's visibility.
        if (model.getRemarks() != null && model.getRemarks().length() > 0
                && !(model.getRemarks().equalsIgnoreCase("null"))) {
            holder.mDescTv.setText(model.getRemarks());
            holder.mRemarksLL.setVisibility(View.VISIBLE);
        } else {
            holder.mRemarksLL.setVisibility(View.GONE);
        }
        holder.mTitleTv.setTypeface(mLatoFont);
        holder.mDateTv.setTypeface(mLatoFont);
        holder.mDescTv.setTypeface(mLatoFont);
    }

    @Override
    public int getItemCount() {
        // One item per record in the list.
        return disciplineModelArrayList.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mRemarksLL;
        public TextView mDateTv, mTitleTv, mDescTv;

        public View layout;

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        public ViewHolder(View v) {
            super(v);
            layout = v;
            mTitleTv = layout.findViewById(R.id.title_tv);
            mDateTv = layout.findViewById(R.id.date_tv);
            mDescTv = layout.findViewById(R.id.desc_tv);
            mRemarksLL = layout.findViewById(R.id.remarks_ll);
        }
    }
}
