/*
 * Shows messages as rows with a subject line, a date, a WebView holding the message HTML and a
 * link to any attached file. The constructor loads the typeface, the theme colour and the audio
 * and video extension lists. getView inflates or recycles a row through a ViewHolder and stores
 * the row's model in the attachment link's tag. The link's listener, set once at inflation, opens
 * a viewer chosen by file extension. Links tapped inside the message body are handed to other apps
 * instead of loading in the WebView.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.dalbenia.edify.activity.LearningAudioActivity;
import com.dalbenia.edify.activity.LearningVideoWebViewActivity;
import com.dalbenia.edify.activity.PdfViewActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.model.MessagesModelClass;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.Filename;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagesAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<MessagesModelClass> mMessagesList = new ArrayList<>();
    public Typeface fontMuseo;
    public LayoutInflater inflater;
    public int primaryColor;
    /**
     * Set at the start of each getView call and used for indexing by the rest of that call.
     */
    public int pos;
    public List<String> videoExtensions;
    public List<String> audioExtensions;

    /*****************
     * CONSTRUCTOR
     *****************/
    public MessagesAdapter(Context context, ArrayList<MessagesModelClass> mMessagesList) {
        mContext = context;
        this.mMessagesList = mMessagesList;
        // Wrapped as lists so that contains can test an extension; the arrays come from Constants.
        audioExtensions = Arrays.asList(Constants.audioExtensions);
        videoExtensions = Arrays.asList(Constants.videoExtensions);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        primaryColor = mContext.getSharedPreferences("", Context.MODE_PRIVATE).getInt("primary_color", mContext.getResources().getColor(R.color.ColorPrimary));
    }

    @Override
    public int getCount() {
        return mMessagesList.size();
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

            /****** Inflate list_item_message.xml file for each row *******/
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_message, null);

            /****** View Holder Object to contain list_item_message.xml file elements ******/

            holder.description = (WebView) vi.findViewById(R.id.description_messages);
            holder.mSubject = (TextView) vi.findViewById(R.id.txv_subject);
            holder.duration = (TextView) vi.findViewById(R.id.time_duration);
            holder.mViewAttachment = (TextView) vi.findViewById(R.id.txv_view_attachment);
            holder.icon = (ImageView) vi.findViewById(R.id.message_icon);
            holder.duration.setTypeface(fontMuseo);
            // JavaScript stays off in the message WebView, and its scroll bars are hidden so it
            // reads as part of the row.
            holder.description.getSettings().setJavaScriptEnabled(false);
            holder.description.getSettings().setDefaultFontSize(18);
            holder.description.setHorizontalScrollBarEnabled(false);
            holder.description.setVerticalScrollBarEnabled(false);
            holder.mViewAttachment.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.mViewAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessagesModelClass mmc = (MessagesModelClass) view.getTag();
                    String fileattachment = mmc.getFilePath();
                    // Uses the same missing-value test as the bind step, so a click does nothing
                    // when the path is null, empty or the text "null".
                    if (fileattachment != null && fileattachment.length() > 0 && !fileattachment.equalsIgnoreCase("null")) {
                        Intent i = null;
                        Filename filenameparser = new Filename(fileattachment, '/', '.');
                        // PDF is tested case-insensitively first, then the lowercased extension is
                        // checked against the audio list and then the video list; any other type
                        // falls through to ViewFileFromUrlActivity.
                        String filetype = filenameparser.extension();
                        // Pick the viewer by file extension
                        if (filetype.equalsIgnoreCase("pdf")) {
                            i = new Intent(mContext, PdfViewActivity.class);
                        } else if (audioExtensions.contains(filetype.toLowerCase())) {
                            i = new Intent(mContext, LearningAudioActivity.class);
                        } else if (videoExtensions.contains(filetype.toLowerCase())) {
                            i = new Intent(mContext, LearningVideoWebViewActivity.class);
                        } else {
                            i = new Intent(mContext, ViewFileFromUrlActivity.class);
                        }
                        // Needed because starting an activity from a context that is not an
                        // Activity requires a new task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Every viewer gets the same two extras: the fixed title "Attachment" and
                        // the attachment path as URL.
                        i.putExtra("Title", "Attachment");
                        i.putExtra("URL", fileattachment);
                        mContext.startActivity(i);
                    }
                }
            });
            /************  Keep holder in the row's tag ************/
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        MessagesModelClass mmc = mMessagesList.get(pos);

        // The click listener was created only once, so the current message reaches it only through
        // this tag.
        holder.mViewAttachment.setTag(mmc);
        String path = mmc.getFilePath();
        if (path != null && path.length() > 0 && !path.equalsIgnoreCase("null")) {
            holder.mViewAttachment.setVisibility(View.VISIBLE);
        } else {
            holder.mViewAttachment.setVisibility(View.GONE);
        }

        // Shown as "Subject (Sender)"; a null part prints as "null".
        holder.mSubject.setText(mmc.getSubject() + " (" + mmc.getMessageFrom() + ")");
        holder.duration.setText(Html.fromHtml(mMessagesList.get(pos).getCreatedDate()));
        holder.duration.setTextColor(primaryColor);
        holder.icon.setColorFilter(primaryColor);
        final String mimeType = "text/html; charset=utf-8";
        String html = mMessagesList.get(pos).getMessage();

        // Load the message HTML base64-encoded so special characters survive
        try {
            // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL
            // syntax by loadData. If encoding fails, the stack trace is printed and the WebView
            // keeps whatever it showed before.
            String text = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
            holder.description.loadData(text, mimeType, "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A new client is set on each bind. Returning true stops the WebView from following links
        // itself, and the URL goes to an ACTION_VIEW intent only when an installed app can resolve
        // it. Any exception while starting that app is printed, and the tap is still consumed.
        holder.description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        return vi;
    }

    public static class ViewHolder {
        public WebView description;
        public TextView duration, mSubject, mViewAttachment;
        public ImageView icon;
    }
}
