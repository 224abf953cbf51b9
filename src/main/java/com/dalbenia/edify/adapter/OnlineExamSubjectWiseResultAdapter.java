/*
 * Binds per-subject online exam results to list rows, one row per entry in subjectList. getView
 * inflates the result row only when no recycled view is given, caches its three text views in a
 * ViewHolder kept as the view tag, and bolds the subject name. On each call it writes the subject
 * with its marks out of the maximum, the percentage and the rank.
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
import com.dalbenia.edify.model.OnlineExamSubjectWiseResultModelClass;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OnlineExamSubjectWiseResultAdapter extends BaseAdapter {

	public ArrayList<OnlineExamSubjectWiseResultModelClass> subjectList = new ArrayList<OnlineExamSubjectWiseResultModelClass>();
	public Context mContext;
	public LayoutInflater inflater;
	public Typeface fontMuseo;
	
	public OnlineExamSubjectWiseResultAdapter(Context context,ArrayList<OnlineExamSubjectWiseResultModelClass> list) {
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
		// Row views are looked up only when a new row is inflated; recycled rows reuse the holder
		// from the tag, and all three texts are rewritten below so nothing from a previous subject
		// remains.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_online_exam_subject_wise_result,null);
			holder.mSubject = (TextView)convertView.findViewById(R.id.txv_subject_name);
			holder.mPercentage = (TextView)convertView.findViewById(R.id.txv_percentage);
			holder.mRank = (TextView)convertView.findViewById(R.id.txv_rank);
			
			
		
			holder.mSubject.setTypeface(fontMuseo,Typeface.BOLD);
			holder.mPercentage.setTypeface(fontMuseo);
			holder.mRank.setTypeface(fontMuseo);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The "##.##" pattern keeps at most two decimals and drops trailing zeros, so marks of
		// 45.5 out of 50 read "(45.5/50)" and a percentage of 87.456 reads "87.46%". The two
		// leading # do not limit the whole-number digits, so 100 stays "100".
		holder.mSubject.setText(Utility.fromHtml(subjectList.get(position).getSubjectName())+" ("+new DecimalFormat("##.##").format(subjectList.get(position).getSubjectTotalMarks()) +"/"+new DecimalFormat("##.##").format(subjectList.get(position).getSubjectTotalMax())+")");
		holder.mPercentage.setText("Percentage: "+new DecimalFormat("##.##").format(subjectList.get(position).getSubjectPercentage())+"%");
		holder.mRank.setText(Utility.fromHtml("Rank: "+subjectList.get(position).getSubjectRank()));
		return convertView;
	}

	
	
	public static class ViewHolder {
		public TextView mSubject,mPercentage,mRank;
	
	}

}
