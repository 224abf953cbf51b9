/*
 * Renders a list of webinar entries as cards showing a speaker photo, speaker name, title, date,
 * programme type and registration status. getView reuses rows through a ViewHolder cached in the
 * view's tag. On each call it fills every field from the model at that position, hiding any text
 * view whose value is missing, and loads the photo through Glide with a circular crop. The card
 * colour and status label are reset on each bind, so recycled cards carry no state from an earlier
 * entry.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.McbLiveWebinorsModel;

import java.util.ArrayList;

public class McbLiveWebinorsAdapter extends BaseAdapter {

	public Context mContext;
	public Typeface fontMuseo;
	public LayoutInflater inflater;
	public ArrayList<McbLiveWebinorsModel> webinors = new ArrayList<>();

	public McbLiveWebinorsAdapter(Context mContext, ArrayList<McbLiveWebinorsModel> webinors, Activity mActivity) {
		this.mContext = mContext;
		// The list is shared with the caller by reference, not copied.
		this.webinors = webinors;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		return webinors.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, final ViewGroup parent) {

		final ViewHolder holder;
		// A null view means there is nothing to recycle: the row is inflated, its seven child
		// views are looked up once, and the five text views get the Roboto typeface.
		if (view == null) {
			/****** Inflate list_item_mcb_live_webinor file for each row *******/
			view = inflater.inflate(R.layout.list_item_mcb_live_webinor, null);
			/****** ViewHolder Object to contain list_item_mcb_live_webinor.xml file elements ******/

			holder = new ViewHolder();

			holder.mSpeaker = view.findViewById(R.id.txv_speaker);
			holder.mTitle = view.findViewById(R.id.txv_title);
			holder.mDateTime = view.findViewById(R.id.txv_date_time);
			holder.mType = view.findViewById(R.id.txv_type);
			holder.mStatus = view.findViewById(R.id.txv_status);
			holder.mSpeakerImg = view.findViewById(R.id.img_speaker);
			holder.mCV = view.findViewById(R.id.cv);
			holder.mSpeaker.setTypeface(fontMuseo);
			holder.mTitle.setTypeface(fontMuseo);
			holder.mDateTime.setTypeface(fontMuseo);
			holder.mType.setTypeface(fontMuseo);
			holder.mStatus.setTypeface(fontMuseo);

			/************  Keep holder in the row's tag ************/
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		McbLiveWebinorsModel webinor = webinors.get(position);

		String speaker = webinor.getSpeakerName();
		String title = webinor.getTitle();
		String dateTime = webinor.getDay();
		String type = webinor.getProgramType();
		int status = webinor.getRegisterStatus();
		String pic = webinor.getProfilePic();


		// A value counts as missing when it is null, empty or the text "null" in any letter case,
		// and the same test gates each text field below; for example, "NULL" shows the noimage
		// drawable.
		if (pic != null && pic.length() > 0 && !pic.equalsIgnoreCase("null")) {
			Glide.with(mContext).load(pic).apply(new RequestOptions().circleCrop()).into(holder.mSpeakerImg);
		} else {
			// Clearing first cancels any load still pending for this recycled view, so an earlier
			// entry's photo cannot land over the placeholder.
			Glide.with(mContext).clear(holder.mSpeakerImg);
			holder.mSpeakerImg.setImageResource(R.drawable.noimage);
		}
		if (speaker != null && speaker.length() > 0 && !speaker.equalsIgnoreCase("null")) {
			holder.mSpeaker.setText(Html.fromHtml(speaker));
			holder.mSpeaker.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden line takes no space in the card.
			holder.mSpeaker.setVisibility(View.GONE);
		}
		if (title != null && title.length() > 0 && !title.equalsIgnoreCase("null")) {
			holder.mTitle.setText(Html.fromHtml(title));
			holder.mTitle.setVisibility(View.VISIBLE);
		} else {
			holder.mTitle.setVisibility(View.GONE);
		}
		if (dateTime != null && dateTime.length() > 0 && !dateTime.equalsIgnoreCase("null")) {
			holder.mDateTime.setText(Html.fromHtml(dateTime));
			holder.mDateTime.setVisibility(View.VISIBLE);
		} else {
			holder.mDateTime.setVisibility(View.GONE);
		}
		if (type != null && type.length() > 0 && !type.equalsIgnoreCase("null")) {
			holder.mType.setText(Html.fromHtml(type));
			holder.mType.setVisibility(View.VISIBLE);
		} else {
			holder.mType.setVisibility(View.GONE);
		}

		// Reset to white before the status check, because only the expired case changes the colour
		// and a recycled card would otherwise stay grey.
		holder.mCV.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
		// Status 2 shows "Expired" in dark grey on a light grey card, 1 shows "Registered" in dark
		// yellow on white, and any other value hides the label.
		if (status == 2) {
			holder.mStatus.setText("Expired");
			holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
			holder.mCV.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_light));
			holder.mStatus.setVisibility(View.VISIBLE);
		} else if (status == 1) {
			holder.mStatus.setText("Registered");
			holder.mStatus.setVisibility(View.VISIBLE);
			holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_dark));
		} else {
			holder.mStatus.setVisibility(View.GONE);
		}


		return view;
	}

	public static class ViewHolder {

		public TextView mSpeaker, mTitle, mDateTime, mType, mStatus;
		public CardView mCV;
		public ImageView mSpeakerImg;
	}
}
