/*
 * Feeds a list view with one row per concern category, showing the category text rendered from
 * HTML. getView inflates the row layout only when no recycled view is offered. It caches the row's
 * two text views in a ViewHolder kept as the view's tag and applies the typeface loaded once in
 * the constructor. Later binds reuse the holder and only rewrite the text. The adapter keeps the
 * caller's list reference, and getCount reads its size on each call.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ParentConcernTypeCategoriesModelClass;

import java.util.ArrayList;

public class ParentConcernTypeCategoriesAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<ParentConcernTypeCategoriesModelClass> concernCategories = new ArrayList<>();
    public LayoutInflater inflater;
    public int pos;
    /**
     * Loaded from assets once in the constructor and shared by every row, so building a row never
     * reads the font file again.
     */
    public Typeface mLatoFont;

    public ParentConcernTypeCategoriesAdapter(Context context, ArrayList<ParentConcernTypeCategoriesModelClass> concernCategories) {
        mContext = context;
        this.concernCategories = concernCategories;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return concernCategories.size();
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
        // Reassigned on every getView call, so it only means "the row being bound" while this call
        // runs.
        pos = position;
        ViewHolder mViewHolder;
        // A null convertView means the list has no recycled row to offer, so a new row is inflated
        // and its holder built. Otherwise the tag already carries the holder from an earlier
        // inflation.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_parent_concern_categories, null);
            mViewHolder.mServiceName = (TextView) convertView.findViewById(R.id.txv_service_name);
            mViewHolder.mDescription = (TextView) convertView.findViewById(R.id.txv_description);

            mViewHolder.mServiceName.setTypeface(mLatoFont);
            mViewHolder.mDescription.setTypeface(mLatoFont);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, so a recycled row always shows only the category line.
        mViewHolder.mDescription.setVisibility(View.GONE);

        // Html.fromHtml turns markup and entities in the stored text into styled characters before
        // display.
        mViewHolder.mServiceName.setText(Html.fromHtml(concernCategories.get(pos).getConcernTypeCategory()));
        mViewHolder.mDescription.setText(Html.fromHtml(concernCategories.get(pos).getConcernTypeCategory()));

        return convertView;
    }

    public static class ViewHolder {
        public TextView mDescription;
        public TextView mServiceName;
    }
}
