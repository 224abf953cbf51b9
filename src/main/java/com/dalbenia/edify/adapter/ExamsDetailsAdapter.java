/*
 * Backs the nested list of exams inside a month row. Each card shows the exam's name, type and
 * date as HTML-parsed text. A click listener is set once per inflated card. It reads the card's
 * position tag, picks that exam, and opens IPEDetailActivity when typeId is 1 or
 * ObjectiveDetailActivity otherwise, passing the exam id, name, date and typeId. Views are cached
 * in a ViewHolder stored as the row's tag, while the card tag and texts are rewritten on every
 * getView call.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.IPEDetailActivity;
import com.dalbenia.edify.activity.ObjectiveDetailActivity;
import com.dalbenia.edify.model.MonthObjectiveExamsModelClass;

import java.util.ArrayList;

public class ExamsDetailsAdapter extends BaseAdapter{

	public ArrayList<MonthObjectiveExamsModelClass> mExamsList = new ArrayList<MonthObjectiveExamsModelClass>();
	public LayoutInflater inflater;
	public Typeface fontMuseo;
	/**
	 * Holds the position of the row being bound. It is set at the start of getView and used for
	 * the rest of that call.
	 */
	public int pos;
	/**
	 * Chooses the detail screen on click and is forwarded to that screen as the "TypeId" extra.
	 */
	public int typeId; 
	
	public Context mContext;

	public ExamsDetailsAdapter(Context context,
			ArrayList<MonthObjectiveExamsModelClass> arrGroupItem1,int typeId)
	{
		mContext = context;
		mExamsList = arrGroupItem1;
		this.typeId =  typeId;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both branches load the same asset, so every API level gets the same typeface.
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
			convertView=inflater.inflate(R.layout.list_item_exam_details, null);

			holder.mExamName = (TextView)convertView
					.findViewById(R.id.txv_exam_name);
			holder.mExamType = (TextView)convertView
					.findViewById(R.id.txv_exam_type);
			holder.mExamDate = (TextView)convertView
					.findViewById(R.id.txv_exam_date);
			
			holder.mExamName.setTypeface(fontMuseo);
			holder.mExamType.setTypeface(fontMuseo);
			holder.mExamDate.setTypeface(fontMuseo);
			
			holder.mCV=(CardView)convertView.findViewById(R.id.cv);
			
			// The listener outlives rebinds of the card, so it relies on the tag rewritten on each
			// bind, not on the position when it was created.
			holder.mCV.setOnClickListener(new View.OnClickListener() {

		        @Override
		        public void onClick(View v) {
		        	// The tag is the Integer set during bind. It is turned into a string and
		        	// parsed back to index the exam list.
		        	int index = Integer.parseInt(v.getTag().toString().trim());
		            
		            MonthObjectiveExamsModelClass moemc = mExamsList.get(index);
		            int examid = moemc.getExamId();
		            String examname = moemc.getExamName();
		            String examdate = moemc.getExamDate();
		            Intent intent;

		            // Only typeId 1 opens the IPE screen. For example, 0 or 2 open the objective
		            // screen.
		            if (typeId == 1) { // ipe
                        intent=new Intent(mContext,IPEDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else
                        intent = new Intent(mContext, ObjectiveDetailActivity.class);

		            // Applied on both paths. startActivity needs this flag when mContext is not an
		            // Activity.
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.putExtra("ExaminationID",examid);
		            intent.putExtra("ExamName", examname);
		            intent.putExtra("Date", examdate);
		            intent.putExtra("TypeId", typeId);
		            mContext.startActivity(intent);
		        }
		    });		
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rewritten on each bind so a click on a recycled card opens the exam it now shows.
		holder.mCV.setTag(pos);
		holder.mExamName.setText(Html.fromHtml(mExamsList.get(pos).getExamName()));
		holder.mExamType.setText(Html.fromHtml(mExamsList.get(pos).getExamType()));
		holder.mExamDate.setText(Html.fromHtml(mExamsList.get(pos).getExamDate()));

		return convertView;
	}

	public static class ViewHolder {
		public TextView mExamName;
		public TextView mExamType;
		public TextView mExamDate;
		public CardView mCV;
	}
}
