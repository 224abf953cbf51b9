/*
 * Shows online assignments in a RecyclerView: each card holds the subject, title, dates, max
 * marks, chapters, attachment count, a colored initial badge and an action label whose text
 * depends on submission and date state. onBindViewHolder stores the adapter position on the two
 * clickable labels, and the listeners made in MyViewHolder parse that tag back and look the model
 * up in assignmentsList, so the list must match what was last bound. A submitted assignment opens
 * DetailedOnlineAssignmentActivity. An unsubmitted one whose start flag is 1 opens
 * SubmitOnlineAssignmentActivity, and the main label also requires the deadline flag not to be 1.
 * academicYearId from the constructor is passed with every launch.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DetailedOnlineAssignmentActivity;
import com.dalbenia.edify.activity.SubmitOnlineAssignmentActivity;
import com.dalbenia.edify.model.OnlineAssignmentModel;
import com.dalbenia.edify.utils.Constants;

import java.util.ArrayList;

public class OnlineAssignmentRecyclersAdapter extends RecyclerView.Adapter<OnlineAssignmentRecyclersAdapter.MyViewHolder> {
    public Context context;
    public ArrayList<OnlineAssignmentModel> assignmentsList;
    /**
     * Sent as the "AcademicYearId" extra to both the detail and the submit activities.
     */
    public int academicYearId;

    /**
     * An inner (non-static) class, so its listeners can read the adapter's assignmentsList,
     * context and academicYearId directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView subject, submisionDate, heading, submitViewExpireTv, assignDate, maxMarks, mAttachmentCount, mTxv, mChapters, mViewAssignment;


        public MyViewHolder(View view) {
            super(view);
            MaterialCardView cv = (MaterialCardView) view.findViewById(R.id.cv);
            subject = (TextView) view.findViewById(R.id.subject_assignments);
            submisionDate = (TextView) view.findViewById(R.id.assignment_due);
            heading = (TextView) view.findViewById(R.id.heading_assignments);
            submitViewExpireTv = (TextView) view.findViewById(R.id.submit_view_expire_tv);
            assignDate = (TextView) view.findViewById(R.id.assignment_date_tv);
            maxMarks = (TextView) view.findViewById(R.id.max_marks_tv);
            mAttachmentCount = (TextView) view.findViewById(R.id.txv_attachment_count);
            mTxv = (TextView) view.findViewById(R.id.txv);
            mChapters = view.findViewById(R.id.txv_chapters);
            mViewAssignment = view.findViewById(R.id.txv_view_assignment);

            // The branches match the label text set in onBindViewHolder: "View Answer" opens the
            // detail screen, "Submit Now" (started is 1 and deadline is not 1) opens the submit
            // screen, and the expired and not-yet-open states fall through with no action.
            submitViewExpireTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer position set in onBindViewHolder; toString, trim and
                    // parseInt turn it back into an index into assignmentsList.
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    OnlineAssignmentModel res = assignmentsList.get(position);
                    String chapters = res.getChapters();
                    if (res.getSubmitted()) {
                        Intent viewAssignmentIntent = new Intent(context, DetailedOnlineAssignmentActivity.class);
                        viewAssignmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        viewAssignmentIntent.putExtra("AssignmentId", res.getAssignmentId());
                        viewAssignmentIntent.putExtra("QuestionBankQuestionId", res.getQuestionBankQuestionId());
                        viewAssignmentIntent.putExtra("AcademicYearId", academicYearId);
                        viewAssignmentIntent.putExtra("Chapters", chapters);
                        context.startActivity(viewAssignmentIntent);
                    } else if (res.getChkDeadLineDate() != 1 && res.getIsAssignmentDateStarted() == 1) {
                        Intent submitAssignmentIntent = new Intent(context, SubmitOnlineAssignmentActivity.class);
                        submitAssignmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        submitAssignmentIntent.putExtra("AssignmentId", res.getAssignmentId());
                        submitAssignmentIntent.putExtra("QuestionBankQuestionId", res.getQuestionBankQuestionId());
                        submitAssignmentIntent.putExtra("AcademicYearId", academicYearId);
                        submitAssignmentIntent.putExtra("Chapters", chapters);
                        submitAssignmentIntent.putExtra("AssignmentDate", res.getAssignmentDate());
                        submitAssignmentIntent.putExtra("Title", res.getTitle());
                        submitAssignmentIntent.putExtra("IsAssignmentDateStarted", res.getIsAssignmentDateStarted());
                        submitAssignmentIntent.putExtra("ChkDeadLineDate", res.getChkDeadLineDate());
                        context.startActivity(submitAssignmentIntent);
                    }
                }
            });

            // This label is made visible only for unsubmitted, started items whose deadline flag
            // is 1. Its branch therefore leaves out the deadline check and opens the submit screen
            // with ChkDeadLineDate 1 passed along.
            mViewAssignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    OnlineAssignmentModel res = assignmentsList.get(position);
                    String chapters = res.getChapters();
                    if (res.getSubmitted()) {
                        Intent viewAssignmentIntent = new Intent(context, DetailedOnlineAssignmentActivity.class);
                        viewAssignmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        viewAssignmentIntent.putExtra("AssignmentId", res.getAssignmentId());
                        viewAssignmentIntent.putExtra("QuestionBankQuestionId", res.getQuestionBankQuestionId());
                        viewAssignmentIntent.putExtra("AcademicYearId", academicYearId);
                        viewAssignmentIntent.putExtra("Chapters", chapters);
                        context.startActivity(viewAssignmentIntent);
                    } else if (res.getIsAssignmentDateStarted() == 1) {
                        Intent submitAssignmentIntent = new Intent(context, SubmitOnlineAssignmentActivity.class);
                        submitAssignmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        submitAssignmentIntent.putExtra("AssignmentId", res.getAssignmentId());
                        submitAssignmentIntent.putExtra("QuestionBankQuestionId", res.getQuestionBankQuestionId());
                        submitAssignmentIntent.putExtra("AcademicYearId", academicYearId);
                        submitAssignmentIntent.putExtra("Chapters", chapters);
                        submitAssignmentIntent.putExtra("AssignmentDate", res.getAssignmentDate());
                        submitAssignmentIntent.putExtra("Title", res.getTitle());
                        submitAssignmentIntent.putExtra("IsAssignmentDateStarted", res.getIsAssignmentDateStarted());
                        submitAssignmentIntent.putExtra("ChkDeadLineDate", res.getChkDeadLineDate());
                        context.startActivity(submitAssignmentIntent);
                    }
                }
            });
        }
    }

    /**
     * Keeps the passed list object itself, so callers that change it must notify the adapter for
     * positions and tags to stay in line.
     */
    public OnlineAssignmentRecyclersAdapter(Context context, ArrayList<OnlineAssignmentModel> assignmentsList, int academicYearIDefined) {
        this.assignmentsList = assignmentsList;
        this.context = context;
        this.academicYearId = academicYearIDefined;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_assignments_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OnlineAssignmentModel model = assignmentsList.get(position);
        String title = model.getTitle();
        String chapters = model.getChapters();



        // Subject, title and chapters go through Html.fromHtml, so markup in these fields is
        // rendered rather than shown literally.
        holder.subject.setText(Html.fromHtml(model.getSubjectName()));

        holder.assignDate.setText(model.getAssignmentDate());
        holder.submisionDate.setText(model.getDeadlineDate());
        holder.heading.setText(Html.fromHtml(title));
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource ID.
        holder.maxMarks.setText(String.valueOf(model.getMaxMarks()));

        // Cycle through the palette when there are more items than colors
        int newPosition;
        // For example, with a palette of 5 colors, positions 0 to 4 use themselves and position 7
        // uses color 2, so the index into Constants.colors stays in range.
        if (position >= Constants.size)
            newPosition = position % Constants.size;
        else newPosition = position;
        // A new rounded drawable (corner radius 20 pixels) is made on each bind, so badges do not
        // share one mutable background.
        GradientDrawable attendee = new GradientDrawable();
        attendee.setColor(ContextCompat.getColor(context, Constants.colors[newPosition]));
        attendee.setCornerRadius(20);
        holder.mTxv.setBackground(attendee);
        // The title must be non-null and non-empty, since its first character becomes the badge
        // text.
        holder.mTxv.setText(String.valueOf(title.charAt(0)));

        // For example, 1 file shows "1 Attachment", 3 files show "3 Attachments", and 0 files hide
        // the view.
        if (model.getAssignmentFilesCount() > 0) {
            if (model.getAssignmentFilesCount() == 1) {
                holder.mAttachmentCount.setText("1 Attachment");
            } else {
                holder.mAttachmentCount.setText(model.getAssignmentFilesCount() + " Attachments");
            }
            holder.mAttachmentCount.setVisibility(View.VISIBLE);
        } else {
            holder.mAttachmentCount.setVisibility(View.GONE);
        }

        if (chapters != null && chapters.length() > 0 && !chapters.equalsIgnoreCase("null")) {
            holder.mChapters.setText(Html.fromHtml(chapters));
            holder.mChapters.setVisibility(View.VISIBLE);
        } else {
            holder.mChapters.setVisibility(View.GONE);
        }

        // Reset on every bind because a recycled holder may still have this label visible from an
        // expired item; only the expired branch below shows it again.
        holder.mViewAssignment.setVisibility(View.GONE);

        if (model != null) {
            // Submitted items take priority over the date flags; otherwise, the start flag and
            // then the deadline flag pick between "Submit Now", "Submission Date Expired!" and
            // "Submission opens on <date>".
            if (model.getSubmitted()) {
                holder.submitViewExpireTv.setText("View Answer");
                holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.blue));
            } else if (model.getIsAssignmentDateStarted() == 1) {
                if (model.getChkDeadLineDate() == 1) {
                    holder.mViewAssignment.setVisibility(View.VISIBLE);
                    holder.submitViewExpireTv.setText("Submission Date Expired!");
                    holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.mcb_red));
                    // Each branch sets text, color and underline explicitly so that no style from
                    // the holder's previous item remains.
                    holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    holder.submitViewExpireTv.setText("Submit Now");
                    holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.blue));
                }
            } else {
                // A not-yet-started item gets plain black text that shows its assignment date; the
                // click listener takes no action for this state.
                holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                holder.submitViewExpireTv.setText("Submission opens on " + model.getAssignmentDate());
                holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        // Positions are re-tagged on every bind, because a holder moved to a new position must
        // report that position when clicked.
        holder.submitViewExpireTv.setTag(position);
        holder.mViewAssignment.setTag(position);

    }

    @Override
    public int getItemCount() {
        return assignmentsList.size();
    }
}
