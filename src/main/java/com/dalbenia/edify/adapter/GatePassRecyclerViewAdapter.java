/*
 * Binds gate pass records to RecyclerView rows: student name, who approved or rejected the pass,
 * exit time, reason, pass id, companion, contact number, date and a rounded student photo fetched
 * with Picasso. The constructor sets the list reference, and updateList replaces it wholesale and
 * redraws every row.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.GatePassListener;
import com.dalbenia.edify.model.StudentGatePassModel;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class GatePassRecyclerViewAdapter extends RecyclerView.Adapter<GatePassRecyclerViewAdapter.MyViewHolder> {
    public ArrayList<StudentGatePassModel> gatePassList;

    public GatePassRecyclerViewAdapter(Context context, ArrayList<StudentGatePassModel> studentsGatePass, GatePassListener listener) {
        // Stored by reference with no null check, so getItemCount needs a non-null list.
        this.gatePassList = studentsGatePass;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gate_pass_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StudentGatePassModel smt = gatePassList.get(position);
        // Concatenating with an empty string prints a null field as the text null rather than
        // throwing; the same pattern is used for the other fields below.
        holder.nameTv.setText("" + smt.getFullName());

        // Only a value of 1 counts as approved; 0 or any other value shows the rejected label, and
        // both cases show the same user field.
        if (smt.getIsApproved() == 1) {
            holder.mApproveRejectTxt.setText("Approved By :");
            holder.approveRejectTv.setText("" + smt.getApprovedByUser());
        } else {
            holder.mApproveRejectTxt.setText("Rejected By :");
            holder.approveRejectTv.setText("" + smt.getApprovedByUser());
        }

        String exitTime = smt.getTime();
        // A null or empty time shows --NA-- instead.
        if (exitTime != null && exitTime.length() > 0) {
            holder.exitTimeTv.setText("Exit Time : " + smt.getTime());
        } else {
            holder.exitTimeTv.setText("Exit Time : " + "--NA--");
        }
        holder.mCv.setTag(smt);
        holder.remarksTv.setText("" + smt.getReason());
        holder.gatePassId.setText("" + smt.getGatePassID());

        // When the student goes with a parent, only the relationship is shown. Otherwise the
        // companion's name is shown with the relationship in brackets; for example, name X and
        // relationship Uncle give X (Uncle).
        if (smt.getGoingWithParent()) {
            holder.goingWithParentTv.setText("" + smt.getRelationship());
        } else {
            holder.goingWithParentTv.setText(smt.getName() + " (" + smt.getRelationship() + ")");
        }
        holder.contactNumberTv.setText("" + smt.getPointOfContactNum());

        // A non-empty photo URL is loaded, with nopicture as the fallback on failure. Without a
        // URL, nopicture itself is loaded, so both cases get the same 60 by 60 center-cropped,
        // rounded treatment.
        if (smt.getStudentPhoto() != null && smt.getStudentPhoto().length() > 0) {
            holder.picIv.setVisibility(View.VISIBLE);

            RequestCreator requestCreator = Picasso.get().load(smt.getStudentPhoto());
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(60, 2));
            requestCreator.resize(60, 60);
            requestCreator.centerCrop();
            requestCreator.into(holder.picIv);
        } else {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.nopicture);
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(80, 2));
            requestCreator.resize(60, 60);
            requestCreator.centerCrop();
            requestCreator.into(holder.picIv);
        }

        holder.mDateTimeTv.setText("" + smt.getDate());
        // Returning false leaves touches unconsumed, so they continue to the view's normal click
        // and scroll handling.
        holder.mCv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return gatePassList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv, approveRejectTv, exitTimeTv, remarksTv, gatePassId,
                goingWithParentTv, contactNumberTv, mDateTimeTv, mApproveRejectTxt;
        public ImageView picIv;
        public TextView mCv;

        public MyViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.name_tv);
            approveRejectTv = view.findViewById(R.id.approve_reject_tv);
            exitTimeTv = view.findViewById(R.id.exit_time);
            remarksTv = view.findViewById(R.id.remarks_tv);
            gatePassId = view.findViewById(R.id.gate_pass_id);
            goingWithParentTv = view.findViewById(R.id.going_with_tv);
            contactNumberTv = view.findViewById(R.id.contact_no_tv);
            picIv = view.findViewById(R.id.pic_iv);
            mDateTimeTv = view.findViewById(R.id.date_time_tv);
            mApproveRejectTxt = view.findViewById(R.id.approve_reject_txt);
            // mCv is the TextView found by qr_tv; each bind stores the row's model in its tag.
            mCv = view.findViewById(R.id.qr_tv);
        }
    }

    /**
     * Swaps in the new list reference and redraws every row; no item-level change notifications
     * are sent, so no row animations run.
     */
    public void updateList(ArrayList<StudentGatePassModel> arrayList) {
        gatePassList = arrayList;
        notifyDataSetChanged();
    }
}
