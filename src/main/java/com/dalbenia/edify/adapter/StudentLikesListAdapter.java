/*
 * Binds a list of ConversationLikesStudentModel entries to rows that show a name, a
 * class-and-section line, a date and a round profile picture. The constructor keeps the caller's
 * list, and getCount and getView read it directly. getView inflates list_item_conversation_likes
 * only when no recycled view is passed in. It caches the child views in a ViewHolder stored as the
 * view's tag, then refills every field on each call, so a recycled row never shows an older
 * entry's text.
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
import com.dalbenia.edify.model.ConversationLikesStudentModel;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class StudentLikesListAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public Typeface fontMuseo;
    public ArrayList<ConversationLikesStudentModel> mstudentList = new ArrayList<>();


    public StudentLikesListAdapter(Context c, ArrayList<ConversationLikesStudentModel> studentList) {
        mContext = c;
        mstudentList = studentList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The typeface is created once per adapter and applied only when a row is first inflated;
        // recycled rows keep the typeface they already have.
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_conversation_likes, null);

            holder.name = (TextView) convertView.findViewById(R.id.txv_Name);
            holder.studentCode = (TextView) convertView.findViewById(R.id.txv_student_code);
            holder.dateTime = (TextView) convertView.findViewById(R.id.txv_date_time);
            holder.profilePic = (ImageView) convertView.findViewById(R.id.img);

            holder.name.setTypeface(fontMuseo);
            holder.studentCode.setTypeface(fontMuseo);
            holder.dateTime.setTypeface(fontMuseo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name.setText(Html.fromHtml(mstudentList.get(position).getFullName()));
        // Concatenating the parsed class name with two spaces and the section produces a plain
        // String, so class "5" and section "A" show as "5  A".
        holder.studentCode.setText(Html.fromHtml(mstudentList.get(position).getClassName()+"") + "  " + mstudentList.get(position).getSection());
        holder.dateTime.setText(Html.fromHtml(mstudentList.get(position).getCreatedDate()));
        String url = mstudentList.get(position).getPhotoUpload();
        // A photo URL is loaded only if it is non-null, non-empty, not the literal text "null" in
        // any case, and does not contain "nopicture" ignoring case; every other value falls
        // through to the bundled placeholder.
        if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null") && !url.toLowerCase().contains("nopicture")) {
            holder.profilePic.setVisibility(View.VISIBLE);
            RequestCreator r = Picasso.get()
                    .load(url);
            r.transform(new RoundedTransformation(40, 2));
            r.resize(40, 40);
            r.centerCrop();
            r.into(holder.profilePic);
        } else {
            // Both branches start a fresh Picasso request into the same ImageView with the same
            // rounding transformation and a 40x40 center crop. A recycled row therefore gets a new
            // picture on every bind, and both paths look alike.
            RequestCreator r = Picasso.get()
                .load(R.drawable.nopicture);
            r.error(R.drawable.nopicture);
            r.transform(new RoundedTransformation(40, 2));
            r.resize(40, 40);
            r.centerCrop();
            r.into(holder.profilePic);
        }


        return convertView;
    }

    public static class ViewHolder {
        public TextView name, studentCode, dateTime;
        public ImageView profilePic;
    }
}
