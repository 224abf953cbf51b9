/*
 * Backs a ListView that shows one exam name per row, parsed as HTML and set in a font loaded from
 * assets. Rows are recycled through a ViewHolder kept in each row's tag, so only the text is reset
 * on each getView call.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ExamMonthModelClass;

import java.util.ArrayList;

public class ExamsAdapter extends BaseAdapter{

	public ArrayList<ExamMonthModelClass> mExamsList = new ArrayList<ExamMonthModelClass>();
	public LayoutInflater inflater;
	public Typeface fontMuseo;
	/**
	 * Set to the position at the start of each getView and used in the same call to pick the exam
	 * to show.
	 */
	public int pos;
	
	public Context mContext;

	public ExamsAdapter(Context context,
			ArrayList<ExamMonthModelClass> arrGroupItem1)
	{
		mContext = context;
		mExamsList = arrGroupItem1;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both branches load the same font, so the API check does not change the result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		else
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		
	}

	@Override
	public int getCount() {
		return mExamsList.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		pos=index;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=inflater.inflate(R.layout.list_item_exam, null);

			holder.exam = (TextView)convertView
					.findViewById(R.id.exam_name);
			
			holder.exam.setTypeface(fontMuseo);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs for new and recycled rows alike, so a reused row always shows the exam at its
		// current position.
		holder.exam.setText(Html.fromHtml(mExamsList.get(pos).getExamName()));

		return convertView;
	}

	public static class ViewHolder {
		public TextView exam;
	}
}
