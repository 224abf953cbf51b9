/*
 * Lists academic years, and each row shows either a status message or a nested grid of kits for
 * that year. getView picks the branch from the model's status: 0 shows the message and hides the
 * grid, and any other value hides the message and fills the grid. The BuyKits callback given to
 * the constructor is not used here. Instead it is handed to each nested KitWiseAdapter, together
 * with the year and class ids, so actions inside a kit reach the caller.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.BuyKits;
import com.dalbenia.edify.model.AcademicYearWiseKitsModel;
import com.dalbenia.edify.utils.MyGridView;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreAcademicYearWiseKitsAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<AcademicYearWiseKitsModel> kitsList = new ArrayList<>();
    public LayoutInflater inflater;
    public int pos;
    public Typeface fontMuseo;
    /**
     * Passed unchanged to every nested KitWiseAdapter.
     */
    public BuyKits buyKits;

    public SchoolStoreAcademicYearWiseKitsAdapter(Context mContext, ArrayList<AcademicYearWiseKitsModel> kitsList, BuyKits buyKits) {
        this.mContext = mContext;
        this.kitsList = kitsList;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
        this.buyKits = buyKits;
    }

    @Override
    public int getCount() {
        return kitsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.pos = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_school_store_academic_year_wise_kits, null);
            holder.mAcademicYear = (TextView) convertView.findViewById(R.id.txv_academic_year);
            holder.mMessage = (TextView) convertView.findViewById(R.id.txv_message);
            holder.mKits = (MyGridView) convertView.findViewById(R.id.lst_kits);
            // The bold font is applied once per inflated row; recycled rows keep it.
            holder.mAcademicYear.setTypeface(fontMuseo, Typeface.BOLD);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AcademicYearWiseKitsModel academicYearWiseKitsModel = kitsList.get(pos);
        int status = academicYearWiseKitsModel.getStatus();
        holder.mAcademicYear.setText(academicYearWiseKitsModel.getAcademicYear());
        // Example: status 0 shows only the model's message, while status 1 shows the kits grid
        // instead. Each branch sets both visibilities because a recycled row may still carry the
        // other branch's state.
        if (status == 0) {
            holder.mMessage.setText(academicYearWiseKitsModel.getMessage());
            holder.mMessage.setVisibility(View.VISIBLE);
            holder.mKits.setVisibility(View.GONE);
        } else {
            holder.mMessage.setVisibility(View.GONE);
            holder.mKits.setVisibility(View.VISIBLE);
            // A fresh nested adapter is built on every bind, so the grid reflects this row's kits
            // even when the view was recycled from another year.
            KitWiseAdapter kitWiseAdapter = new KitWiseAdapter(mContext, academicYearWiseKitsModel.getKits(),
                    academicYearWiseKitsModel.getAcademicYearId(), academicYearWiseKitsModel.getClassId(), buyKits);
            holder.mKits.setAdapter(kitWiseAdapter);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView mAcademicYear, mMessage;
        public MyGridView mKits;
    }
}
