/*
 * Lists the students who commented, each with name, class and section, comment date and a small
 * rounded avatar, read from a list of Commdatum records. Photo URLs that are null, empty, "null"
 * or contain "nopicture" fall back to a bundled drawable loaded through Picasso with the same
 * rounding and size as real photos. Rows are recycled through a ViewHolder stored as the view's
 * tag, and the font is applied only when a row is first created. getItem returns null and
 * getItemId returns 0.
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
import com.dalbenia.edify.model.Commdatum;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class StudentCommentsListAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Replaced in the constructor by the caller's list, which every getCount and getView call
     * reads.
     */
    public List<Commdatum> mstudentList = new ArrayList<Commdatum>();
    public LayoutInflater inflater;
    public Typeface fontMuseo;

    public StudentCommentsListAdapter(Context context, List<Commdatum> studentList) {
        this.mContext = context;
        this.mstudentList = studentList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mstudentList.size();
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
            convertView = inflater.inflate(R.layout.list_item_conversation_likes, null);

            holder.name = convertView.findViewById(R.id.txv_Name);
            holder.studentCode = convertView.findViewById(R.id.txv_student_code);
            holder.dateTime = convertView.findViewById(R.id.txv_date_time);
            holder.profilePic = convertView.findViewById(R.id.img);

            holder.name.setTypeface(fontMuseo);
            holder.studentCode.setTypeface(fontMuseo);
            holder.dateTime.setTypeface(fontMuseo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(Html.fromHtml(mstudentList.get(position).getStudentName()));
        // The class name is parsed as HTML and then joined into a plain String with two spaces and
        // the section, so entities are decoded but any styling is lost. For example, class "5" and
        // section "B" give "5  B".
        holder.studentCode.setText(Html.fromHtml(mstudentList.get(position).getClassName()+ "") + "  " +  mstudentList.get(position).getSection());
        holder.dateTime.setText(Html.fromHtml(mstudentList.get(position).getCommentCreatedDate()));
        String imgUrl = mstudentList.get(position).getPhotoUpload();
        // A URL that names the server's own "nopicture" image is treated like a missing photo, so
        // the bundled drawable is used instead of downloading it.
        if (imgUrl != null && imgUrl.length() > 0 && !imgUrl.equalsIgnoreCase("null") && !imgUrl.toLowerCase().contains("nopicture")) {
            holder.profilePic.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(imgUrl);
            // Avatars here are 40×40 with matching rounding, smaller than the 100×100 used in the
            // siblings list.
            requestCreator.transform(new RoundedTransformation(40, 2));
            requestCreator.resize(40, 40);
            requestCreator.centerCrop();
            requestCreator.into(holder.profilePic);
        } else {
            // Loading the placeholder through Picasso replaces any remote request still bound to
            // this recycled ImageView, so an old photo cannot arrive later and overwrite it.
            RequestCreator requestCreator = Picasso.get().load(R.drawable.nopicture);
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(40, 2));
            requestCreator.resize(40, 40);
            requestCreator.centerCrop();
            requestCreator.into((holder.profilePic));
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView name, studentCode, dateTime;
        public ImageView profilePic;
    }
}
