/*
 * Feeds a ListView one card per learning link of a subject, with its name, an optional
 * chapter-topic line and a view count. Each card's listener is set once at inflation and reads the
 * link from the card's tag, which getView refreshes on every bind. Online, a tap calls open to log
 * the view and build the intent, then adds the subject, chapter, topic and resource ids and starts
 * the screen. Offline, it shows a toast and logs nothing. icon and open are protected, so a
 * subclass can change the icon and target screen and keep the rest.
 */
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
import com.dalbenia.edify.activity.LearningLinkActivity;
import com.dalbenia.edify.model.LearningContentModel;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * a subject's links, one card each (name, chapter-topic, views); a tap logs the view and opens the link
 */
public class LearningSubjectLinksAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<LearningContentModel> links;
    public LayoutInflater inflater;
    public String subjectGUID;

    public LearningSubjectLinksAdapter(Context context, ArrayList<LearningContentModel> links, String subjectGUID) {
        mContext = context;
        this.links = links;
        this.subjectGUID = subjectGUID;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null links list counts as empty.
        return links == null ? 0 : links.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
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
                    LearningContentModel link = (LearningContentModel) v.getTag();
                    if (Utility.hasNetworkConnection(mContext)) {
                        Intent intent = open(link);
                        // The activity is started through mContext, which may not be an Activity;
                        // NEW_TASK lets the start work from such a context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // These extras are added after open returns, so any intent a subclass
                        // builds in open receives them too.
                        intent.putExtra("SubjectGUID", subjectGUID);
                        intent.putExtra("ChapterId", link.getChapterId());
                        intent.putExtra("TopicId", link.getTopicId());
                        intent.putExtra("ResourceId", link.getId());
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

        LearningContentModel link = links.get(position);
        // Set on every bind so the listener opens the link this card shows now, not the one the
        // card was built for.
        holder.mCV.setTag(link);
        holder.mName.setText(link.getFileName());
        holder.mImg.setImageResource(icon());
        String chapter = link.getChapter();
        String topic = link.getTopic();
        // The line shows only when both parts are non-null, non-empty and not the text "null" in
        // any case. Chapter "Algebra" and topic "Lines" give "Algebra-Lines", while a topic of
        // "NULL" hides the line.
        if (chapter != null && chapter.length() > 0 && !chapter.equalsIgnoreCase("null")
                && topic != null && topic.length() > 0 && !topic.equalsIgnoreCase("null")) {
            holder.mChapterTopic.setText(chapter + "-" + topic);
            holder.mChapterTopic.setVisibility(View.VISIBLE);
        } else {
            holder.mChapterTopic.setVisibility(View.GONE);
        }
        // A count of 42 shows as "42 Views".
        holder.mDetails.setText(link.getViewCount() + " Views");
        return convertView;
    }

    // the card's icon
    protected int icon() {
        return R.drawable.link_icon;
    }

    // logs the link's view and names the screen that opens it
    protected Intent open(LearningContentModel link) {
        // The view is logged before the intent is built, and only from the click path that passed
        // the network check.
        Utility.saveLinkViewLog(mContext, subjectGUID, link.getChapterId(), link.getTopicId(), link.getId(), 0);
        Intent intent = new Intent(mContext, LearningLinkActivity.class);
        intent.putExtra("Path", link.getFilePath());
        intent.putExtra("Title", link.getFileName());
        return intent;
    }

    public static class ViewHolder {
        public CardView mCV;
        public TextView mName;
        public TextView mChapterTopic;
        public TextView mDetails;
        public ImageView mImg;
    }
}
