/*
 * Renders a list of text messages, each row showing a date line in a text view and the message
 * body as HTML inside a WebView. The constructor loads the row font and the highlight color once,
 * and getView reuses them for every row. Rows follow the view-holder pattern: inflating a row and
 * setting up its WebView happen only when no recycled view is given, while binding the row's data
 * runs on every call. Taps on links inside a message are handed to whatever app can open them,
 * instead of the WebView following the link itself.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SMSMessagesModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SMSMessagesAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context mContext;
    public ArrayList<SMSMessagesModel> mMessagesList = new ArrayList<>();
    /**
     * Position of the row currently being bound; getView overwrites it on each call and reads the
     * row data through it.
     */
    public int pos;
    public Typeface fontMuseo;
    public int primaryColor;

    public SMSMessagesAdapter(Context context, ArrayList<SMSMessagesModel> messagesList) {
        mContext = context;
        mMessagesList = messagesList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        // Falls back to the app's ColorPrimary resource when no "primary_color" has been stored,
        // so the date text always gets a color.
        primaryColor = sharedPrefs.getInt("primary_color", mContext.getResources().getColor(R.color.ColorPrimary));

    }

    @Override
    public int getCount() {
        return mMessagesList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        this.pos = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_sms_message, null);
            holder.description = (WebView) convertView.findViewById(R.id.description_messages);
            holder.duration = (TextView) convertView.findViewById(R.id.time_duration);
            holder.icon = (ImageView) convertView.findViewById(R.id.message_icon);
            holder.duration.setTypeface(fontMuseo);
            // This setup runs only for newly inflated rows; recycled rows keep these WebView
            // settings and reach them through the holder.
            holder.description.getSettings().setJavaScriptEnabled(false);
            holder.description.getSettings().setDefaultFontSize(18);
            holder.description.setHorizontalScrollBarEnabled(false);
            holder.description.setVerticalScrollBarEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The date string goes through Html.fromHtml, so any markup in it is rendered as styled
        // text rather than shown literally.
        String mString = mMessagesList.get(pos).getDate();
        holder.duration.setText(Html.fromHtml(mString));
        holder.duration.setTextColor(primaryColor);

        String yourData = mMessagesList.get(pos).getMessage();
        try {
            // Base64-encoding the HTML keeps characters such as '#' and '%' in the message from
            // being read as URL syntax by loadData.
            String base64 = Base64.encodeToString(yourData.getBytes("UTF-8"), Base64.DEFAULT);
            holder.description.loadData(base64, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A new client is attached on every bind, so each link opens through mContext for
        // whichever row is showing.
        holder.description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from loading the link itself, whether or not an
                // external activity was found; any failure is only logged.
                return true;
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView duration;
        public WebView description;
        public ImageView icon;
    }
}
