/*
 * Binds a list of online exam subjects to list rows, one row per entry in subjectList. The
 * constructor keeps the caller's list and loads one typeface from the app assets. getView inflates
 * the row layout only when no recycled view is given, caches its seven text views in a ViewHolder
 * stored as the view tag, and on every call rewrites each field from the entry at that position.
 * The exam date is converted from a month/day/year timestamp into day, short month and year, and
 * the timing line is hidden when the entry has no timing text.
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
import com.dalbenia.edify.model.OnlineExamSubjectModelClass;
import com.dalbenia.edify.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OnlineExamSubjectAdapter extends BaseAdapter {

	public ArrayList<OnlineExamSubjectModelClass> subjectList = new ArrayList<OnlineExamSubjectModelClass>();
	public Context mContext;
	public LayoutInflater inflater;
	public Typeface fontMuseo;
	
	public OnlineExamSubjectAdapter(Context context,ArrayList<OnlineExamSubjectModelClass> list) {
		super();
		this.mContext = context;
		// Keeps a reference to the caller's list, not a copy, so changes to that list appear once
		// the list view refreshes; the empty list from the field initializer is discarded.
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

	/**
	 * Returns null for every position, and getItemId returns 0; row contents come only from
	 * subjectList by index.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up and styled once, then cached in the tag so later calls skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_online_exam_subject,null);
			holder.mSubject = (TextView)convertView.findViewById(R.id.txv_subject_name);
			holder.mSubjectDate = (TextView)convertView.findViewById(R.id.txv_subject_date);
			holder.mNoOfQuestions = (TextView)convertView.findViewById(R.id.txv_no_of_questions);
			holder.mMinMarks = (TextView)convertView.findViewById(R.id.txv_min_marks);
			holder.mMaxMarks = (TextView)convertView.findViewById(R.id.txv_max_marks);
			holder.mExamDuration = (TextView)convertView.findViewById(R.id.txv_exam_duration);
			holder.mExamTiming = (TextView)convertView.findViewById(R.id.txv_exam_timing);
			
			
		
			holder.mSubject.setTypeface(fontMuseo);
			holder.mSubjectDate.setTypeface(fontMuseo);
			holder.mNoOfQuestions.setTypeface(fontMuseo);
			holder.mMinMarks.setTypeface(fontMuseo);
			holder.mMaxMarks.setTypeface(fontMuseo);
			holder.mExamDuration.setTypeface(fontMuseo);
			holder.mExamTiming.setTypeface(fontMuseo);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mSubject.setText(Utility.fromHtml(subjectList.get(position).getSubjectName()));
		
		// Input is month/day/year with a 12-hour time and an AM/PM marker, and both formats use
		// the US locale so the marker and month names don't depend on the device language.
		SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
		// Defines the getter format.
		SimpleDateFormat getFormat = new SimpleDateFormat(
				"dd MMM yyyy", Locale.US);
		Date date;
		// If the exam date does not match the input pattern, the exception is printed and the date
		// text is cleared.
		try {
			date = inputFormat.parse(subjectList.get(position).getSubjectExamDate());
		
			String outputText = getFormat.format(date);
			holder.mSubjectDate.setText(outputText);
		} catch (ParseException e) {
			e.printStackTrace();
			holder.mSubjectDate.setText("");
		}
		holder.mNoOfQuestions.setText(Utility.fromHtml("Number Of Questions: "+subjectList.get(position).getNumberOfQuestions()));
		holder.mMinMarks.setText(Utility.fromHtml("Min Marks: "+subjectList.get(position).getMinMarks()));
		holder.mMaxMarks.setText(Utility.fromHtml("Max Marks: "+subjectList.get(position).getMaxMarks()));
		holder.mExamDuration.setText(Utility.fromHtml("Exam Duration : "+subjectList.get(position).getExamDurationInMinutes()) + " min");
		
		// Visibility is set in both branches because a recycled row may still be hidden from an
		// earlier entry that had no timings.
		if(subjectList.get(position).getExamTimings().length()>0)
		{
		holder.mExamTiming.setText(Utility.fromHtml("Exam Timings : "+subjectList.get(position).getExamTimings()));
		holder.mExamTiming.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mExamTiming.setVisibility(View.GONE);
		}
		return convertView;
	}

	
	
	public static class ViewHolder {
		public TextView mSubject,mSubjectDate,mNoOfQuestions,mMinMarks,mMaxMarks,mExamDuration,mExamTiming;
	
	}

}
