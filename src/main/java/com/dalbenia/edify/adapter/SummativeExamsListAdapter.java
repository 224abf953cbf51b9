/*
 * Shows summative exams in a RecyclerView, one card per exam with name, date, time, duration,
 * maximum marks, optional obtained marks and action links. onBindViewHolder fills a card from
 * examList and picks which links appear from the exam's status and upload flag. Link taps go to
 * the SummativeExam callback passed to the constructor. The callback receives the exam model read
 * back from the tapped view's tag, and a null callback makes taps do nothing.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SummativeExamModelClass;

import java.util.ArrayList;

public class SummativeExamsListAdapter extends RecyclerView.Adapter<SummativeExamsListAdapter.StudentListViewHolder> {

    public Context mContext;
    public ArrayList<SummativeExamModelClass> examList = new ArrayList<>();
    public Typeface fontMuseo;
    /**
     * Receiver for the three link actions; it may be null, and every listener checks for that
     * before calling it.
     */
    public SummativeExam summativeExam;

    /**
     * Implemented by the hosting screen; each method receives the exam of the card whose link was
     * tapped.
     */
    public interface SummativeExam {
        void viewAnswerSheet(SummativeExamModelClass examModelClass);

        void uploadAnswers(SummativeExamModelClass examModelClass);

        void viewQuestionPaper(SummativeExamModelClass examModelClass);
    }

    public SummativeExamsListAdapter(Context context, ArrayList<SummativeExamModelClass> list,SummativeExam summativeExam) {
        super();
        this.mContext = context;
        this.examList = list;
        this.summativeExam = summativeExam;
        // The font is loaded once per adapter and applied by every view holder created afterwards.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public StudentListViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_summative_exam, parent, false);
        return new StudentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentListViewHolder holder, int i) {
        SummativeExamModelClass examModel = examList.get(i);
        holder.mExamName.setText(examModel.getExamName());
        holder.mExamDate.setText(examModel.getExamDate());
        holder.mTime.setText("Time: " + examModel.getTime());
        holder.mDuration.setText("Duration: " + examModel.getDuration());
        holder.mMaxMarks.setText("Max Marks: " + examModel.getMaxMarks());

        String marks = examModel.getMarks();
        // Obtained marks appear only when present. Null, empty or the literal "null" hide the row
        // with GONE so it takes no space. The explicit VISIBLE in the other branch brings it back
        // on a recycled card.
        if (marks != null && marks.length() > 0 && !marks.equalsIgnoreCase("null")) {
            holder.mMarks.setText("Marks: " + examModel.getMarks());
            holder.mMarks.setVisibility(View.VISIBLE);
        } else {
            holder.mMarks.setVisibility(View.GONE);
        }

        // Each link stores its exam so the listeners read the model from the clicked view at tap
        // time rather than from a captured variable.
        holder.mQuestionPaper.setTag(examModel);
        holder.mUploadAnswers.setTag(examModel);
        holder.mViewResults.setTag(examModel);

        // Listeners are replaced on every bind, and each forwards to the callback only when one is
        // set.
        holder.mQuestionPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass data = (SummativeExamModelClass) v.getTag();
                if (summativeExam != null) {
                    summativeExam.viewQuestionPaper(data);
                }
            }
        });

        holder.mViewResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass data = (SummativeExamModelClass) v.getTag();
                if (summativeExam != null) {
                    summativeExam.viewAnswerSheet(data);
                }
            }
        });

        holder.mUploadAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass data = (SummativeExamModelClass) v.getTag();
                if (summativeExam != null) {
                    summativeExam.uploadAnswers(data);
                }
            }
        });

        // Visibility is reset to a baseline on every bind because holders are recycled: buttons
        // and the question paper link shown, upload and results hidden, and the expired notice
        // always hidden.
        holder.mDueDateExpired.setVisibility(View.GONE);
        holder.mButtonsRL.setVisibility(View.VISIBLE);
        holder.mQuestionPaper.setVisibility(View.VISIBLE);
        holder.mUploadAnswers.setVisibility(View.GONE);
        holder.mViewResults.setVisibility(View.GONE);

        // Status 0 with isUpload 1 adds the upload link, and status 1 adds the results link. For
        // example, status 0 with isUpload 0, or any status other than 0 or 1, leaves only the
        // question paper link.
        if (examModel.getStatus() == 0 && examModel.getIsUpload() == 1) {
            holder.mUploadAnswers.setVisibility(View.VISIBLE);
        } else if (examModel.getStatus() == 1) {
            holder.mViewResults.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    /**
     * Declared as an inner class so its constructor can apply the outer adapter's fontMuseo. It
     * looks up every card view once per inflated layout.
     */
    public class StudentListViewHolder extends RecyclerView.ViewHolder {
        public TextView mExamName, mExamDate, mTime, mDuration, mMaxMarks, mMarks,
                mQuestionPaper, mUploadAnswers, mViewResults, mDueDateExpired;
        public RelativeLayout mButtonsRL;

        public StudentListViewHolder(View itemView) {
            super(itemView);
            mExamName = (TextView) itemView.findViewById(R.id.txv_exam_name);
            mExamDate = (TextView) itemView.findViewById(R.id.txv_date);
            mTime = (TextView) itemView.findViewById(R.id.txv_time);
            mDuration = (TextView) itemView.findViewById(R.id.txv_duration);
            mMaxMarks = (TextView) itemView.findViewById(R.id.txv_max_marks);
            mMarks = (TextView) itemView.findViewById(R.id.txv_marks);
            mQuestionPaper = (TextView) itemView.findViewById(R.id.txv_view_question_paper);
            mUploadAnswers = (TextView) itemView.findViewById(R.id.txv_upload_answers);
            mViewResults = (TextView) itemView.findViewById(R.id.txv_view_results);
            mDueDateExpired = (TextView) itemView.findViewById(R.id.txv_due_date_expired);
            mButtonsRL = (RelativeLayout) itemView.findViewById(R.id.rl_buttons);

            mExamName.setTypeface(fontMuseo);
            mExamDate.setTypeface(fontMuseo);
            mTime.setTypeface(fontMuseo);
            mDuration.setTypeface(fontMuseo);
            mMaxMarks.setTypeface(fontMuseo);
            mMarks.setTypeface(fontMuseo);
            // The four action labels use the bold style of the same font so they stand apart from
            // the data fields.
            mQuestionPaper.setTypeface(fontMuseo, Typeface.BOLD);
            mUploadAnswers.setTypeface(fontMuseo, Typeface.BOLD);
            mViewResults.setTypeface(fontMuseo, Typeface.BOLD);
            mDueDateExpired.setTypeface(fontMuseo, Typeface.BOLD);
        }
    }
}
