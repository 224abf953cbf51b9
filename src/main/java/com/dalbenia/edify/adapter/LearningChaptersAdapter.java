/*
 * Feeds a list with one card per chapter, showing the chapter name, read and total topic counts, a
 * progress bar with a matching percentage label, a two-digit sequence number, and badges for file,
 * link and video counts. getView inflates a row and looks up its child views only when no recycled
 * row is passed in, and keeps them in a ViewHolder for reuse. The Start button gets its click
 * listener once per inflated row and finds its chapter through a position tag that is reset on
 * every bind. A click goes to the ViewTopics callback only if the chapter has at least one topic
 * and a callback was supplied.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LearningChapterModelClass;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LearningChaptersAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Replaced in the constructor by the caller's list; getCount reads its size directly, so the
     * list must be non-null before the adapter is attached.
     */
    public ArrayList<LearningChapterModelClass> chapters = new ArrayList<>();

    public LayoutInflater inflater;

    public Typeface fontMuseo;

    /**
     * May be null, in which case Start clicks do nothing.
     */
    public ViewTopics viewTopics;

    public LearningChaptersAdapter(Context context, Activity activity,
                                   ArrayList<LearningChapterModelClass> _chapters, String subjectGUID, ViewTopics viewTopics) {

        mContext = context;
        chapters = _chapters;
        this.viewTopics = viewTopics;

        // Fetched once and reused for every row inflated by getView.
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // The typeface is loaded from assets once per adapter and applied to each newly inflated
        // row rather than on every bind.
        if (Build.VERSION.SDK_INT >= 16) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }

    }


    @Override
    public int getCount() {
        return chapters.size();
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

        ViewHolder holder = null;

        // Only a fresh row is inflated and wired up; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with no parent, so the layout params on the row's root element are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.list_item_learning_chapters, null);

            holder.mChapter = (TextView) convertView.findViewById(R.id.txv_chapter);

            holder.mNoOfTopics = (TextView) convertView.findViewById(R.id.txv_topic_count);
            holder.mPercentage = (TextView) convertView.findViewById(R.id.txv_percentage);
            holder.mSequenceNo = (TextView) convertView.findViewById(R.id.txv_chapter_sequence_no);

            holder.mFilesCount = (TextView) convertView.findViewById(R.id.txv_file_count);
            holder.mLinksCount = (TextView) convertView.findViewById(R.id.txv_link_count);
            holder.mVideosCount = (TextView) convertView.findViewById(R.id.txv_video_count);

            holder.mStart = (TextView) convertView.findViewById(R.id.txv_start);

            CardView mCV = (CardView) convertView.findViewById(R.id.cv);

            holder.mPB = (ProgressBar) convertView.findViewById(R.id.pr_topics);

            holder.mFilesRL = (RelativeLayout) convertView.findViewById(R.id.rl_files);
            holder.mLinksRL = (RelativeLayout) convertView.findViewById(R.id.rl_links);
            holder.mVideosRL = (RelativeLayout) convertView.findViewById(R.id.rl_videos);

            // Fonts are set here, at inflation, because they are the same for every chapter and
            // survive recycling.
            holder.mChapter.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mNoOfTopics.setTypeface(fontMuseo);
            holder.mPercentage.setTypeface(fontMuseo);
            holder.mFilesCount.setTypeface(fontMuseo);
            holder.mLinksCount.setTypeface(fontMuseo);
            holder.mVideosCount.setTypeface(fontMuseo);

            // The listener belongs to the row view rather than to one position, so it must read
            // the current position from the button's tag instead of capturing it.
            holder.mStart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    int position = (Integer) v.getTag();
                    LearningChapterModelClass chapter = chapters.get(position);

                    // Chapters with zero topics are ignored, as are all clicks when no callback
                    // was given.
                    if (chapter.getTopicsCount() > 0 && viewTopics != null) {
                        viewTopics.viewTopics(chapter, position);
                    }

                }
            });

            // Storing the holder lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LearningChapterModelClass chapter = chapters.get(position);
        // Reset on every bind so that a recycled row's button refers to the chapter it now shows.
        holder.mStart.setTag(position);

        String chapterName = chapter.getChapterName();
        Utility.setTextViewText(holder.mChapter, chapterName);

        int readTopicsCount = chapter.getReadTopicsCount();
        int topicsCount = chapter.getTopicsCount();
        // For example, 3 of 8 topics read gives "3/8 Topics".
        holder.mNoOfTopics.setText(readTopicsCount + "/" + topicsCount + " Topics");

        double percentage = chapter.getReadPercentage();
        // The cast truncates, so 66.9 shows as 66 on the bar.
        holder.mPB.setProgress((int) percentage);

        // The pattern prints at most two decimals and drops trailing zeros: 66.666 gives "66.67%",
        // and 50.0 gives "50%".
        holder.mPercentage.setText(new DecimalFormat("##.##").format(percentage) + "%");

        // Positions are zero-based, so position 0 shows "01", position 8 shows "09" and position 9
        // shows "10".
        int sequenceNo = (position + 1);
        String strSequenceNo;
        if (sequenceNo < 10) {
            strSequenceNo = "0" + sequenceNo;
        } else {
            strSequenceNo = String.valueOf(sequenceNo);
        }
        holder.mSequenceNo.setText(strSequenceNo);

        // Set Color according to completion
        if (percentage > 0) {
            // Every branch sets both the color and the label, because a recycled row keeps
            // whatever the previous chapter left. Only exactly 100 counts as complete; 99.99 still
            // shows "Resume Reading".
            holder.mPercentage.setTextColor(mContext.getResources().getColor(R.color.green));

            if (percentage == 100) {
                holder.mStart.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.mStart.setText("Revise Again");
            } else {
                holder.mStart.setTextColor(mContext.getResources().getColor(R.color.yellow_dark));
                holder.mStart.setText("Resume Reading");
            }

        } else {
            // Reached when the percentage is zero or below: red percentage label and a "Start
            // Reading" prompt.
            holder.mPercentage.setTextColor(mContext.getResources().getColor(R.color.mcb_red));
            holder.mStart.setTextColor(mContext.getResources().getColor(R.color.mcb_blue));
            holder.mStart.setText("Start Reading");
        }

        // Show file/link/video count
        if (chapter.getFilesCount() > 0) {

            // Each badge is set to VISIBLE or GONE on every bind so that recycled rows never keep
            // a badge from another chapter. GONE collapses the space for a zero count.
            holder.mFilesCount.setText(String.valueOf(chapter.getFilesCount()));
            holder.mFilesRL.setVisibility(View.VISIBLE);
        } else {
            holder.mFilesRL.setVisibility(View.GONE);
        }

        if (chapter.getLinksCount() > 0) {

            holder.mLinksCount.setText(String.valueOf(chapter.getLinksCount()));
            holder.mLinksRL.setVisibility(View.VISIBLE);
        } else {
            holder.mLinksRL.setVisibility(View.GONE);
        }

        if (chapter.getVideoCount() > 0) {
            holder.mVideosCount.setText(String.valueOf(chapter.getVideoCount()));
            holder.mVideosRL.setVisibility(View.VISIBLE);
        } else {
            holder.mVideosRL.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so that binding needs no further lookups.
     */
    public static class ViewHolder {

        public TextView mChapter;
        public TextView mSequenceNo;
        public TextView mNoOfTopics;
        public TextView mPercentage;
        public ProgressBar mPB;

        public TextView mStart;

        public TextView mFilesCount;
        public TextView mLinksCount;
        public TextView mVideosCount;

        public RelativeLayout mFilesRL;
        public RelativeLayout mLinksRL;
        public RelativeLayout mVideosRL;
    }

    /**
     * Implemented by the host to open a chapter's topics. It receives the chapter and its position
     * in the list.
     */
    public interface ViewTopics {
         void viewTopics(LearningChapterModelClass chapter, int position);
    }
}
