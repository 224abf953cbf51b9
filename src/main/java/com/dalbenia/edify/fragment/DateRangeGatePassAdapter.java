/*
 * Shows gate passes in a RecyclerView, one row per StudentGatePassModel, with its reason, pass id,
 * contact number and a rounded student photo loaded through Picasso. The adapter keeps the
 * caller's list by reference, and getItemCount and onBindViewHolder both read that same list.
 * updateList swaps in a new list and redraws every row.
 */
package com.dalbenia.edify.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.StudentGatePassModel;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class DateRangeGatePassAdapter extends RecyclerView.Adapter<DateRangeGatePassAdapter.MyViewHolder> {
    public ArrayList<StudentGatePassModel> gatePassList;


    /**
     * The Context argument is not kept, because each row takes its inflater from the parent view
     * in onCreateViewHolder.
     */
    public DateRangeGatePassAdapter(Context c, ArrayList<StudentGatePassModel> gatePassList) {
        this.gatePassList = gatePassList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_range_gate_pass_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final StudentGatePassModel model = gatePassList.get(position);
        // Concatenating with "" turns any value into text, so a null field shows the word "null"
        // rather than leaving the row's previous text in place.
        holder.remarksTv.setText("" + model.getReason());
        holder.gatePassId.setText("" + model.getGatePassID());
        holder.contactNumberTv.setText("" + model.getPointOfContactNum());
        // The photo URL is used only when it is non-null and non-empty. Otherwise the bundled
        // placeholder goes through the same transform, so rows with and without photos look alike.
        if (model.getStudentPhoto() != null && model.getStudentPhoto().length() > 0) {
            holder.picIv.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(model.getStudentPhoto());
            // If the URL fails to load, Picasso shows the placeholder drawable instead.
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(80, 2));
            // resize sets an 80 by 80 target, and centerCrop then fills that square by cropping
            // the overflow, so every photo ends up the same size.
            requestCreator.resize(80, 80);
            requestCreator.centerCrop();
            requestCreator.into(holder.picIv);
        } else {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.nopicture);
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(80, 2));
            requestCreator.resize(80, 80);
            requestCreator.centerCrop();
            requestCreator.into(holder.picIv);
        }
    }

    @Override
    public int getItemCount() {
        return gatePassList.size();
    }

    /**
     * notifyDataSetChanged gives no per-item changes, so every visible row is rebound from the new
     * list.
     */
    public void updateList(ArrayList<StudentGatePassModel> gatePassList) {
        this.gatePassList = gatePassList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four child views once per inflated row, so each rebind of a recycled holder
     * reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView gatePassId, contactNumberTv, remarksTv;
        public ImageView picIv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            picIv = itemView.findViewById(R.id.pic_iv);
            gatePassId = itemView.findViewById(R.id.gate_pass_id_tv);
            contactNumberTv = itemView.findViewById(R.id.contact_no_tv);
            remarksTv = itemView.findViewById(R.id.reason_tv);
        }
    }
}
