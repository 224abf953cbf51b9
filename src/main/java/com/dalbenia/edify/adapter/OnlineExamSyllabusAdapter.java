/*
 * Shows the syllabus for an online exam as a list of subjects, each row holding the subject name
 * and a nested list of its chapters. getView reuses rows through a ViewHolder stored as the view
 * tag. For each position it hands that subject's chapter list to a new
 * OnlineExamSyllabusChaptersAdapter set on the row's ExpandedListViewCustom, and that adapter
 * builds each chapter row with its topic lines.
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
import com.dalbenia.edify.model.SyllabusSubjectsModelClass;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class OnlineExamSyllabusAdapter extends BaseAdapter {

	public ArrayList<SyllabusSubjectsModelClass> subjectList = new ArrayList<SyllabusSubjectsModelClass>();
	public Context mContext;
	public LayoutInflater inflater;
	public Typeface fontMuseo;
	
	public OnlineExamSyllabusAdapter(Context context,ArrayList<SyllabusSubjectsModelClass> list) {
		super();
		this.mContext = context;
		subjectList = list;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			fontMuseo = Typeface.createFromAsset( mContext.getAssets(), "Roboto-Regular.ttf");
			else
			fontMuseo = Typeface.createFromAsset( mContext.getAssets(), "Roboto-Regular.ttf");
	 
	}

	public int getCount() {
		return subjectList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_online_exam_syllabus,null);
			holder.mSubject = (TextView)convertView.findViewById(R.id.txv_subject_name);
			holder.mChapters = (ExpandedListViewCustom) convertView.findViewById(R.id.lst_chapters);
		
			// Only the subject name is styled here; chapter and topic text get their typeface
			// inside the chapters adapter, which loads its own from the assets.
			holder.mSubject.setTypeface(fontMuseo,Typeface.BOLD);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mSubject.setText(Utility.fromHtml(subjectList.get(position).getSubjectName()));
		
		ArrayList<SyllabusChaptersModelClass> list = subjectList.get(position).getOnlineSyllabusChapters();
		
		// A new chapters adapter is attached on every call, even for a recycled row, so the nested
		// list shows this position's chapters and not those of the subject the row last displayed.
		OnlineExamSyllabusChaptersAdapter chaptersAdapter = new OnlineExamSyllabusChaptersAdapter(mContext, list);
		holder.mChapters.setAdapter(chaptersAdapter);
		
		
		
		
		return convertView;
	}

	
	
	public static class ViewHolder {
		public TextView mSubject;
		public ExpandedListViewCustom mChapters;
	
	}

}
