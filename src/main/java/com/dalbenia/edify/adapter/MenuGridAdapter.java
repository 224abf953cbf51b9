/*
 * Fills a grid of menu tiles, each with a title, an icon loaded by Glide and an optional
 * notification badge. getView inflates custom_grid for new tiles and attaches a single click
 * listener to each tile's main layout. Each bind stores the current MenuModelClass in that
 * layout's tag, and the listener reads it back to pass to the MoveToMenu callback. showCount picks
 * a badge count from shared preferences according to the menu's name.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.MoveToMenu;
import com.dalbenia.edify.model.MenuModelClass;

import java.util.ArrayList;

public class MenuGridAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<MenuModelClass> menus;
	public Typeface fontMuseo;
	public LayoutInflater inflater;
	/**
	 * May be null, in which case clicks are ignored.
	 */
	public MoveToMenu moveToMenu;
	public SharedPreferences mSharedPref;

	public MenuGridAdapter(Context context, Activity activity, ArrayList<MenuModelClass> menus, MoveToMenu moveToMenu) {
		super();
		this.context = context;
		this.menus = menus;
		this.moveToMenu = moveToMenu;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {
		return menus.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		View v = view;
		final ViewHolder holder;
		if (view == null) {
			/****** Inflate custom_grid.xml file for each item *******/

			holder = new ViewHolder();
			v = inflater.inflate(R.layout.custom_grid, null);
			/****** View Holder Object to contain custom_grid.xml file elements ******/

			holder.title = (TextView) v.findViewById(R.id.grid_item_label);
			holder.imageView = (ImageView) v.findViewById(R.id.grid_item_image);
			holder.mMainLL = (RelativeLayout) v.findViewById(R.id.main_ll);
			holder.notificationBadgeCountTv = (TextView) v.findViewById(R.id.badge_notification_tv);
			holder.title.setTypeface(fontMuseo);

			// Created only once per inflated tile; the item it reports comes from the tag set at
			// each bind, so recycled tiles report their current item.
			holder.mMainLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Here v is the clicked main layout, not the outer tile view, so its tag is
					// the model stored at bind time.
					MenuModelClass temp = (MenuModelClass) v.getTag();
					if (moveToMenu != null) {
						moveToMenu.moveToMenu(temp);
					}
				}
			});
			/************  Keep holder in the item's tag ************/
			v.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Must run on every bind, because the listener has no position of its own and relies on
		// this tag.
		holder.mMainLL.setTag(menus.get(position));
		holder.title.setText(menus.get(position).getMenuTitle());
		// A recycled tile shows no badge of the item that it showed before.
		holder.notificationBadgeCountTv.setVisibility(View.GONE);
		// For names that showCount does not match, the badge stays hidden from the line above.
		showCount(holder.notificationBadgeCountTv, menus.get(position).getMenuName());


		String iconURL = menus.get(position).getIconURL();
		// The same missing-value rule applies: a null, empty or "null" URL in any case clears any
		// pending Glide load for the recycled view and shows noimage.
		if (iconURL != null && iconURL.length() > 0 && !iconURL.equalsIgnoreCase("null")) {
			Glide.with(context).load(iconURL).into(holder.imageView);
		} else {
			Glide.with(context).clear(holder.imageView);
			holder.imageView.setImageResource(R.drawable.noimage);
		}
		return v;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView notificationBadgeCountTv;
		public ImageView imageView;
		public RelativeLayout mMainLL;
	}

	/**
	 * Lowercases the menu name and maps six names to preference keys: announcements to
	 * Announcement, classdiary to Diary, gallery to Event, messages to Message, assignments to
	 * Assignments and transportinfo to Transport. A stored count above zero becomes the badge
	 * text, for example "3" on a "ClassDiary" tile, while zero, a negative value or an absent key
	 * hides the badge. A null name throws NullPointerException at toLowerCase.
	 */
	public final void showCount(TextView notificationBadgeCountTv, String menuName) {
		String name = menuName.toLowerCase();
		if (name.equalsIgnoreCase("announcements")) {
			int count = mSharedPref.getInt("Announcement", 0);
			if (count > 0) {
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(count + "");
			} else {
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
		} else if (name.equalsIgnoreCase("classdiary")) {
			int count = mSharedPref.getInt("Diary", 0);
			if (count > 0) {
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(count + "");
			} else {
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
		} else if (name.equalsIgnoreCase("gallery")) {
			int count = mSharedPref.getInt("Event", 0);
			if (count > 0) {
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(count + "");
			} else {
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
		} else if (name.equalsIgnoreCase("messages")) {
			int count = mSharedPref.getInt("Message", 0);
			if (count > 0) {
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(count + "");
			} else {
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
		} else if (name.equalsIgnoreCase("assignments")) {
			int count = mSharedPref.getInt("Assignments", 0);
			if (count > 0) {
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(count + "");
			} else {
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
		} else if (name.equalsIgnoreCase("transportinfo")) {
			int count = mSharedPref.getInt("Transport", 0);
			if (count > 0) {
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(count + "");
			} else {
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
		}
	}
}
