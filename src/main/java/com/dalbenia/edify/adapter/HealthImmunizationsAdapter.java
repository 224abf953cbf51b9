/*
 * Lists immunization records in rows with alternating background colors, showing date, name,
 * vaccine type and comments, with "--" for any missing value. Each row has edit and delete buttons
 * whose tags hold that row's model. A click hands the model to the HealthImmunizationsDetails
 * callback supplied by the owner, which performs the edit or delete. The delete button is made
 * invisible when a row is created, so only edit receives clicks.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.HealthImmunizationModel;

import java.util.ArrayList;

public class HealthImmunizationsAdapter extends BaseAdapter {

    public Context mContext;

    public LayoutInflater inflater;

    public HealthImmunizationsDetails healthImmunizationsDetails;

    /**
     * Replaced by the constructor argument; getCount treats a null list as empty.
     */
    public ArrayList<HealthImmunizationModel> healthImmunizations = new ArrayList<>();

    /**
     * Implemented by the owner; the adapter itself never changes the list.
     */
    public interface HealthImmunizationsDetails{
        public void editHealthImmunizations(HealthImmunizationModel immunizationModel);
        public void deleteHealthImmunizations(HealthImmunizationModel immunizationModel);
    }

    public HealthImmunizationsAdapter(Context ctx, ArrayList<HealthImmunizationModel> healthImmunizations, HealthImmunizationsDetails healthImmunizationsDetails){
        this.mContext = ctx;
        this.healthImmunizations = healthImmunizations;
        this.healthImmunizationsDetails = healthImmunizationsDetails;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if(healthImmunizations == null){
            return 0;
        }
        return healthImmunizations.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through getItem or getItemId; a row's model travels on its button
        // tags instead.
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
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.list_item_health_immunizations, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_health_immunizations_date);
            holder.mName = (TextView) convertView.findViewById(R.id.txv_health_immunizations_name);
            holder.mType = (TextView) convertView.findViewById(R.id.txv_health_immunizations_type);
            holder.mComments = (TextView) convertView.findViewById(R.id.txv_health_immunizations_comments);
            holder.mEdit = (ImageView) convertView.findViewById(R.id.img_edit);
            holder.mDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.mMainLL = (RelativeLayout) convertView.findViewById(R.id.ll_main);

            // INVISIBLE keeps the button's space in the row so the layout does not shift, while
            // hiding it from touch; its listener is still attached below.
            holder.mDelete.setVisibility(View.INVISIBLE);

            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthImmunizationModel iM = (HealthImmunizationModel) v.getTag();

                    // With a null callback the buttons do nothing.
                    if(healthImmunizationsDetails != null){
                        healthImmunizationsDetails.editHealthImmunizations(iM);
                    }
                }
            });

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthImmunizationModel iM = (HealthImmunizationModel) v.getTag();

                    if(healthImmunizationsDetails != null){
                        healthImmunizationsDetails.deleteHealthImmunizations(iM);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because recycled rows keep their previous color: even positions get
        // the list background color and odd ones white, so position 3 is white.
        if(position%2 == 0){
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        HealthImmunizationModel iM = healthImmunizations.get(position);

        // Re-tagged on each bind so clicks on a recycled row act on the model now shown.
        holder.mEdit.setTag(iM);
        holder.mDelete.setTag(iM);

        String date = iM.getDate();
        String name = iM.getImmunizationName();
        String type = iM.getVaccineType();
        String comments = iM.getComments();

        // Null, empty, or the literal text "null" in any case shows "--"; otherwise the value is
        // rendered as HTML.
        if(date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if(name != null && name.length() > 0 && !name.equalsIgnoreCase("null")) {
            holder.mName.setText(Html.fromHtml(name));
        } else {
            holder.mName.setText("--");
        }

        if(type != null && type.length() > 0 && !type.equalsIgnoreCase("null")) {
            holder.mType.setText(Html.fromHtml(type));
        } else {
            holder.mType.setText("--");
        }

        if(comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null")) {
            holder.mComments.setText(Html.fromHtml(comments));
        } else {
            holder.mComments.setText("--");
        }

        return convertView;
    }

    public static class ViewHolder{
        public TextView mDate;
        public TextView mName;
        public TextView mType;
        public TextView mComments;
        public RelativeLayout mMainLL;
        public ImageView mEdit;
        public ImageView mDelete;
    }
}
