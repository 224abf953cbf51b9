/*
 * Binds Google Classroom announcements to RecyclerView rows with a title, date and subject name,
 * each rendered from HTML. A view-more link opens the announcement's alternate link in a browser
 * or other app. Each text field, and the link, is shown only when it is non-null, non-empty and
 * not the literal string null in any letter case; otherwise its view is hidden. The bound model
 * reaches the click handler through the view-more view's tag.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.GoogleClassRoomsAnnouncementsModel;

import java.util.ArrayList;

public class GoogleClassRoomsAnnouncementsRecyclerAdapter extends RecyclerView.Adapter<GoogleClassRoomsAnnouncementsRecyclerAdapter.ViewHolder> {
    public Context mContext;
    public ArrayList<GoogleClassRoomsAnnouncementsModel> announcementList = new ArrayList<>();
    public Typeface mLatoFont;

    /**
     * <p>Parameterized Constructor GoogleClassRoomsAnnouncementsRecyclerAdapter
     *
     * @param pContext
     * @param announcementsFragment
     * @param pAnnouncementList
     */
    public GoogleClassRoomsAnnouncementsRecyclerAdapter(Context pContext, Activity announcementsFragment, ArrayList<GoogleClassRoomsAnnouncementsModel> pAnnouncementList) {
        mContext = pContext;
        // Kept by reference; it may be null, which getItemCount reports as zero rows.
        announcementList = pAnnouncementList;
        // Read by the inner ViewHolder, so it must be set before any holder is created.
        mLatoFont = Typeface.createFromAsset(pContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_google_class_rooms_announcements, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoogleClassRoomsAnnouncementsModel announcementModel = announcementList.get(position);
        String title = announcementModel.getTitle();
        String date = announcementModel.getsDate();
        String subjectName = announcementModel.getSubjectName();
        String alternateLink = announcementModel.getAlternateLink();

        // Because the compare ignores case, text such as NULL or null is treated as missing and
        // hides the view, the same as a null or empty title.
        if (title != null && title.length() > 0 && !title.equalsIgnoreCase("null")) {
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mTitle.setText(Html.fromHtml(title));
        } else {
            // GONE rather than INVISIBLE, so the hidden field takes no space in the row.
            holder.mTitle.setVisibility(View.GONE);
        }

        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setVisibility(View.VISIBLE);
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setVisibility(View.GONE);
        }

        if (subjectName != null && subjectName.length() > 0 && !subjectName.equalsIgnoreCase("null")) {
            holder.mSubjectName.setVisibility(View.VISIBLE);
            holder.mSubjectName.setText(Html.fromHtml(subjectName));
        } else {
            holder.mSubjectName.setVisibility(View.GONE);
        }

        if (alternateLink != null && alternateLink.length() > 0 && !alternateLink.equalsIgnoreCase("null")) {
            holder.mViewMore.setVisibility(View.VISIBLE);
            // The tag is set only for valid links; the click handler depends on it and checks the
            // link again before use.
            holder.mViewMore.setTag(announcementModel);
        } else {
            holder.mViewMore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Guards the null list case so that RecyclerView sees an empty list instead of crashing.
        if (announcementList == null) {
            return 0;
        }
        return announcementList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mDate, mTitle, mViewMore, mSubjectName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.txv_title);
            mDate = itemView.findViewById(R.id.txv_date);
            mSubjectName = itemView.findViewById(R.id.txv_subject);
            mViewMore = itemView.findViewById(R.id.txv_view_more);
            //Set Default Text Font
            mTitle.setTypeface(mLatoFont);
            mDate.setTypeface(mLatoFont);
            mSubjectName.setTypeface(mLatoFont);
            // One listener per holder reads the model from the tag, so it follows whichever item
            // the recycled row now shows.
            mViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleClassRoomsAnnouncementsModel announcementModel = (GoogleClassRoomsAnnouncementsModel) view.getTag();
                    String alternateLink = announcementModel.getAlternateLink();
                    // Checks the link again with the same rule used when binding, before opening
                    // it.
                    if (alternateLink != null && alternateLink.length() > 0 && !alternateLink.equalsIgnoreCase("null")) {


                        // Any link starting with http, which includes https, is opened; any other
                        // value shows a toast instead.
                        if (alternateLink.startsWith("http")) {
                            try {
                                Intent intent5 = new Intent(Intent.ACTION_VIEW, Uri.parse(alternateLink));
                                // The flag lets startActivity work when mContext is not an
                                // Activity.
                                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // resolveActivity returns null when no installed app can handle
                                // the URL, so nothing is started rather than raising
                                // ActivityNotFoundException; the catch logs any other failure from
                                // parsing or launching.
                                if (intent5.resolveActivity(mContext.getPackageManager()) != null) {
                                    mContext.startActivity(intent5);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "Not a valid url", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
