/*
 * Shows a topic's items in a list, one row per item, and opens the tapped item on the screen that
 * fits it. getView fills a recycled row and stores the row's current item in its ViewHolder, and
 * the row's single click listener hands that item to open. open checks the network first, then
 * picks the screen by the item's type name, and for files by the path's extension. It records a
 * view through Utility for links, videos and files before starting the screen. Every screen it
 * starts gets the subject GUID, chapter id and topic id this adapter was built with.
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

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.LearningAudioActivity;
import com.dalbenia.edify.activity.LearningLinkActivity;
import com.dalbenia.edify.activity.LearningTopicDataActivity;
import com.dalbenia.edify.activity.LearningVideoActivity;
import com.dalbenia.edify.activity.LearningVideoWebViewActivity;
import com.dalbenia.edify.activity.PdfViewActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.model.LearningTopicContentModelClass;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A topic's items (TypeName File, Link, Video or Note), one row each with its views. A tap opens
 * the item: a file by its type, a link in the learning browser, a video in the player, a note on
 * its own screen; files, links and videos log the view as they open (notes on their screen).
 */
public class LearningTopicContentsAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<LearningTopicContentModelClass> contents;
    public LayoutInflater inflater;
    public String subjectGUID;
    /**
     * Fixed for the whole list, because every row belongs to one topic; they go into each view log
     * and into each intent's extras.
     */
    public int chapterId, topicId;

    public LearningTopicContentsAdapter(Context context, ArrayList<LearningTopicContentModelClass> contents, String subjectGUID, int chapterId, int topicId) {
        mContext = context;
        this.contents = contents;
        this.subjectGUID = subjectGUID;
        this.chapterId = chapterId;
        this.topicId = topicId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem and getView are never reached; the other
        // methods expect a non-null list.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The click listener is attached once, when the row is inflated, and reads the holder from
        // the clicked view's tag. A reused row then opens the item bound to it last, not the item
        // it was created for.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_learning_topic_content, null);
            holder.mName = (TextView) convertView.findViewById(R.id.txv_name);
            holder.mDetails = (TextView) convertView.findViewById(R.id.txv_details);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(((ViewHolder) v.getTag()).mItem);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LearningTopicContentModelClass item = contents.get(position);
        // This keeps the row's holder in step with its position, and the shared listener depends
        // on it.
        holder.mItem = item;
        holder.mName.setText(item.getTopicFileName());
        // For example, type "Video" with 12 views reads "Video - 12 Views".
        holder.mDetails.setText(item.getTypeName() + " - " + item.getViewCount() + " Views");
        // A null type counts as empty, so it falls through to the generic file icon. The matches
        // ignore case, so "LINK" also gets the link icon.
        String type = item.getTypeName() == null ? "" : item.getTypeName();
        if (type.equalsIgnoreCase("Link")) {
            holder.mImg.setImageResource(R.drawable.link_icon);
        } else if (type.equalsIgnoreCase("Video")) {
            holder.mImg.setImageResource(R.drawable.video_icon);
        } else if (type.equalsIgnoreCase("Note")) {
            holder.mImg.setImageResource(R.drawable.doc_icon);
        } else {
            holder.mImg.setImageResource(R.drawable.file1);
        }
        return convertView;
    }

    public final void open(LearningTopicContentModelClass item) {
        // Without a connection nothing is logged or opened; only the toast shows.
        if (!Utility.hasNetworkConnection(mContext)) {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        String type = item.getTypeName() == null ? "" : item.getTypeName();
        String path = item.getTopicFilePath();
        Intent intent;
        // Notes are checked before the path, so a note with no path still opens. Nothing is logged
        // here for notes.
        if (type.equalsIgnoreCase("Note")) {
            intent = new Intent(mContext, LearningTopicDataActivity.class);
            intent.putExtra("Id", item.getId());
            intent.putExtra("Description", item.getDescription());
        } else if (path == null || path.length() == 0 || path.equalsIgnoreCase("null")) {
            Toast.makeText(mContext, "No Docs Found!", Toast.LENGTH_SHORT).show();
            return;
        } else if (type.equalsIgnoreCase("Link")) {
            Utility.saveLinkViewLog(mContext, subjectGUID, chapterId, topicId, item.getId(), 0);
            intent = new Intent(mContext, LearningLinkActivity.class);
            intent.putExtra("Path", path);
            intent.putExtra("Title", item.getTopicFileName());
            intent.putExtra("IsLearning", true);
            intent.putExtra("ResourceId", item.getId());
        } else if (type.equalsIgnoreCase("Video")) {
            Utility.saveVideoViewLog(mContext, subjectGUID, chapterId, topicId, item.getId(), 0);
            intent = new Intent(mContext, LearningVideoActivity.class);
            intent.putExtra("VIDEO_URL", path);
            intent.putExtra("IsLearning", true);
            intent.putExtra("ResourceId", item.getId());
        } else {
            Utility.saveFileViewLog(mContext, subjectGUID, chapterId, topicId, item.getId(), 0);
            // The extension is lower-cased, so "lesson.PDF" gives "pdf" and reaches the PDF
            // viewer. Other extensions are looked up in the audio list, then the video list, and
            // anything left over, including no extension, goes to ViewFileFromUrlActivity.
            String extension = new Filename(path, '/', '.').extension().toLowerCase();
            if (extension.equals("pdf")) {
                intent = new Intent(mContext, PdfViewActivity.class);
            } else if (Arrays.asList(Constants.audioExtensions).contains(extension)) {
                intent = new Intent(mContext, LearningAudioActivity.class);
            } else if (Arrays.asList(Constants.videoExtensions).contains(extension)) {
                intent = new Intent(mContext, LearningVideoWebViewActivity.class);
            } else {
                intent = new Intent(mContext, ViewFileFromUrlActivity.class);
            }
            // All four file screens get the same extras, so the chosen screen only changes which
            // activity reads them.
            intent.putExtra("Title", item.getTopicFileName());
            intent.putExtra("URL", path);
            intent.putExtra("ResourceId", item.getId());
            intent.putExtra("IsLearning", true);
            intent.putExtra("IsFile", true);
        }
        // The flag is needed to call startActivity from a Context that is not an Activity, which
        // this adapter may be given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Notes, links, videos and files all receive these three extras.
        intent.putExtra("SubjectGUID", subjectGUID);
        intent.putExtra("ChapterId", chapterId);
        intent.putExtra("TopicId", topicId);
        mContext.startActivity(intent);
    }

    public static class ViewHolder {
        public TextView mName;
        public TextView mDetails;
        public ImageView mImg;
        /**
         * Set on every bind and read by the row's click listener.
         */
        public LearningTopicContentModelClass mItem;
    }
}
