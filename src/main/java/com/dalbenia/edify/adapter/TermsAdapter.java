/*
 * Feeds a list of TermsModelClass entries to an AdapterView, one row per term showing its name
 * parsed from HTML. getView reuses a recycled row when one is given. It looks up the single
 * TextView only once per inflated row and keeps it in a ViewHolder tag.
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
import com.dalbenia.edify.model.TermsModelClass;

import java.util.ArrayList;

public class TermsAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Holds the position of the most recent getView call; getView writes it first and then reads
     * the row through it.
     */
    public int pos;
    public ArrayList<TermsModelClass> mTermsList = new ArrayList<>();
    public Typeface mLatoFont;

    public static class ViewHolder {
        public TextView termName;
    }


    public TermsAdapter(Context c, ArrayList<TermsModelClass> termsList) {
        mContext = c;
        mTermsList = termsList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mTermsList.size();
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
        this.pos = position;

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_term, null);

            holder.termName = (TextView) convertView.findViewById(R.id.txv_term_name);
            // The font is set only at inflation, and recycled rows keep it.
            holder.termName.setTypeface(mLatoFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Html.fromHtml renders markup in the term name, so "<b>Term 1</b>" shows as bold "Term
        // 1".
        holder.termName.setText(Html.fromHtml(mTermsList.get(pos).getTermName()));

        return convertView;
    }
}
