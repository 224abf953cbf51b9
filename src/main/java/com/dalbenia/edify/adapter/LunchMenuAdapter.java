/*
 * Shows a list of dated messages, each row holding an HTML-rendered message and a day-of-month
 * label with an English ordinal suffix. The constructor loads the typeface and reads the theme
 * colour from shared preferences under "primary_color", falling back to the ColorPrimary resource.
 * getView inflates or recycles a row through a ViewHolder kept in the row's tag. It then fills the
 * row from the entry at the current position, which it also stores in the pos field.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LunchMenuModel;
import com.dalbenia.edify.utils.Constants;

import java.util.ArrayList;

public class LunchMenuAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<LunchMenuModel> mMenuList=new ArrayList<>();
    public Typeface fontMuseo;
    public LayoutInflater inflater;
    public SharedPreferences mSharedPref;
    /**
     * Set at the start of each getView call and read by the rest of that call, so it always holds
     * the last position bound.
     */
    public int pos;
    public int primaryColor;
    /*****************
     * CONSTRUCTOR
     *****************/
    public LunchMenuAdapter(Context context, ArrayList<LunchMenuModel> menuList) {
        mContext = context;
        mMenuList = menuList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        // Read only once, so a colour changed in preferences later applies only to adapters
        // created afterwards.
        primaryColor = mSharedPref.getInt("primary_color", mContext.getResources().getColor(R.color.ColorPrimary));
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder holder;
        pos = position;
        if (convertView == null) {

            /****** Inflate list_item_classdairy_old.xml file for each row *******/
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_classdairy_old, null);

            /****** View Holder Object to contain list_item_classdairy_old.xml file elements ******/

            holder.description = (TextView) vi.findViewById(R.id.description_messages);
            holder.duration = (TextView) vi.findViewById(R.id.time_duration);
            holder.description.setTypeface(fontMuseo);
            holder.duration.setTypeface(fontMuseo);
            /************  Keep holder in the row's tag ************/
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Constants.addLinkify(holder.description, mMenuList.get(pos).getMessage());
        holder.description.setText(Html.fromHtml(mMenuList.get(pos).getMessage()));
        // The date label takes the theme colour on every bind, new or recycled.
        holder.duration.setTextColor(primaryColor);
        String date = mMenuList.get(pos).getCreatedDate();
        // Day of month (text before the first space) with its ordinal suffix
        String dat = date.substring(0, date.indexOf(" "));
        // Only exact day strings get special suffixes: 1, 21 and 31 take "st", 2 and 22 take "nd",
        // 3 and 23 take "rd", and everything else takes "th", so 11, 12 and 13 become "11th",
        // "12th" and "13th".
        if (dat.equalsIgnoreCase("2"))
            holder.duration.setText(Html.fromHtml(dat + "nd"));
        else if (dat.equalsIgnoreCase("3"))
            holder.duration.setText(Html.fromHtml(dat + "rd"));
        else if (dat.equalsIgnoreCase("1"))
            holder.duration.setText(Html.fromHtml(dat + "st"));
        else if (dat.equalsIgnoreCase("21"))
            holder.duration.setText(Html.fromHtml(dat + "st"));
        else if (dat.equalsIgnoreCase("22"))
            holder.duration.setText(Html.fromHtml(dat + "nd"));
        else if (dat.equalsIgnoreCase("23"))
            holder.duration.setText(Html.fromHtml(dat + "rd"));
        else if (dat.equalsIgnoreCase("31"))
            holder.duration.setText(Html.fromHtml(dat + "st"));
        else holder.duration.setText(Html.fromHtml(dat + "th"));
        return vi;
    }

    public static class ViewHolder {
        public TextView description;
        public TextView duration;
    }
}
