/*
 * Backs a ListView of exam months. Each row shows the month name, a chart icon, and a nested
 * non-scrolling list of that month's exams, built with a fresh ExamsDetailsAdapter on every bind.
 * The chart icon's click listener is set once per inflated row. It reads the row index from the
 * icon's tag and opens ExamAnalysisActivity for that month and year. examType decides whether the
 * chart icon shows, and typeId goes both to the nested adapter and to the analysis screen.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.ExamAnalysisActivity;
import com.dalbenia.edify.model.ExamMonthWiseDataModelClass;
import com.dalbenia.edify.utils.NonScrollListView;

import java.util.ArrayList;

public class ExamMonthsAdapter extends BaseAdapter{
	
	public ArrayList<ExamMonthWiseDataModelClass> mExamsList = new ArrayList<ExamMonthWiseDataModelClass>();
	public LayoutInflater inflater;
	public Typeface fontMuseo;
	/**
	 * Written at the start of each getView and read during the same call to bind that row. It
	 * holds the last position bound, not a selection.
	 */
	public int pos;
	public int examType;
	public int typeId; // passed on to the exam details list; 1 opens the IPE detail screen
	
	public Context mContext;

	public ExamMonthsAdapter(Context context,ArrayList<ExamMonthWiseDataModelClass> arrGroupItem1,int examType,int typeId){
		mContext = context;
		mExamsList = arrGroupItem1;
		this.examType =  examType;
		this.typeId = typeId;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both branches load the same asset, so the result is the same on every API level.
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
			convertView=inflater.inflate(R.layout.list_item_exam_month, null);

			holder.mMonth = (TextView)convertView
							.findViewById (R.id.txv_month_name);
			holder.mChart = (ImageView)convertView.findViewById(R.id.img_chart);
			holder.mExams = (NonScrollListView)convertView.findViewById(R.id.lst_exams);
			
			holder.mMonth.setTypeface(fontMuseo);
			
			holder.mChart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the Integer set during bind. It is turned into a string and
					// parsed back to get the month's index.
					int index = Integer.parseInt(v.getTag().toString().trim());
					
					ExamMonthWiseDataModelClass emwdmc = mExamsList.get(index);
					Intent intent=new Intent(mContext,ExamAnalysisActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("MonthName",emwdmc.getMonthName());
					intent.putExtra("Month",emwdmc.getMonth());
					intent.putExtra("Year", emwdmc.getYear());
					intent.putExtra("ExamType", examType);
					intent.putExtra("TypeId", typeId);
					mContext.startActivity(intent);
				}
			});
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs on every bind so the chart on a recycled row opens the month now shown.
		holder.mChart.setTag(pos);
		// A new nested adapter is built on each bind because a recycled row may have shown another
		// month's exams. The inner list must be rebuilt from this month's list.
		ExamsDetailsAdapter eda = new ExamsDetailsAdapter(mContext, mExamsList.get(pos).getExamList(),typeId);
		holder.mExams.setAdapter(eda);
		
		holder.mMonth.setText(Html.fromHtml(mExamsList.get(pos).getMonthName()));
		
		// examType 0 hides the chart; any other value shows it.
		if (examType == 0)
			holder.mChart.setVisibility(View.GONE);
		else
			holder.mChart.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	public static class ViewHolder {
		public TextView mMonth;
		public ImageView mChart;
		public NonScrollListView mExams;
	}
}
