/*
 * Lists transport notifications as rows of a date and a message, both rendered from HTML. The
 * constructor stores the caller's list and loads the font. getView inflates
 * list_item_transport_notifications only when no recycled view exists, caching the two TextViews
 * in a ViewHolder tag and styling them once.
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
import com.dalbenia.edify.model.TransportNotificationsModelClass;

import java.util.ArrayList;

public class TransportNotificationsAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public ArrayList<TransportNotificationsModelClass> notifications = new ArrayList<>();
    /**
     * Holds the last position passed to getView; the row data is read through this field right
     * after it is written.
     */
    public int pos;
    public Typeface fontMuseo;

    public static class ViewHolder {
        public TextView mDate, mMessage;
    }

    public TransportNotificationsAdapter(Context c, ArrayList<TransportNotificationsModelClass> list) {
        mContext = c;
        notifications = list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return notifications.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        this.pos = position;

        ViewHolder holder;
        // On first inflation the holder is created and the font is set. Later calls only refill
        // the text, which every call overwrites, so no stale value survives recycling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_transport_notifications, null);

            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mMessage = (TextView) convertView.findViewById(R.id.txv_message);

            holder.mDate.setTypeface(fontMuseo);
            holder.mMessage.setTypeface(fontMuseo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both values pass through Html.fromHtml, so tags in the date or message are rendered
        // rather than shown literally, and entities such as &amp; become characters.
        holder.mDate.setText(Html.fromHtml(notifications.get(pos).getDate()));
        holder.mMessage.setText(Html.fromHtml(notifications.get(pos).getMessage()));

        return convertView;
    }
}
