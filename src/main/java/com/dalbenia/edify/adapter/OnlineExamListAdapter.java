/*
 * Shows online exams as recycler rows, each with a header that expands or collapses the exam's
 * subject list. The expanded flag lives on each exam model, not on the holder, so it survives
 * scrolling. Each bind stores the row's subject list and arrow on the exam, so showSubjects can
 * update them from the exam alone. The Syllabus and Result labels go through open, which starts
 * the chosen screen with the exam's id, name and date.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.OnlineExamResultActivity;
import com.dalbenia.edify.activity.OnlineExamSyllabusActivity;
import com.dalbenia.edify.model.OnlineExamModelClass;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * the online exams: a row per exam whose header opens and closes its subjects; Syllabus opens the exam's
 * syllabus and, once the exam is done, Result its result (both with OnlineExaminationId, ExamName, ExamDate)
 */
public class OnlineExamListAdapter extends RecyclerView.Adapter<OnlineExamListAdapter.ExamViewHolder> {

    public Context mContext;
    public ArrayList<OnlineExamModelClass> examList;
    public Typeface fontMuseo;

    public OnlineExamListAdapter(Context context, ArrayList<OnlineExamModelClass> list) {
        mContext = context;
        examList = list;
        // The typeface is loaded from assets once per adapter and applied to every holder's text
        // views in ExamViewHolder.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_online_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(ExamViewHolder holder, int position) {
        final OnlineExamModelClass exam = examList.get(position);
        holder.mExamName.setText(Utility.fromHtml(exam.getExamName()));
        holder.mExamDate.setText(exam.getExamDate());
        // The exam keeps references to the views of the row it was bound to last. showSubjects,
        // which the header click calls, depends on them.
        exam.setSubjectsView(holder.mSubjects);
        exam.setArrowImg(holder.mArrow);
        // An exam with null subjects leaves the list with no adapter, so it shows no rows.
        holder.mSubjects.setAdapter(exam.getOnlineExamSubjects() != null ? new OnlineExamSubjectAdapter(mContext, exam.getOnlineExamSubjects()) : null);
        // Reapplies the exam's saved expanded state, because this holder may last have shown a
        // different exam.
        showSubjects(exam);
        // Result shows only when isExamDone is exactly 1; any other value hides it.
        holder.mResult.setVisibility(exam.isExamDone == 1 ? View.VISIBLE : View.GONE);

        // The listeners are replaced on every bind, so each captures the exam this row shows now.
        holder.mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exam.setExpanded(!exam.isExpanded());
                showSubjects(exam);
            }
        });
        holder.mResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(OnlineExamResultActivity.class, exam);
            }
        });
        holder.mSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(OnlineExamSyllabusActivity.class, exam);
            }
        });
    }

    public final void showSubjects(OnlineExamModelClass exam) {
        exam.getSubjectsView().setVisibility(exam.isExpanded() ? View.VISIBLE : View.GONE);
        // The arrow turns 90 degrees when the list is open and goes back to 0 when it is closed.
        exam.getArrowImg().setRotation(exam.isExpanded() ? 90 : 0);
    }

    public final void open(Class<?> screen, OnlineExamModelClass exam) {
        Intent intent = new Intent(mContext, screen);
        // Needed because startActivity is called on a Context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("OnlineExaminationId", exam.getOnlineExaminationId());
        intent.putExtra("ExamName", exam.getExamName());
        intent.putExtra("ExamDate", exam.getExamDate());
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    /**
     * A non-static inner class, so each holder can read the adapter's fontMuseo.
     */
    public class ExamViewHolder extends RecyclerView.ViewHolder {
        public View mHeader;
        public TextView mExamName, mExamDate, mResult, mSyllabus;
        public ImageView mArrow;
        public ExpandedListViewCustom mSubjects;

        public ExamViewHolder(View itemView) {
            super(itemView);
            mHeader = itemView.findViewById(R.id.ll_exam_header);
            mExamName = itemView.findViewById(R.id.txv_exam_name);
            mExamDate = itemView.findViewById(R.id.txv_exam_date);
            mArrow = itemView.findViewById(R.id.img_arrow);
            mSubjects = itemView.findViewById(R.id.lst_subjects);
            mResult = itemView.findViewById(R.id.txv_view_result);
            mSyllabus = itemView.findViewById(R.id.txv_syllabus);
            mExamName.setTypeface(fontMuseo, Typeface.BOLD);
            mExamDate.setTypeface(fontMuseo);
            mResult.setTypeface(fontMuseo, Typeface.BOLD);
            mSyllabus.setTypeface(fontMuseo, Typeface.BOLD);
        }
    }
}
