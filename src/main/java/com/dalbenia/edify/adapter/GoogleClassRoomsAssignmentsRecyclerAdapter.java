/*
 * Binds a list of classroom assignment models to RecyclerView rows, showing each text field only
 * when it holds a real value and offering a "view more" link that opens the assignment's alternate
 * link in a browser. The constructor loads one typeface from assets, and every ViewHolder applies
 * it when it is created, so the font file is read once per adapter. onBindViewHolder fills or
 * hides each view for the row's model and stores the model itself on the "view more" view. The
 * click listener set up in the ViewHolder reads the model back from that tag, so the tag is the
 * only link between a bound row and its click.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.GoogleClassRoomsAssignmentsModel;

import java.util.ArrayList;

public class GoogleClassRoomsAssignmentsRecyclerAdapter extends RecyclerView.Adapter<GoogleClassRoomsAssignmentsRecyclerAdapter.ViewHolder> {

    public Context mContext;
    public Typeface mLatoFont;

    /**
     * Replaced by the constructor argument, which may be null; getItemCount treats a null list as
     * empty.
     */
    public ArrayList<GoogleClassRoomsAssignmentsModel> assignmentList = new ArrayList<>();

    public GoogleClassRoomsAssignmentsRecyclerAdapter(Context ctx, Activity activity, ArrayList<GoogleClassRoomsAssignmentsModel> list){
        mContext = ctx;
        assignmentList = list;
        // Loaded once from the app's assets; ViewHolder constructors read this field, so it must
        // be set before the first onCreateViewHolder call.
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_google_class_rooms_assignments, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoogleClassRoomsAssignmentsModel vM = assignmentList.get(position);

        String title = vM.getTitle();
        String description = vM.getDescription();
        String topicName = vM.getClassRoomTopicName();
        String dueDate = vM.getDueDate();
        String date = vM.getsDate();
        String subjectName = vM.getSubjectName();
        String type = vM.getType();
        String altLink = vM.getAlternateLink();

        // Every field uses the same test: null, empty, or the literal text "null" in any case
        // (such as "NULL") counts as missing and hides the view with GONE so it takes no space.
        // Both branches set visibility because RecyclerView reuses holders, and a view hidden for
        // one row would otherwise stay hidden for the next.
        if(title != null && title.length() > 0 && !title.equalsIgnoreCase("null")){
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mTitle.setText(Html.fromHtml(title));
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }

        if(description != null && description.length() > 0 && !description.equalsIgnoreCase("null")){
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(Html.fromHtml(description));
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }

        if(topicName != null && topicName.length() > 0 && !topicName.equalsIgnoreCase("null")){
            holder.mTopic.setVisibility(View.VISIBLE);
            // The label is bold markup and the topic value is appended as is, so any markup inside
            // the value is rendered by Html.fromHtml too.
            holder.mTopic.setText(Html.fromHtml("<b>" + "Topic Name : " +  "</b>" + topicName));
        } else {
            holder.mTopic.setVisibility(View.GONE);
        }

        if(dueDate != null && dueDate.length() > 0 && !dueDate.equalsIgnoreCase("null")){
            holder.mDueDate.setVisibility(View.VISIBLE);
            holder.mDueDate.setText(Html.fromHtml("<b>" +  "Due Date : " + "</b>" + dueDate));
        } else {
            holder.mDueDate.setVisibility(View.GONE);
        }

        if(date != null && date.length() > 0 && !date.equalsIgnoreCase("null")){
            holder.mDate.setVisibility(View.VISIBLE);
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setVisibility(View.GONE);
        }

        if(subjectName != null && subjectName.length() > 0 && !subjectName.equalsIgnoreCase("null")){
            holder.mSubjectName.setVisibility(View.VISIBLE);
            holder.mSubjectName.setText(Html.fromHtml(subjectName));
        } else {
            holder.mSubjectName.setVisibility(View.GONE);
        }

        if(type != null && type.length() > 0 && !type.equalsIgnoreCase("null")){
            holder.mType.setVisibility(View.VISIBLE);
            holder.mType.setText(Html.fromHtml(type));
        } else {
            holder.mType.setVisibility(View.GONE);
        }

        if(altLink != null && altLink.length() > 0 && !altLink.equalsIgnoreCase("null")){
            holder.mViewMore.setVisibility(View.VISIBLE);
            // The whole model goes on the tag so the click listener can fetch the current row's
            // link; when the link is missing the view is GONE and cannot be clicked, so a tag left
            // from an earlier row is never read.
            holder.mViewMore.setTag(vM);
        } else {
            holder.mViewMore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if(assignmentList == null){
            return 0;
        }
        return assignmentList.size();
    }

    /**
     * Non-static so it can read the adapter's typeface and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle, mDescription, mTopic, mDueDate, mDate, mSubjectName, mType, mViewMore;

        public ViewHolder(@NonNull View view) {
            super(view);

            mTitle = (TextView) view.findViewById(R.id.txv_title);
            mDescription = (TextView) view.findViewById(R.id.txv_desc);
            mTopic = (TextView) view.findViewById(R.id.txv_topic);
            mDueDate = (TextView) view.findViewById(R.id.txv_due_date);
            mDate = (TextView) view.findViewById(R.id.txv_date);
            mSubjectName = (TextView) view.findViewById(R.id.txv_subject);
            mType = (TextView) view.findViewById(R.id.txv_type);
            mViewMore = (TextView) view.findViewById(R.id.txv_view_more);

            // Fonts are applied once per holder because they do not change from row to row; only
            // the title is bold, and the view-more text keeps its layout font.
            mTitle.setTypeface(mLatoFont, Typeface.BOLD);
            mDescription.setTypeface(mLatoFont);
            mTopic.setTypeface(mLatoFont);
            mDueDate.setTypeface(mLatoFont);
            mDate.setTypeface(mLatoFont);
            mSubjectName.setTypeface(mLatoFont);
            mType.setTypeface(mLatoFont);

            mViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleClassRoomsAssignmentsModel vM = (GoogleClassRoomsAssignmentsModel) v.getTag();

                    String altLink = vM.getAlternateLink();

                    if(altLink != null && altLink.length() > 0 && !altLink.equalsIgnoreCase("null")){
                        // Only links starting with "http" are opened, which also admits "https";
                        // any other value shows a toast.
                        if(altLink.startsWith("http")) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(altLink));
                                // Needed because mContext is a plain Context that may not be an
                                // Activity, and starting an activity from a non-Activity context
                                // requires a new task.
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // If no installed app can handle the URI, the click does nothing
                                // instead of throwing ActivityNotFoundException; other failures
                                // while parsing or starting are caught and printed.
                                if (browserIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                    mContext.startActivity(browserIntent);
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
