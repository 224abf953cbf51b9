/*
 * Binds a RecyclerView of siblings, writing each one's full name and "class >> section" into a
 * card. Each card stores its SiblingsModel as its tag on every bind, and a tap on the card reads
 * that tag and passes it to the SiblingsListener. The holder registers itself as the card's click
 * handler once, when it is created.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.SiblingsListener;
import com.dalbenia.edify.model.SiblingsModel;

import java.util.ArrayList;

public class SiblingsListRecyclerAdapter extends RecyclerView.Adapter<SiblingsListRecyclerAdapter.ViewHolder> {

    public ArrayList<SiblingsModel> siblingsList;
    public SiblingsListener listener;

    public SiblingsListRecyclerAdapter(Context context, ArrayList<SiblingsModel> siblingsList, SiblingsListener siblingsListener) {
        this.listener = siblingsListener;
        this.siblingsList = siblingsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the RecyclerView's layout
        // params, while RecyclerView itself does the attaching.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.siblings_list_item, parent, false);
        return new ViewHolder(rowView);
    }

    /**
     * Declared as an inner class so the click handler can reach the adapter's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView className;
        public ImageView profilePic;
        public CardView mCV;
        public ImageView mCheck;

        public ViewHolder(View rowView) {
            super(rowView);
            name = rowView.findViewById(R.id.txv_name);
            className = rowView.findViewById(R.id.txv_class);
            profilePic = rowView.findViewById(R.id.img_profile_pic);
            mCheck = rowView.findViewById(R.id.img_check);
            mCV = rowView.findViewById(R.id.cv);

            // One click handler per holder is enough, because the model to report is looked up
            // from the tag at click time.
            mCV.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SiblingsModel studentBean = (SiblingsModel) v.getTag();
            // The listener is called without a null check, so the adapter must be constructed with
            // a non-null SiblingsListener.
            listener.onSiblingClick(studentBean);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SiblingsModel studentListItem = siblingsList.get(position);
        // Re-tagging on every bind keeps a recycled card pointing at its current sibling.
        holder.mCV.setTag(studentListItem);
        holder.name.setText(studentListItem.getFullName());
        // For example, class "7" and section "B" are shown as "7 >> B".
        holder.className.setText(studentListItem.getClassName() + " >> " + studentListItem.getSection());
    }

    @Override
    public int getItemCount() {
        return siblingsList.size();
    }
}
