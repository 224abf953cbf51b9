/*
 * Lists a subject's learning files, each card showing the file name, a "chapter-topic" label when
 * both parts are usable, and a view count. Tapping a card does nothing but warn when there is no
 * network. With a connection, it logs the view, then picks a viewer activity from the file's
 * extension (PDF, audio, video, or a generic URL viewer) and starts it with the file's title, URL
 * and subject, chapter, topic and resource ids. The model for each card travels through the card's
 * tag, set on every bind and read by the single listener attached at inflation.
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
import com.dalbenia.edify.activity.LearningAudioActivity;
import com.dalbenia.edify.activity.LearningVideoWebViewActivity;
import com.dalbenia.edify.activity.PdfViewActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.model.LearningContentModel;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LearningSubjectFilesAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Replaced by the caller's list; it may be null, and getCount then reports no rows.
     */
    public ArrayList<LearningContentModel> videos = new ArrayList<LearningContentModel>();

    public LayoutInflater inflater;
    public String subjectGUID;

    /**
     * Built from the Constants arrays and matched against the lower-cased extension, so an entry
     * matches only if it is written in lower case.
     */
    public List<String> audioExtensions;
    public List<String> videoExtensions;

    public LearningSubjectFilesAdapter(Context context, ArrayList<LearningContentModel> _videos, String subjectGUID) {

        mContext = context;
        videos = _videos;
        this.subjectGUID = subjectGUID;

        audioExtensions = Arrays.asList(Constants.audioExtensions);
        videoExtensions = Arrays.asList(Constants.videoExtensions);

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row.
        return videos == null ? 0 : videos.size();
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

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_learning_subject_links, null);

            holder.mName = (TextView) convertView.findViewById(R.id.txv_topic);
            holder.mChapterTopic = (TextView) convertView.findViewById(R.id.txv_chapter_topic);
            holder.mDetails = (TextView) convertView.findViewById(R.id.txv_details);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);

            holder.mCV = (CardView) convertView.findViewById(R.id.cv);

            // Attached once per inflated card; it reads the card's current model from the tag
            // rather than capturing a position.
            holder.mCV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    LearningContentModel video = (LearningContentModel) v.getTag();

                    // Without a connection, only a toast is shown: no log entry and no viewer.
                    // With one, the view log is saved before the path is checked, so a file with
                    // no usable path is still logged.
                    if (Utility.hasNetworkConnection(mContext)) {
                        // Save file view log
                        Utility.saveFileViewLog(mContext, subjectGUID, video.getChapterId(), video.getTopicId(),
                                video.getId(), 0);

                        try {
                            String filePath = video.getFilePath();
                            // Null, empty and the literal text "null" in any letter case all count
                            // as no file.
                            if (filePath != null && filePath.length() > 0 && !filePath.equalsIgnoreCase("null")) {
                                // The extension is taken through Filename, with '/' and '.' given
                                // as the separator characters.
                                Filename myHelper = new Filename(filePath, '/', '.');
                                String extension = myHelper.extension();

                                Intent intent;
                                // PDF is checked first, then audio, then video; anything else goes
                                // to the generic viewer. For example, "talk.MP3" gives "MP3",
                                // which is lower-cased to "mp3" and matched against the audio
                                // list.
                                if (extension.equalsIgnoreCase("pdf")) {
                                    intent = new Intent(mContext, PdfViewActivity.class);
                                } else if (audioExtensions.contains(extension.toLowerCase())) {
                                    intent = new Intent(mContext, LearningAudioActivity.class);
                                } else if (videoExtensions.contains(extension.toLowerCase())) {
                                    intent = new Intent(mContext, LearningVideoWebViewActivity.class);
                                } else {
                                    intent = new Intent(mContext, ViewFileFromUrlActivity.class);
                                }

                                // The new-task flag lets startActivity work even when mContext is
                                // not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // Every viewer receives the same set of extras, with IsLearning
                                // and IsFile always true.
                                intent.putExtra("Title", video.getFileName());
                                intent.putExtra("URL", filePath);

                                intent.putExtra("SubjectGUID", subjectGUID);
                                intent.putExtra("ChapterId", video.getChapterId());
                                intent.putExtra("TopicId", video.getTopicId());
                                intent.putExtra("ResourceId", video.getId());
                                intent.putExtra("IsLearning", true);
                                intent.putExtra("IsFile", true);

                                mContext.startActivity(intent);

                            } else {
                                Toast.makeText(mContext, "No Docs Found!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception while resolving or launching the viewer is reported as
                            // "Not a valid Doc".
                            e.printStackTrace();
                            Toast.makeText(mContext, "Not a valid Doc", Toast.LENGTH_SHORT).show();
                        }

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
        // Re-tagged on every bind so that a recycled card opens the file it now shows.
        holder.mCV.setTag(video);

        holder.mName.setText(video.getFileName());
        // Every row uses the same generic file icon, whatever its type.
        holder.mImg.setImageResource(R.drawable.file1);

        String chapter = video.getChapter();
        String topic = video.getTopic();
        int viewCount = video.getViewCount();

        // The label appears only when both chapter and topic are non-null, non-empty and not the
        // text "null"; for example, "Algebra" and "Linear" give "Algebra-Linear". Otherwise it is
        // hidden with GONE.
        if (chapter != null && chapter.length() > 0 && !chapter.equalsIgnoreCase("null") &&
                topic != null && topic.length() > 0 &&
                !topic.equalsIgnoreCase("null")) {

            String chapterTopic = chapter + "-" + topic;
            holder.mChapterTopic.setText(chapterTopic);
            holder.mChapterTopic.setVisibility(View.VISIBLE);

        } else {
            holder.mChapterTopic.setVisibility(View.GONE);
        }

        // For example, 12 gives "12 Views".
        holder.mDetails.setText(viewCount + " Views");

        return convertView;
    }

    /**
     * Holds the card and its child views of one inflated row.
     */
    public static class ViewHolder {

        public CardView mCV;

        public TextView mName;
        public TextView mChapterTopic;
        public TextView mDetails;

        public ImageView mImg;
    }
}
