package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.LearningVideoActivity;
import com.dalbenia.edify.model.LearningContentModel;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * a subject's videos, one card each (name, chapter-topic, views) as the links' cards; a tap logs the view and plays the video
 */
public class LearningSubjectVideosAdapter extends LearningSubjectLinksAdapter {

    public LearningSubjectVideosAdapter(Context context, ArrayList<LearningContentModel> videos, String subjectGUID) {
        super(context, videos, subjectGUID);
    }

    @Override
    protected int icon() {
        return R.drawable.video_icon;
    }

    @Override
    protected Intent open(LearningContentModel video) {
        Utility.saveVideoViewLog(mContext, subjectGUID, video.getChapterId(), video.getTopicId(), video.getId(), 0);
        Intent intent = new Intent(mContext, LearningVideoActivity.class);
        intent.putExtra("VIDEO_URL", video.getFilePath());
        return intent;
    }
}
