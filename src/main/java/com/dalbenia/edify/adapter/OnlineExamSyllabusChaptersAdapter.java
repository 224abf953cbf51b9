/*
 * Fills the nested chapter list inside a syllabus subject row, one row per chapter in
 * chaptersList, showing the chapter title and below it all of that chapter's topic names.
 * OnlineExamSyllabusAdapter creates one instance per subject row and passes in that subject's
 * chapter list. getView reuses rows through a ViewHolder kept as the view tag.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SyllabusChaptersModelClass;
import com.dalbenia.edify.model.SyllabusTopicsModelClass;

import java.util.ArrayList;

public class OnlineExamSyllabusChaptersAdapter extends BaseAdapter {

	public ArrayList<SyllabusChaptersModelClass> chaptersList = new ArrayList<SyllabusChaptersModelClass>();
	public Context mContext;
	public LayoutInflater inflater;
	public Typeface fontMuseo;
	
	public OnlineExamSyllabusChaptersAdapter(Context context,ArrayList<SyllabusChaptersModelClass> list) {
		super();
		this.mContext = context;
		chaptersList = list;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			fontMuseo = Typeface.createFromAsset( mContext.getAssets(), "Roboto-Regular.ttf");
			else
			fontMuseo = Typeface.createFromAsset( mContext.getAssets(), "Roboto-Regular.ttf");

	}

	public int getCount() {
		return chaptersList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The two text views are found and given the typeface only when a row is first inflated;
		// recycled rows take them from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_online_exam_syllabus_chapters,null);
			holder.mChapters = (TextView)convertView.findViewById(R.id.txv_chapters);
			holder.mTopics = (TextView)convertView.findViewById(R.id.txv_topics);
		
			holder.mChapters.setTypeface(fontMuseo);
			holder.mTopics.setTypeface(fontMuseo);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Topic names are joined with a line feed between them and none after the last.
		// Topics A, B, C become "A\nB\nC".
		String topicList;
		// Each chapter must have at least one topic: the first name is read with get(0), which
		// throws IndexOutOfBoundsException on an empty list, and the loop adds the rest from index
		// 1.
		ArrayList<SyllabusTopicsModelClass> topics = chaptersList.get(position).getOnlineSyllabusTopics();
		topicList = topics.get(0).getTopicName();
		for(int i=1;i<topics.size();i++)
		{
			topicList += "\n" + topics.get(i).getTopicName();
		}
		
		
		
		
		// Both texts are set on every call so a recycled row never keeps another chapter's title
		// or topics.
		holder.mChapters.setText(chaptersList.get(position).getChapter());
		holder.mTopics.setText(topicList);
		
	
		return convertView;
	}

	
	
	public static class ViewHolder {
		public TextView mChapters,mTopics;
	}

}
