/*
 * Shows a chapter's topics as a grid of cards. Each card carries its own nested list of the
 * topic's files, links and videos, backed by a fresh LearningTopicContentsAdapter. Three click
 * listeners are made once per inflated card. Each reads its topic from the tag of the view that
 * was clicked, and getView refreshes those tags on every bind. The card opens the description
 * screen with the subtopics joined into one string, the Questions label opens the assessment
 * screen, and the Overview label opens the topic's content screen. All three are started from the
 * Activity given to the constructor.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.LearningAssessmentQuestionsActivity;
import com.dalbenia.edify.activity.LearningTopicDescriptionActivity;
import com.dalbenia.edify.activity.LearningTopicWiseContentActivity;
import com.dalbenia.edify.model.LearningSubTopicModelClass;
import com.dalbenia.edify.model.LearningTopicContentModelClass;
import com.dalbenia.edify.model.LearningTopicModelClass;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * The topic grid of a chapter: each cell shows "chapter.topic" and the topic's name, the student's
 * counts, and the topic's files, links and videos. The cell opens the topic's description,
 * Questions its exercise (when it has questions), Overview the topic's page.
 */
public class LearningTopicsAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    public ArrayList<LearningTopicModelClass> topics;
    public LayoutInflater inflater;
    public String subjectName, subjectGUID;
    /**
     * The chapter's sequence number is the first half of each card's "chapter.topic" label.
     */
    public int chapterId, chapterSequenceNo;

    public LearningTopicsAdapter(Context context, Activity activity, ArrayList<LearningTopicModelClass> topics, String subjectName,
                                 String subjectGUID, int chapterId, int chapterSequenceNo) {
        mContext = context;
        this.activity = activity;
        this.topics = topics;
        this.subjectName = subjectName;
        this.subjectGUID = subjectGUID;
        this.chapterId = chapterId;
        this.chapterSequenceNo = chapterSequenceNo;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Unlike the contents adapter, this one expects topics to be non-null.
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The listeners below are made only for new views. They find the topic through the clicked
        // view's tag, never through a captured position, so recycled cards open the topic they
        // currently show.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_learning_topic, null);
            holder.mCV = (CardView) convertView.findViewById(R.id.cv);
            holder.mSequenceNo = (TextView) convertView.findViewById(R.id.txv_topic_sequence_no);
            holder.mTopic = (TextView) convertView.findViewById(R.id.txv_topic);
            holder.mDetails = (TextView) convertView.findViewById(R.id.txv_details);
            holder.mQuestions = (TextView) convertView.findViewById(R.id.txv_questions);
            holder.mOverview = (TextView) convertView.findViewById(R.id.txv_overview);
            holder.mItems = (NonScrollListView) convertView.findViewById(R.id.lst_items);
            holder.mCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearningTopicModelClass topic = (LearningTopicModelClass) v.getTag();
                    Intent intent = new Intent(activity, LearningTopicDescriptionActivity.class);
                    intent.putExtra("ChapterId", chapterId);
                    intent.putExtra("SubjectName", subjectName);
                    intent.putExtra("SubjectGUID", subjectGUID);
                    // A single comma-separated string built by subTopics; it is empty when the
                    // topic has no parts.
                    intent.putExtra("SubTopic", subTopics(topic));
                    intent.putExtra("TopicId", topic.getTopicId());
                    intent.putExtra("TopicName", topic.getTopicName());
                    intent.putExtra("Description", topic.getDescription());
                    activity.startActivity(intent);
                }
            });
            holder.mQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearningTopicModelClass topic = (LearningTopicModelClass) v.getTag();
                    Intent intent = new Intent(activity, LearningAssessmentQuestionsActivity.class);
                    intent.putExtra("ChapterId", chapterId);
                    intent.putExtra("SubjectName", subjectName);
                    intent.putExtra("SubjectGUID", subjectGUID);
                    intent.putExtra("TopicId", topic.getTopicId());
                    intent.putExtra("TopicName", topic.getTopicName());
                    activity.startActivity(intent);
                }
            });
            holder.mOverview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearningTopicModelClass topic = (LearningTopicModelClass) v.getTag();
                    // The overview screen receives only the topic and subject, with no chapter or
                    // GUID.
                    Intent intent = new Intent(activity, LearningTopicWiseContentActivity.class);
                    intent.putExtra("TopicId", topic.getTopicId());
                    intent.putExtra("TopicName", topic.getTopicName());
                    intent.putExtra("SubjectName", subjectName);
                    activity.startActivity(intent);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LearningTopicModelClass topic = topics.get(position);
        // Each clickable view gets the current topic here, and the listeners set above rely on it.
        holder.mCV.setTag(topic);
        holder.mQuestions.setTag(topic);
        holder.mOverview.setTag(topic);
        // For example, chapter sequence 3 and topic sequence 2 read "3.2".
        holder.mSequenceNo.setText(chapterSequenceNo + "." + topic.getSequenceNo());
        Utility.setTextViewText(holder.mTopic, topic.getTopicName());
        // For example, 4 notes, 10 views and a read count of 1 read "4 Notes, 10 Views, Read". A
        // read count of 0 drops the ", Read".
        holder.mDetails.setText(topic.getNotesCount() + " Notes, " + topic.getViewCount() + " Views"
                + (topic.getReadCount() > 0 ? ", Read" : ""));
        holder.mQuestions.setText(topic.getQuestionsCount() + " Questions");
        // With no questions the label is hidden, so the assessment screen cannot be opened for
        // that topic.
        holder.mQuestions.setVisibility(topic.getQuestionsCount() > 0 ? View.VISIBLE : View.GONE);

        // Files come first, then links, then videos; a null group is skipped, not treated as an
        // error.
        ArrayList<LearningTopicContentModelClass> items = new ArrayList<>();
        if (topic.getFiles() != null) {
            items.addAll(topic.getFiles());
        }
        if (topic.getLinks() != null) {
            items.addAll(topic.getLinks());
        }
        if (topic.getVideos() != null) {
            items.addAll(topic.getVideos());
        }
        // A new nested adapter is built on every bind, with this topic's id, so the views it logs
        // and the extras it sends name this card's topic.
        holder.mItems.setAdapter(new LearningTopicContentsAdapter(mContext, items, subjectGUID, chapterId, topic.getTopicId()));
        // The nested list is hidden when the topic has no files, links or videos.
        holder.mItems.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    // the topic's parts, as the description's subtitle
    private static String subTopics(LearningTopicModelClass topic) {
        // For parts "Intro" and "Laws" this gives "Intro, Laws". A null list or an empty list
        // gives "".
        StringBuilder parts = new StringBuilder();
        if (topic.getSubtopics() != null) {
            for (LearningSubTopicModelClass part : topic.getSubtopics()) {
                // The separator goes in only once something has been appended, so the result never
                // starts with ", ".
                parts.append(parts.length() > 0 ? ", " : "").append(part.getTopicPart());
            }
        }
        return parts.toString();
    }

    public static class ViewHolder {
        public CardView mCV;
        public TextView mSequenceNo, mTopic, mDetails, mQuestions, mOverview;
        public NonScrollListView mItems;
    }
}
