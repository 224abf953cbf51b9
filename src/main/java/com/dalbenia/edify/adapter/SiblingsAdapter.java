/*
 * Shows the signed-in family's siblings as rows with name, class and section, branch, and a
 * rounded profile picture. Each row also has a delete icon that is hidden only for the student
 * whose enrollment id matches the stored main enrollment id. The constructor reads the theme id
 * and the main enrollment id from SharedPreferences once, so later changes to those preferences
 * are not seen by an existing adapter. Tapping a visible delete icon hands that row's
 * StudentInfoModel to the ProfileDetailsListener. Views are recycled through a ViewHolder stored
 * as the row's tag.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.ProfileDetailsListener;
import com.dalbenia.edify.model.StudentInfoModel;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SiblingsAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<>();
    public Typeface fontMuseo;
    public LayoutInflater inflater;
    public ProfileDetailsListener listener;
    /**
     * Default theme id, kept when the preferences hold no "ThemeIdKey" entry.
     */
    public int themeId = 1;
    public SharedPreferences mSharedPref;
    public String mainStudentEnrollmentId;

    public SiblingsAdapter(Context context, ArrayList<StudentInfoModel> siblingsList, ProfileDetailsListener listener) {
        this.mContext = context;
        this.mSiblingsList = siblingsList;
        this.listener = listener;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        // Defaults to "0" when nothing is stored, so every sibling whose enrollment id is not "0"
        // gets a visible delete icon.
        mainStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");
    }

    @Override
    public int getCount() {
        return mSiblingsList.size();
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
            convertView = inflater.inflate(R.layout.list_item_siblings, null);

            holder.name = convertView.findViewById(R.id.txv_name);
            holder.className = convertView.findViewById(R.id.txv_class);
            holder.branchName = convertView.findViewById(R.id.txv_branch_name);
            holder.profilePic = convertView.findViewById(R.id.img_profile_pic);

            holder.imgDelete = convertView.findViewById(R.id.img_delete);

            holder.name.setTypeface(fontMuseo);
            holder.className.setTypeface(fontMuseo);
            holder.branchName.setTypeface(fontMuseo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon's tag is refreshed on every bind so that a recycled icon carries the current
        // row's model and not the model of the row it last showed.
        holder.imgDelete.setTag(mSiblingsList.get(position));

        // Html.fromHtml decodes markup and entities in the stored text before display.
        holder.name.setText(Html.fromHtml(mSiblingsList.get(position).getFullName()));
        holder.className.setText(Html.fromHtml(mSiblingsList.get(position).getClassName() + " - " + mSiblingsList.get(position).getSection()));
        holder.branchName.setText(Html.fromHtml(mSiblingsList.get(position).getBranchName()));
        String imageUrl = mSiblingsList.get(position).getPhotoUpload();
        // A null or empty photo URL falls through to the placeholder branch.
        if (imageUrl != null && imageUrl.length() > 0) {
            holder.profilePic.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(imageUrl);
            // If the remote image fails to load, Picasso shows the nopicture drawable instead.
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(100, 2));
            // Both branches apply the same rounding and the same 100×100 centre crop, so rows with
            // and without a photo look alike.
            requestCreator.resize(100, 100);
            requestCreator.centerCrop();
            requestCreator.into(holder.profilePic);
        } else {
            // The placeholder is loaded through Picasso rather than set directly, so it gets the
            // same rounding and supersedes any earlier request still bound to this recycled
            // ImageView.
            RequestCreator requestCreator = Picasso.get().load(R.drawable.nopicture);
            requestCreator.error(R.drawable.nopicture);
            requestCreator.transform(new RoundedTransformation(100, 2));
            requestCreator.resize(100, 100);
            requestCreator.centerCrop();
            requestCreator.into((holder.profilePic));
        }

        // The comparison ignores case and calls equalsIgnoreCase on the sibling's id, so a null
        // enrollment id throws a NullPointerException. For example, with a stored id "1203", the
        // sibling whose id is "1203" has no delete icon and every other sibling shows one.
        if (mSiblingsList.get(position).getStudentEnrollmentId().equalsIgnoreCase(mainStudentEnrollmentId)) {
            holder.imgDelete.setVisibility(View.GONE);
        } else {
            holder.imgDelete.setVisibility(View.VISIBLE);
        }

        // To delete 1 sibling
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model comes from the tag, not from a captured position, so the click always
                // reports what the row shows now.
                StudentInfoModel studentBean = (StudentInfoModel) v.getTag();

                // With no listener, the tap does nothing.
                if (listener != null){
                    listener.onProfileClickListener(studentBean);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView name, className, branchName;
        public ImageView profilePic, imgDelete;
    }
}
