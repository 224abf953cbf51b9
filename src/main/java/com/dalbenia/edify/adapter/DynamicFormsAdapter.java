/*
 * Backs a ListView of dynamic forms. Each row shows the form name, the creation date, an optional
 * "Form filled on" line, and either a fill button or a view button depending on whether the form
 * is filled. Views, fonts and click listeners are set up only when a new row is inflated. Text,
 * visibility and the row index stored in each button's tag are reset on every getView call. The
 * listeners read that tag to pick the form, then open DynamicFormWebviewActivity to fill it or
 * ViewDynamicFormActivity to view the saved entry.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DynamicFormWebviewActivity;
import com.dalbenia.edify.activity.ViewDynamicFormActivity;
import com.dalbenia.edify.model.DynamicFormsModelClass;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class DynamicFormsAdapter extends BaseAdapter {

	public ArrayList<DynamicFormsModelClass> formList =
			new ArrayList<DynamicFormsModelClass>();
	public LayoutInflater inflater;
	public Typeface fontMuseo;

	public Context mContext;

	public DynamicFormsAdapter(Context context,
							   ArrayList<DynamicFormsModelClass> list)
	{
		mContext = context;
		formList = list;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset
				(mContext.getAssets(), "Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		// Calls size directly, so the list passed to the constructor must not be null.
		return formList.size();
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

		ViewHolder holder;
		// A null convertView means there is no row to recycle. A row is inflated, its views are
		// looked up once, and they are kept in a ViewHolder stored as the row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.list_item_dynamic_forms, null);

			holder.mFormName = (TextView)convertView
					.findViewById (R.id.txv_form_name);
			holder.mCreatedDate = (TextView)convertView
					.findViewById(R.id.txv_date);
			holder.mEntryDate = (TextView)convertView
					.findViewById(R.id.txv_entry_date);
			holder.mFillForm = (TextView) convertView.findViewById(R.id.txv_fill_form);
			holder.mViewForm = (TextView) convertView.findViewById(R.id.txv_view_form);
			
			holder.mFormName.setTypeface(fontMuseo);
			holder.mCreatedDate.setTypeface(fontMuseo);
			holder.mEntryDate.setTypeface(fontMuseo);
			holder.mFillForm.setTypeface(fontMuseo, Typeface.BOLD);
			holder.mViewForm.setTypeface(fontMuseo, Typeface.BOLD);

			// Added only once per inflated row. It finds its form through the index tag set on
			// every bind, so it stays correct after the row is reused for another position.
			holder.mFillForm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer)v.getTag();
					DynamicFormsModelClass dfmc = formList.get(index);
					String formId = dfmc.getFormId();
					String formName = dfmc.getFormName();
					String disclaimer=dfmc.getDisclaimer();
					Intent intent=new Intent(mContext,DynamicFormWebviewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("FormId",formId);
					intent.putExtra("FormName",formName);
					intent.putExtra("Disclaimer",disclaimer);
					mContext.startActivity(intent);
				}
			});

			holder.mViewForm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer)v.getTag();
					DynamicFormsModelClass dfmc = formList.get(index);
					String formId = dfmc.getFormId();
					String formName = dfmc.getFormName();
					String entryDate=dfmc.getEntryDate();
					Intent intent=new Intent(mContext,ViewDynamicFormActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The form id is a string in the model but is sent as an int here, so it must
					// be a decimal number or parseInt throws NumberFormatException. The fill path
					// sends the string unchanged.
					intent.putExtra("FormId",Integer.parseInt(formId));
					intent.putExtra("FormName",formName);
					intent.putExtra("EntryDate",entryDate);
					mContext.startActivity(intent);
				}
			});

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Must run on every call, recycled rows included, so both buttons point at the position
		// now shown.
		holder.mFillForm.setTag(index);
		holder.mViewForm.setTag(index);

		holder.mFormName.setText(Utility.fromHtml(formList.get(index).getFormName()));
		holder.mCreatedDate.setText(Utility.fromHtml(formList.get(index).getCreatedDate()));
		
		String entry_date = formList.get(index).getEntryDate();
		// An entry date that is null, empty, or the text "null" in any case counts as absent, and
		// the line is hidden.
		if (entry_date != null && entry_date.length() > 0 &&
				!entry_date.equalsIgnoreCase("null")) {
			holder.mEntryDate.setText("Form filled on "+Utility.fromHtml(entry_date));
			holder.mEntryDate.setVisibility(View.VISIBLE);
		}
		else
			holder.mEntryDate.setVisibility(View.GONE);

		// Only an isFilled value of exactly 1 shows the view button. Any other value, such as 0,
		// shows the fill button instead. Both branches set both buttons, so a recycled row never
		// keeps the old state.
		if (formList.get(index).getIsFilled() == 1) {
			holder.mFillForm.setVisibility(View.GONE);
			holder.mViewForm.setVisibility(View.VISIBLE);
		}
		else {
			holder.mFillForm.setVisibility(View.VISIBLE);
			holder.mViewForm.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView mFormName;
		public TextView mCreatedDate;
		public TextView mEntryDate;
		public TextView mFillForm;
		public TextView mViewForm;
	}
}
