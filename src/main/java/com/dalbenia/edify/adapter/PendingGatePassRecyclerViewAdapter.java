/*
 * Binds pending student gate passes to RecyclerView cards showing the student's name, who gave
 * permission, exit time, reason, pass id, escort, contact number, date and photo.
 * onCreateViewHolder inflates a card, and MyViewHolder looks up its views once. onBindViewHolder
 * then fills them from the model at that position, using fallback text or a placeholder image for
 * missing values. updateList swaps in a new list and refreshes every card.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.StudentGatePassModel;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PendingGatePassRecyclerViewAdapter extends RecyclerView.Adapter<PendingGatePassRecyclerViewAdapter.MyViewHolder> {
    public ArrayList<StudentGatePassModel> gatePassList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The qr_tv view held as mCv gets the bound model as its tag on each bind.
         */
        public TextView nameTv,permissionGivenByTv, exitTimeTv, remarksTv, goingWithParentTv, contactNumberTv, gatePassId, mDateTimeTv, mCv;
        public ImageView picIv;

        public MyViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            permissionGivenByTv = (TextView) view.findViewById(R.id.permission_given_by_tv);
            exitTimeTv = (TextView) view.findViewById(R.id.exit_time);
            remarksTv = (TextView) view.findViewById(R.id.remarks_tv);
            gatePassId = (TextView) view.findViewById(R.id.gate_pass_id);
            goingWithParentTv = (TextView) view.findViewById(R.id.going_with_tv);
            contactNumberTv = (TextView) view.findViewById(R.id.contact_no_tv);
            picIv = (ImageView) view.findViewById(R.id.pic_iv);
            mDateTimeTv = (TextView) view.findViewById(R.id.date_time_tv);
            mCv = (TextView) view.findViewById(R.id.qr_tv);
        }
    }

    /**
     * The context argument is not stored; inflation takes the context from the parent view
     * instead.
     */
    public PendingGatePassRecyclerViewAdapter(Context mContext, ArrayList<StudentGatePassModel> gatePassList) {
        this.gatePassList = gatePassList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the layout's size params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_gate_pass_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StudentGatePassModel studentGatePassModel = gatePassList.get(position);

        holder.nameTv.setText(studentGatePassModel.getFullName());

        String permissionGivenBy = studentGatePassModel.getPermissionGivenBy();
        // Null or empty shows "--NA--"; exit time below uses the same test but keeps its "Exit
        // Time : " prefix in both cases.
        if(permissionGivenBy != null && permissionGivenBy.length() > 0) {
            holder.permissionGivenByTv.setText(permissionGivenBy);
        } else {
            holder.permissionGivenByTv.setText("--NA--");
        }

        String strTime = studentGatePassModel.getTime();
        if (strTime != null && strTime.length() > 0) {
            holder.exitTimeTv.setText("Exit Time : " + strTime);
        } else {
            holder.exitTimeTv.setText("Exit Time : --NA--");
        }

        holder.mCv.setTag(studentGatePassModel);
        holder.remarksTv.setText(studentGatePassModel.getReason());
        holder.gatePassId.setText(studentGatePassModel.getGatePassID());

        // With a parent only the relationship is shown; otherwise the escort's name is followed by
        // the relationship in parentheses.
        if (studentGatePassModel.getGoingWithParent())
            holder.goingWithParentTv.setText(studentGatePassModel.getRelationship());
        else
            holder.goingWithParentTv.setText(studentGatePassModel.getName() + " (" + studentGatePassModel.getRelationship() + ")");
        holder.contactNumberTv.setText(studentGatePassModel.getPointOfContactNum());

        // A non-empty photo URL is loaded by Picasso, falling back to the nopicture drawable on
        // error. Otherwise that drawable is loaded directly through the same resize, crop and
        // rounding, so cards with and without photos match.
        if (studentGatePassModel.getStudentPhoto() != null && studentGatePassModel.getStudentPhoto().length() > 0) {
            holder.picIv.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(studentGatePassModel.getStudentPhoto());
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(60, 2));
            requestCreator.resize(60, 60);
            requestCreator.centerCrop();
            requestCreator.into(holder.picIv);
        } else {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.nopicture);
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(60, 2));
            requestCreator.resize(60, 60);
            requestCreator.centerCrop();
            requestCreator.into(holder.picIv);
        }
        holder.mDateTimeTv.setText(studentGatePassModel.getDate());
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which redraws every card rather
     * than only changed ones.
     */
    public void updateList(ArrayList<StudentGatePassModel> gatePassList) {
        this.gatePassList = gatePassList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gatePassList.size();
    }
}
