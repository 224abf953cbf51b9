/*
 * Shows discipline records in a RecyclerView, one card per DisciplineModel, with title, date and
 * issue text set in a font loaded once from assets. Each bind stores the row's model as the tag of
 * its details button. The click listener is created once per ViewHolder and reads that tag back to
 * open DisciplineDetailActivity with the record's identifiers. updateList swaps the whole backing
 * list and asks for a full rebind.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DisciplineDetailActivity;
import com.dalbenia.edify.model.DisciplineModel;

import java.util.List;

public class DisciplineRecyclerAdapter extends RecyclerView.Adapter<DisciplineRecyclerAdapter.ViewHolder> {
    /**
     * Backing list read by position in onBindViewHolder and getItemCount. The adapter keeps the
     * caller's list reference, so changes made to that list show only after a notify call.
     */
    public List<DisciplineModel> DisciplineModelList;
    public Context context;

    public Typeface mLatoFont;

    public DisciplineRecyclerAdapter(Context context, List<DisciplineModel> DisciplineModelList) {
        this.context = context;
        this.DisciplineModelList = DisciplineModelList;
        // Loaded once here so binding does not re-read the asset for every row.
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discipline_recycler_item, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DisciplineModel  model = DisciplineModelList.get(position);
        holder.mTitleTv.setText(model.getMainCategoryName());
        holder.mDateTv.setText(model.getCreatedDate());
        holder.mDescTv.setText(model.getIssueDetails());

        holder.mTitleTv.setTypeface(mLatoFont);
        holder.mDateTv.setTypeface(mLatoFont);
        holder.mDescTv.setTypeface(mLatoFont);
        // Tagging the button with the model lets the single listener in each holder find the
        // clicked record, even after the holder is rebound to another position.
        holder.mViewDetailsBt.setTag(model);
    }

    @Override
    public int getItemCount() {
        return DisciplineModelList.size();
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so every visible row rebinds. The new
     * list must not be null, since getItemCount calls size on it.
     */
    public void updateList(List<DisciplineModel> list) {
        DisciplineModelList = list;
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so the click listener can reach the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleTv;
        public TextView mDateTv;
        public TextView mDescTv;
        public TextView mViewDetailsBt;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            mTitleTv = v.findViewById(R.id.title_tv);
            mDateTv = v.findViewById(R.id.date_tv);
            mDescTv = v.findViewById(R.id.desc_tv);
            mViewDetailsBt = v.findViewById(R.id.view_details_bt);


            mViewDetailsBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the model set in onBindViewHolder, so a click opens the record this
                    // row currently shows.
                    DisciplineModel model = (DisciplineModel)v.getTag();

                    Intent intent = new Intent(context, DisciplineDetailActivity.class);
                    intent.putExtra("CocMainID", model.getCocMainID());
                    intent.putExtra("DateofIncidence", model.getDateofIncidence());
                    intent.putExtra("TransactionID", model.getTransactionID());
                    intent.putExtra("main_cat_name", model.getMainCategoryName());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an
                    // Activity, such as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }
    }

}
