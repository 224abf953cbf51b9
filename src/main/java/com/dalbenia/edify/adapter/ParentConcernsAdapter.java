/*
 * Shows a parent's concerns as list rows with date, reference number, category and message, and
 * opens a details screen when a row's view-response text is tapped. getView builds a ViewHolder
 * once per inflated row, setting the typeface and attaching a single click listener. On every bind
 * it stores the row's position as the tag of the view-response text. The listener reads that tag
 * back, looks up the concern in the shared list and packs its fields into Intent extras for
 * ParentConcernsDetailsActivity.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.ParentConcernsDetailsActivity;
import com.dalbenia.edify.model.ParentConcernsModelClass;

import java.util.ArrayList;

public class ParentConcernsAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<ParentConcernsModelClass> concerns = new ArrayList<>();
    public LayoutInflater inflater;
    public int pos;
    public Typeface mLatoFont;

    public ParentConcernsAdapter(Context context, ArrayList<ParentConcernsModelClass> concerns) {
        mContext = context;
        this.concerns = concerns;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return concerns.size();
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
        pos = position;
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_parent_concerns, null);
            mViewHolder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            mViewHolder.mReferenceNo = (TextView) convertView.findViewById(R.id.txv_reference_no);
            mViewHolder.mConcernCategory = (TextView) convertView.findViewById(R.id.txv_concern_category);
            mViewHolder.mConcernDetails = (TextView) convertView.findViewById(R.id.txv_details_of_concern);
            mViewHolder.mViewResponse = (TextView) convertView.findViewById(R.id.txv_view_details);

            mViewHolder.mDate.setTypeface(mLatoFont);
            mViewHolder.mReferenceNo.setTypeface(mLatoFont);
            mViewHolder.mConcernCategory.setTypeface(mLatoFont);
            mViewHolder.mConcernDetails.setTypeface(mLatoFont);
            // Only the view-response text is bold, setting the tappable link apart from the plain
            // data fields.
            mViewHolder.mViewResponse.setTypeface(mLatoFont, Typeface.BOLD);

            // Attached once per inflated row, not per bind, so it cannot capture a position; a
            // recycled row shows different concerns over time and the listener reads the current
            // position from the view's tag instead.
            mViewHolder.mViewResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer stored on each bind; toString and parseInt turn it
                    // back into the list index, so a row last bound at position 3 opens concern 3.
                    int pos = Integer.parseInt(v.getTag().toString().trim());

                    Intent intent = new Intent(mContext, ParentConcernsDetailsActivity.class);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, so this flag keeps startActivity working whatever
                    // context the adapter was given.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Each field travels as its own extra under a string key rather than as the
                    // model object; the row shows four of these, and the rest reach only the
                    // details screen.
                    intent.putExtra("CreatedDate", concerns.get(pos).getCreatedDate());
                    intent.putExtra("TicketNumber", concerns.get(pos).getTicketNumber());
                    intent.putExtra("ServiceName", concerns.get(pos).getServiceName());
                    intent.putExtra("Message", concerns.get(pos).getMessage());
                    intent.putExtra("FileName", concerns.get(pos).getFileName());
                    intent.putExtra("Remarks", concerns.get(pos).getRemarks());
                    intent.putExtra("IsSatisfied", concerns.get(pos).isSatisfied());
                    intent.putExtra("IsZonal", concerns.get(pos).isZonal());
                    intent.putExtra("Status", concerns.get(pos).getStatus());
                    intent.putExtra("ServiceRequestTicketId", concerns.get(pos).getServiceRequestTicketId());
                    mContext.startActivity(intent);
                }
            });
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, including recycled rows, so a tap acts on the concern currently shown
        // rather than the one the row was first inflated for.
        mViewHolder.mViewResponse.setTag(pos);

        mViewHolder.mDate.setText(Html.fromHtml(concerns.get(pos).getCreatedDate()));
        mViewHolder.mReferenceNo.setText(Html.fromHtml(concerns.get(pos).getTicketNumber()));
        mViewHolder.mConcernCategory.setText(Html.fromHtml(concerns.get(pos).getServiceName()));
        mViewHolder.mConcernDetails.setText(Html.fromHtml(concerns.get(pos).getMessage()));

        return convertView;
    }

    public static class ViewHolder {
        public TextView mDate;
        public TextView mReferenceNo;
        public TextView mConcernCategory;
        public TextView mConcernDetails;
        public TextView mViewResponse;
    }
}
