package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.LearningVideoActivity;
import com.dalbenia.edify.model.LearningContentModel;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * a subject's videos, one card each (name, chapter-topic, views); a tap logs the view and plays the video
 */
public class LearningSubjectVideosAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<LearningContentModel> videos;
    public LayoutInflater inflater;
    public String subjectGUID;

    public LearningSubjectVideosAdapter(Context context, ArrayList<LearningContentModel> videos, String subjectGUID) {
        mContext = context;
        this.videos = videos;
        this.subjectGUID = subjectGUID;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_learning_subject_links, null);
            holder.mName = (TextView) convertView.findViewById(R.id.txv_topic);
            holder.mChapterTopic = (TextView) convertView.findViewById(R.id.txv_chapter_topic);
            holder.mDetails = (TextView) convertView.findViewById(R.id.txv_details);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mCV = (CardView) convertView.findViewById(R.id.cv);
            holder.mCV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LearningContentModel video = (LearningContentModel) v.getTag();
                    if (Utility.hasNetworkConnection(mContext)) {
                        Utility.saveVideoViewLog(mContext, subjectGUID, video.getChapterId(), video.getTopicId(), video.getId(), 0);
                        Intent intent = new Intent(mContext, LearningVideoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("VIDEO_URL", video.getFilePath());
                        intent.putExtra("SubjectGUID", subjectGUID);
                        intent.putExtra("ChapterId", video.getChapterId());
                        intent.putExtra("TopicId", video.getTopicId());
                        intent.putExtra("ResourceId", video.getId());
                        intent.putExtra("IsLearning", true);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LearningContentModel video = videos.get(position);
        holder.mCV.setTag(video);
        holder.mName.setText(video.getFileName());
        holder.mImg.setImageResource(R.drawable.video_icon);
        String chapter = video.getChapter();
        String topic = video.getTopic();
        if (chapter != null && chapter.length() > 0 && !chapter.equalsIgnoreCase("null")
                && topic != null && topic.length() > 0 && !topic.equalsIgnoreCase("null")) {
            holder.mChapterTopic.setText(chapter + "-" + topic);
            holder.mChapterTopic.setVisibility(View.VISIBLE);
        } else {
            holder.mChapterTopic.setVisibility(View.GONE);
        }
        holder.mDetails.setText(video.getViewCount() + " Views");
        return convertView;
    }

    public static class ViewHolder {
        public CardView mCV;
        public TextView mName;
        public TextView mChapterTopic;
        public TextView mDetails;
        public ImageView mImg;
    }
}
