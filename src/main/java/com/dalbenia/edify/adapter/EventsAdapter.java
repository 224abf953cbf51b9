/*
 * Backs a ListView of events, showing each event's HTML-formatted name, its creation date, and a
 * download icon when the event has a file path. Views are looked up once per inflated row and
 * reused through a ViewHolder kept in the row's tag. Text and icon visibility are reset on every
 * getView call.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.EventModelClass;

import java.util.ArrayList;

public class EventsAdapter extends BaseAdapter{

	public ArrayList<EventModelClass> mList = new ArrayList<EventModelClass>();
	public LayoutInflater inflater;
	public Typeface fontMuseo;

	public Context mContext;

	public EventsAdapter(Context context,
			ArrayList<EventModelClass> arrGroupItem1)
	{
		mContext = context;
		mList = arrGroupItem1;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset
								(mContext.getAssets(), "Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		if (mList == null)
			return 0;
		else
			return mList.size();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=inflater.inflate(R.layout.listview_events, null);

			holder.heading = (TextView)convertView
					.findViewById (R.id.heading_messages);
			holder.date = (TextView)convertView
					.findViewById(R.id.time_duration);
			
			holder.mFileStatusImage = (ImageView)convertView
					.findViewById(R.id.filestatus_image);
			// Only the heading gets the asset font; the date keeps the font from the layout.
			holder.heading.setTypeface(fontMuseo);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		EventModelClass emc = mList.get(index);
		holder.heading.setText(Html.fromHtml(emc.getEventName()));
		holder.date.setText(emc.getCreatedDate());
		
		String filepath = emc.getFilePath();
		// A file path that is null, empty, or the text "null" in any case means there is no
		// attachment, so the icon is hidden. Visibility is set in both branches, so a recycled row
		// never keeps the previous event's icon.
		if (filepath != null && filepath.length() > 0 &&
				!filepath.equalsIgnoreCase("null"))
			holder.mFileStatusImage.setVisibility(View.VISIBLE);
		else
			holder.mFileStatusImage.setVisibility(View.GONE);
		
		// Set on every bind, whether the icon is shown or not, so each visible icon uses the same
		// download drawable.
		holder.mFileStatusImage.setBackgroundResource
				(R.drawable.downloadnew);
		return convertView;
	}

	public static class ViewHolder {
		public TextView heading;
		public TextView date;
		public ImageView mFileStatusImage;
	}
}
