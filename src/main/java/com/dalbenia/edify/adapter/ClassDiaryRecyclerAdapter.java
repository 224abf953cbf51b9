/*
 * Binds a RecyclerView one row per diary entry, each showing the subject, class work and home work
 * text plus three attachment lists. onBindViewHolder fills the text and then calls setFiles for
 * class work, home work and the remaining attachments. Each call merges that kind's files with its
 * videos or images into one list and hands it to a new DetailAdapter tagged "ClassDiary". The
 * context and activity given at construction go to every DetailAdapter this adapter creates.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.DiaryModelClass;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.utils.ExpandedListViewCustom;

import java.util.ArrayList;

/**
 * One diary entry a row: the subject, class work and home work with their attachments, and the other attachments
 */
public class ClassDiaryRecyclerAdapter extends RecyclerView.Adapter<ClassDiaryRecyclerAdapter.DiaryViewHolder> {
    public Context context;
    public Activity activity;
    public ArrayList<DiaryModelClass> mDiaryList;

    public ClassDiaryRecyclerAdapter(Context context, Activity activity, ArrayList<DiaryModelClass> diaryList) {
        this.context = context;
        this.activity = activity;
        this.mDiaryList = diaryList;
    }

    /**
     * Non-static inner class; it looks up the six views once per inflated row, so binding does no
     * view lookups.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView mSubjectName, mClassWork, mHomeWork;
        public ExpandedListViewCustom mClassWorkFiles, mHomeWorkFiles, mOtherFiles;

        public DiaryViewHolder(View view) {
            super(view);
            mSubjectName = (TextView) view.findViewById(R.id.diary_subject_name);
            mClassWork = (TextView) view.findViewById(R.id.diary_class_work);
            mHomeWork = (TextView) view.findViewById(R.id.diary_home_work);
            mClassWorkFiles = (ExpandedListViewCustom) view.findViewById(R.id.diary_class_work_files);
            mHomeWorkFiles = (ExpandedListViewCustom) view.findViewById(R.id.diary_home_work_files);
            mOtherFiles = (ExpandedListViewCustom) view.findViewById(R.id.diary_other_files);
        }
    }

    @NonNull
    @Override
    public DiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_class_diary, parent, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryViewHolder holder, int position) {
        DiaryModelClass diary = mDiaryList.get(position);
        holder.mSubjectName.setText(diary.getSubjectName());
        holder.mClassWork.setText(diary.getClassWork());
        holder.mHomeWork.setText(diary.getHomeWork());
        setFiles(holder.mClassWorkFiles, diary.getClassWorkFileList(), diary.getClassWorkVideoOrImgList());
        setFiles(holder.mHomeWorkFiles, diary.getHomeWorkFileList(), diary.getHomeWorkVideoOrImgList());
        setFiles(holder.mOtherFiles, diary.getFileList(), diary.getVideoOrImgList());
    }

    // Files and videos or images of one kind go in one list; an empty list is hidden.
    public final void setFiles(ExpandedListViewCustom listView, ArrayList<FilePathModelClass> files, ArrayList<FilePathModelClass> videoOrImgs) {
        // The list is built fresh on each call, so the diary model's own lists are not changed.
        // Files come first, then videos or images: two files and one video give three rows in that
        // order.
        ArrayList<FilePathModelClass> all = new ArrayList<>();
        if (files != null) {
            all.addAll(files);
        }
        if (videoOrImgs != null) {
            all.addAll(videoOrImgs);
        }
        // Visibility is set in both branches because holders are recycled. Without VISIBLE here, a
        // row whose earlier entry had no attachments would stay hidden. When both lists are null
        // or empty, the list is GONE.
        if (all.size() > 0) {
            listView.setAdapter(new DetailAdapter(context, activity, all, "ClassDiary"));
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null diary list counts as no rows.
        return mDiaryList == null ? 0 : mDiaryList.size();
    }
}
