/*
 * Lists vision checkup entries as rows of a date and left and right eye values read from
 * HealthBMIModel objects. getView reuses a recycled row when one is given, caching the three
 * TextViews and the row layout in a ViewHolder tag. On every call it then sets the alternating
 * background and all three texts.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.HealthBMIModel;

import java.util.ArrayList;

public class VisionAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public ArrayList<HealthBMIModel> mHealthBMIDetailsList;

    public static class ViewHolder {
        public TextView mDate, mLeft, mRight;
        public LinearLayout mMainLL;
    }

    public VisionAdapter(Context context,
                         ArrayList<HealthBMIModel> list) {
        mContext = context;
        mHealthBMIDetailsList = list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return mHealthBMIDetailsList == null ? 0 : mHealthBMIDetailsList.size();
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
            convertView = inflater.inflate(R.layout.list_item_vision, null);

            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mLeft = (TextView) convertView.findViewById(R.id.txv_left);
            holder.mRight = (TextView) convertView.findViewById(R.id.txv_right);
            holder.mMainLL = (LinearLayout) convertView.findViewById(R.id.ll_vision);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows alternate backgrounds: even positions 0, 2, 4 use list_item_bg_color and odd
        // positions use white. The color is set on every bind because the view may be recycled
        // from a row of the other parity.
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        HealthBMIModel hbm = mHealthBMIDetailsList.get(position);
        String date = hbm.getEntryDate();
        String left = hbm.getVisionL();
        String right = hbm.getVisionR();

        // Each of the three values shows "--" when it is null, empty or the literal "null" in any
        // case. Otherwise it is parsed as HTML, so a left value of "6/6" shows unchanged.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if (left != null && left.length() > 0 && !left.equalsIgnoreCase("null")) {
            holder.mLeft.setText(Html.fromHtml(left));
        } else {
            holder.mLeft.setText("--");
        }

        if (right != null && right.length() > 0 && !right.equalsIgnoreCase("null")) {
            holder.mRight.setText(Html.fromHtml(right));
        } else {
            holder.mRight.setText("--");
        }

        return convertView;
    }
}
