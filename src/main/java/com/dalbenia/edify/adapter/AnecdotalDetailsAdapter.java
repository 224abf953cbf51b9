/*
 * Fills a list with anecdote records, one row each, showing the anecdote name, the remarks, a "By
 * … at …" line and a picture loaded with Picasso. getView reuses row views through a ViewHolder
 * stored in each view's tag, and loads a placeholder image when the URL is missing or unusable or
 * the load fails.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.AnecdotalDetailModelClass;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class AnecdotalDetailsAdapter extends BaseAdapter {

    /**
     * Only this list backs the rows. The context is used just to get the inflater, and the
     * activity argument is not kept.
     */
    public ArrayList<AnecdotalDetailModelClass> mAnecdotalDetailsList = new ArrayList<>();
    /**
     * Held in a field, so it points to whichever row getView bound last.
     */
    public ViewHolder holder = null;
    public LayoutInflater inflater;
    public int pos;

    public AnecdotalDetailsAdapter(Context context, Activity activity, ArrayList<AnecdotalDetailModelClass> mAnecdotalDetailsList) {
        this.mAnecdotalDetailsList = mAnecdotalDetailsList;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAnecdotalDetailsList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values, so a row's data can only be read from
        // mAnecdotalDetailsList.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        pos = position;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_anecdotal_details, null);

            holder.anecdoteName = view.findViewById(R.id.txv_anecdote_name);

            holder.anecdoteDetails = view.findViewById(R.id.txv_details);

            holder.mRemarks = view.findViewById(R.id.txv_remarks);

            holder.studentPic = view.findViewById(R.id.student_pic);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AnecdotalDetailModelClass brandDs = mAnecdotalDetailsList.get(pos);

        holder.anecdoteName.setText(brandDs.getAnecdotesName());

        holder.mRemarks.setText(brandDs.getRemaks());

        // A record applied by X on date D shows "By X at D".
        holder.anecdoteDetails.setText("By " + brandDs.getAppliedBy() + " at " + brandDs.getDate());

        String profileURL = mAnecdotalDetailsList.get(pos).getImageURL();
        // Any URL containing "gif" anywhere, not only as an extension, gets the placeholder.
        if (null != profileURL && profileURL.length() > 0 && !profileURL.contains("gif")) {
            // keep this row's image view; the shared holder may point to another row when the callback fires
            final ImageView studentPic = holder.studentPic;
            RequestCreator creator = Picasso.get().load(profileURL);
            // The photo is scaled to 70 by 70 and center-cropped to fill that size.
            creator.resize(70, 70);
            creator.centerCrop();
            creator.into(studentPic, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    RequestCreator creator = Picasso.get().load(R.drawable.noimage);
                    // After a failed load the placeholder is sized 40 by 70, not the 70 by 70 used
                    // when there is no URL.
                    creator.resize(40, 70);
                    creator.centerCrop();
                    creator.into(studentPic);
                }
            });
        } else {
            // With no usable URL the placeholder goes straight into the row, so a recycled row
            // does not keep the previous picture.
            RequestCreator creator = Picasso.get().load(R.drawable.noimage);
            creator.resize(70, 70);
            creator.centerCrop();
            creator.into(holder.studentPic);
        }

        return view;
    }

    public static class ViewHolder {
        public TextView anecdoteName;
        public TextView anecdoteDetails;
        public TextView mRemarks;
        public ImageView studentPic;
    }
}
