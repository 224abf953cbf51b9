/*
 * Feeds a ListView one row per DesignMate course pack, showing its amount, GST and their sum in
 * rupees. Rows are recycled through a ViewHolder. The Buy button's listener is attached once when
 * a row is inflated, and getView re-tags the button with the current pack on every bind, so a tap
 * hands the right pack to the BuyCoursePack callback given at construction.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.BuyCoursePack;
import com.dalbenia.edify.model.DesignMateCoursePacksModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * rows of DesignMate course packs (amount, GST, total) whose Buy button hands the pack to BuyCoursePack
 */
public class DesignMateCoursePacksAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<DesignMateCoursePacksModel> coursePacksList = new ArrayList<>();
    public BuyCoursePack buyCoursePack;
    public LayoutInflater inflater;
    /**
     * Formats with at most two fraction digits and drops trailing zeros: 1000.5 becomes "1000.5",
     * 180.0 becomes "180" and 99.999 rounds to "100".
     */
    public DecimalFormat df = new DecimalFormat("###.##");

    public DesignMateCoursePacksAdapter(Context mContext, ArrayList<DesignMateCoursePacksModel> coursePacksList, BuyCoursePack buyCoursePack) {
        this.mContext = mContext;
        this.coursePacksList = coursePacksList;
        this.buyCoursePack = buyCoursePack;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads the list given at construction directly; the constructor replaces the empty list
        // set at the field.
        return coursePacksList.size();
    }

    @Override
    public Object getItem(int position) {
        return coursePacksList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_designmate_course_pack, null);
            holder.mAmount = (TextView) convertView.findViewById(R.id.txv_amount);
            holder.mGst = (TextView) convertView.findViewById(R.id.txv_gst);
            holder.mTotal = (TextView) convertView.findViewById(R.id.txv_total);
            holder.mBuy = (Button) convertView.findViewById(R.id.btn_buy);
            // The listener is set once per inflated row, so it reads the row's pack from the tag.
            holder.mBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DesignMateCoursePacksModel coursePacksModel = (DesignMateCoursePacksModel) view.getTag();
                    buyCoursePack.buyCoursePack(coursePacksModel);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DesignMateCoursePacksModel coursePacksModel = coursePacksList.get(position);
        // This must run on every bind, not only at inflation, because the click listener reads the
        // pack from this tag. Otherwise a reused row would buy the pack it showed before.
        holder.mBuy.setTag(coursePacksModel);

        holder.mAmount.setText("Amount: Rs." + df.format(coursePacksModel.getAmount()));
        holder.mGst.setText("GST: Rs." + df.format(coursePacksModel.getGst()));
        // The total is computed here, not read from the model: amount 1000 and GST 180 show as
        // "Total: Rs.1180".
        holder.mTotal.setText("Total: Rs." + df.format(coursePacksModel.getAmount() + coursePacksModel.getGst()));

        return convertView;
    }

    public static class ViewHolder {
        public TextView mAmount, mGst, mTotal;
        public Button mBuy;
    }
}
