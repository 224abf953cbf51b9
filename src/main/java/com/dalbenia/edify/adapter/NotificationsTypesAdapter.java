/*
 * Binds a list of NotificationModel entries into reusable list rows that show a date, a type
 * label, an optional subject, an HTML message and an optional image. getView inflates a row only
 * when no convertView is passed in, caches its views in a ViewHolder stored on the row's tag, and
 * then rebinds all data on every call. Before binding, it tags each clickable view with the
 * current model, so the listeners created at inflation act on the item the row shows now. Taps on
 * the text go through showLink, which opens the model's link only when one is set, and image taps
 * open ViewFileFromUrlActivity with the file path. The type string passed to the constructor
 * decides whether the type label is shown at all.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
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
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.model.NotificationModel;

import java.util.ArrayList;

public class NotificationsTypesAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context mContext;
    public int pos;
    public ArrayList<NotificationModel> notifications;
    /**
     * Category for the whole adapter, separate from each model's own notification type; in
     * getView, only "General" in any letter case makes the type label visible.
     */
    public String type;

    public NotificationsTypesAdapter(Context context, String type, ArrayList<NotificationModel> notifications) {
        super();
        this.mContext = context;
        this.type = type;
        this.notifications = notifications;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Typeface.createFromAsset(context.getAssets(),
                    "museo_sans_500.ttf");
        } else {
            Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        this.pos = pos;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_notification_type, null);
            holder.mNotificationType = (TextView) convertView.findViewById(R.id.txv_notification_type);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mTitle = (TextView) convertView.findViewById(R.id.txv_title);
            holder.mMessage = (TextView) convertView.findViewById(R.id.txv_message);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);
            CardView cv = (CardView) convertView.findViewById(R.id.cv);

            // The listener reads the model from the view's tag rather than from a captured
            // position, because the same row is later reused for other positions and the tag is
            // replaced on each bind.
            holder.mMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationModel res = (NotificationModel) v.getTag();
                    showLink(res);

                }
            });
            holder.mNotificationType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationModel res = (NotificationModel) v.getTag();
                    showLink(res);

                }
            });

            holder.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationModel res = (NotificationModel) v.getTag();
                    showLink(res);

                }
            });

            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
            // context; the extras pass the fixed title "Image" and the model's file path as the
            // URL to open.
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationModel res = (NotificationModel) v.getTag();
                    Intent intent = new Intent(mContext, ViewFileFromUrlActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Title", "Image");
                    intent.putExtra("URL", res.getFilePath());
                    mContext.startActivity(intent);

                }
            });

            // Stores the holder so that later calls with a reused convertView take the else branch
            // and skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tags must be set before any return and on every bind, since the listeners attached
        // above read only these tags.
        NotificationModel res = notifications.get(pos);
        holder.mMessage.setTag(res);
        holder.mTitle.setTag(res);
        holder.mNotificationType.setTag(res);
        holder.mImage.setTag(res);

        String date = res.getCreatedDate1();
        String type = res.getNotificationType();
        String subject = res.getSubject();
        String displayMessage = res.getNotificationMessage();
        String imageURl = res.getFilePath();
        String link = res.getLink();

        holder.mDate.setText(Html.fromHtml(date));
        holder.mNotificationType.setText(Html.fromHtml(type));
        // A link counts as present only if it is non-null, non-empty and not the literal text
        // "null" in any case; showLink uses the same test, so the blue underlined style marks
        // exactly the rows whose text tap opens something.
        if (link != null && link.length() > 0 && !link.equalsIgnoreCase("null")) {
            holder.mNotificationType.setTextColor(ContextCompat.getColor(mContext, R.color.mcb_blue));
            // OR adds the underline bit and the AND with its complement clears it; both branches
            // are needed because a reused row may still carry the flag from its last item.
            holder.mNotificationType.setPaintFlags(holder.mNotificationType.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.mNotificationType.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.mNotificationType.setPaintFlags(holder.mNotificationType.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

        }

        // A missing subject hides the title with GONE, so it takes up no space, instead of showing
        // empty or "null" text.
        if (subject != null && subject.length() > 0 && !subject.equalsIgnoreCase("null")) {
            holder.mTitle.setText(Html.fromHtml(subject));
            holder.mTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }

        holder.mMessage.setText(Html.fromHtml(displayMessage));

        if (imageURl != null && imageURl.length() > 0 && !imageURl.equalsIgnoreCase("null")) {
            try {
                // If the first Glide call throws, the image is loaded again with a 300 by 300 size
                // override; in either case the image view is then made visible.
                Glide.with(mContext).load(imageURl).into(holder.mImage);
            } catch (Exception e) {
                Glide.with(mContext).load(imageURl).apply(new RequestOptions().override(300, 300)).into(holder.mImage);
            }
            holder.mImage.setVisibility(View.VISIBLE);
        } else {
            holder.mImage.setVisibility(View.GONE);
        }

        if (this.type != null && this.type.equalsIgnoreCase("General")) {
            holder.mNotificationType.setVisibility(View.VISIBLE);
        } else {
            holder.mNotificationType.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Opens the link with an ACTION_VIEW intent so the system picks a handler for the URI; if the
     * link is null, empty or "null", nothing happens.
     */
    public final void showLink(NotificationModel res) {
        String link = res.getLink();
        if (link != null && link.length() > 0 && !link.equalsIgnoreCase("null")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(browserIntent);
        }
    }

    public static class ViewHolder {
        public TextView mTitle;
        public TextView mNotificationType;
        public TextView mDate;
        public TextView mMessage;
        public ImageView mImage;
    }


}
