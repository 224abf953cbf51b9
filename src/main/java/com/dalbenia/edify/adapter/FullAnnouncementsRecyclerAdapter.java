/*
 * Binds announcements to RecyclerView cards that show the title and date, both parsed as HTML, and
 * opens DetailAnnouncementActivity when a card is tapped. Each bind stores the row's
 * AnnouncementModelClass in the card's tag. The single click listener created with the holder
 * reads it back, so the tapped card always reports the item it currently shows.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DetailAnnouncementActivity;
import com.dalbenia.edify.model.AnnouncementModelClass;

import java.util.ArrayList;

public class FullAnnouncementsRecyclerAdapter extends RecyclerView.Adapter<FullAnnouncementsRecyclerAdapter.ViewHolder> {
    public Context mContext;
    public ArrayList<AnnouncementModelClass> announcementList = new ArrayList<>();
    public Typeface mLatoFont;

    /**
     * <p>Parameterized Constructor FullAnnouncementsRecyclerAdapter
     *
     * @param pContext
     * @param announcementsFragment
     * @param pAnnouncementList
     */
    public FullAnnouncementsRecyclerAdapter(Context pContext, Activity announcementsFragment, ArrayList<AnnouncementModelClass> pAnnouncementList) {
        mContext = pContext;
        // The list is used as given with no null check, so getItemCount needs a non-null list.
        announcementList = pAnnouncementList;
        // Loaded once here and shared by all holders, which can read it because ViewHolder is an
        // inner class; it must exist before the first holder is created.
        mLatoFont = Typeface.createFromAsset(pContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_announcements_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnnouncementModelClass announcementModel = announcementList.get(position);
        holder.mSubject.setText(Html.fromHtml(announcementModel.getTitle()));
        holder.mDate.setText(Html.fromHtml(announcementModel.getsDate()));

        // Refreshed on every bind so that a recycled card's click opens the announcement it now
        // displays.
        holder.mCV.setTag(announcementModel);
    }

    @Override
    public int getItemCount() {
        return announcementList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mDate, mSubject, mViewMore;
        public CardView mCV;

        public ViewHolder(View itemView) {
            super(itemView);
            mSubject = itemView.findViewById(R.id.txv_subject);
            mDate = itemView.findViewById(R.id.txv_date);
            mViewMore = itemView.findViewById(R.id.txv_view_more);
            mCV = itemView.findViewById(R.id.cv);
            //Set Default Text Font
            mSubject.setTypeface(mLatoFont, Typeface.BOLD);
            mDate.setTypeface(mLatoFont);
            mViewMore.setTypeface(mLatoFont, Typeface.BOLD);
            mCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnnouncementModelClass announcementModel = (AnnouncementModelClass) view.getTag();

                    Intent intent = new Intent(mContext, DetailAnnouncementActivity.class);
                    // Needed because mContext may not be an Activity, and Android throws when an
                    // activity is started from a non-Activity context without this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The detail screen receives the id plus the raw date and title strings, not
                    // the HTML-rendered text.
                    intent.putExtra("AnnouncementId", announcementModel.getAnnouncementId());
                    intent.putExtra("Date", announcementModel.getsDate());
                    intent.putExtra("Heading", announcementModel.getTitle());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
