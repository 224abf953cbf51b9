/*
 * Lists staff members with their name, type, subjects, an unread message badge and a photo. Each
 * text value falls back to a placeholder when it is null, empty or the literal string "null". The
 * badge is shown only for a non-zero count. Photo URLs are normalised before Picasso loads them,
 * and rows without a usable URL get a local drawable. Rows are recycled through a ViewHolder
 * stored as the view's tag.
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
import com.dalbenia.edify.model.StaffModelClass;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class StaffAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * The constructor overwrites this with the caller's list, which is the one read on every
     * getView.
     */
    public ArrayList<StaffModelClass> mStaffList = new ArrayList<>();
    public final LayoutInflater inflater;
    public Typeface fontMuseo;

    public StaffAdapter(Context context, ArrayList<StaffModelClass> staffList) {
        this.mContext = context;
        this.mStaffList = staffList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mStaffList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_staff, null);

            holder.mStaffName = convertView.findViewById(R.id.staff_name);
            holder.mType = convertView.findViewById(R.id.staff_type);
            holder.mSubject = convertView.findViewById(R.id.staff_subject);
            holder.mMsgCount = convertView.findViewById(R.id.message_count);
            holder.mImage = convertView.findViewById(R.id.staff_icon);

            // Only the name and type get the custom font; the subject line and the badge keep the
            // layout's font.
            holder.mStaffName.setTypeface(fontMuseo);
            holder.mType.setTypeface(fontMuseo);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String staffName = mStaffList.get(position).getStaffname();
        // A null, empty or literal "null" name is shown as "--"; the null check comes first so
        // that length() is never called on null.
        if (staffName != null && staffName.length() > 0 && !staffName.equals("") && !staffName.equals("null"))
            holder.mStaffName.setText(staffName);
        else
            holder.mStaffName.setText("--");

        String type = mStaffList.get(position).getType();
        if (type != null && type.length() > 0 && !type.equals("") && !type.equals("null"))
            holder.mType.setText(type);
        else
            holder.mType.setText("--");

        String subject = mStaffList.get(position).getSubjectName();
        if (subject != null && subject.length() > 0 && !subject.equals("") && !subject.equals("null"))
            holder.mSubject.setText(Html.fromHtml("<font color='#005be8'>Subjects : </font>" + subject));
        else
            holder.mSubject.setText(Html.fromHtml("<font color='#005be8'>Subjects : </font>" + "--"));

        String msgCount = mStaffList.get(position).getMessageCount();
        // A count of "0" hides the badge just like a missing count; for example, "3" shows a badge
        // reading 3.
        if (msgCount != null && msgCount.length() > 0 && !msgCount.equals("") && !msgCount.equals("0") && !msgCount.equals("null")) {
            holder.mMsgCount.setText(msgCount);
            holder.mMsgCount.setVisibility(View.VISIBLE);
        } else {
            holder.mMsgCount.setText("");
            // INVISIBLE keeps the badge's space in the layout, and the text is cleared first so a
            // recycled row cannot flash an old count.
            holder.mMsgCount.setVisibility(View.INVISIBLE);
        }

        String url = mStaffList.get(position).getPhotoUpload();
        if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
            // Backslashes become forward slashes and spaces become %20 before loading, so
            // "photos\staff one.jpg" becomes "photos/staff%20one.jpg".
            url = url.replace("\\", "/");
            url = url.replace(" ", "%20");
            RequestCreator requestCreator = Picasso.get().load(url);
            // The photo is scaled to 100×100 and centre-cropped, with no rounding or error
            // drawable on this path.
            requestCreator.resize(100, 100);
            requestCreator.centerCrop();
            requestCreator.into(holder.mImage);
        } else {
            // Without a usable URL, the student drawable is set directly rather than through
            // Picasso, after any pending Picasso request for this view is cancelled.
            Picasso.get().cancelRequest(holder.mImage);
            holder.mImage.setImageResource(R.drawable.student);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mStaffName, mType, mSubject, mMsgCount;
        public ImageView mImage;
    }
}
