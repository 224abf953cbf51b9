/*
 * Feeds a grid one card per kit from the list given at construction, showing the kit name in bold.
 * The academic year and class ids fixed at construction travel with each tap. The card's listener,
 * attached once per inflated row, reads the row index from the card's tag and passes the kit at
 * that index to BuyKits.buyKit. getItem and getItemId return null and 0, so the click relies on
 * the tag rather than on item lookups.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.BuyKits;
import com.dalbenia.edify.model.KitWiseModelClass;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * Grid of one academic year's school store kits; a tap hands the kit with its year and class to BuyKits.
 */
public class KitWiseAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<KitWiseModelClass> kitsList = new ArrayList<>();
    public LayoutInflater inflater;
    public Typeface fontMuseo;
    public int academicYearId;
    public int classId;
    public BuyKits buyKits;

    public KitWiseAdapter(Context mContext, ArrayList<KitWiseModelClass> kitsList, int academicYearId, int classId, BuyKits buyKits) {
        this.mContext = mContext;
        this.kitsList = kitsList;
        this.academicYearId = academicYearId;
        this.classId = classId;
        this.buyKits = buyKits;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font comes from Utility.getFontStyle and is applied bold to the kit name only when a
        // row is first built.
        fontMuseo = Utility.getFontStyle(mContext);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_kit_wise, null);
            holder.mKitName = (TextView) convertView.findViewById(R.id.txv_kit_name);
            holder.mMainCV = (CardView) convertView.findViewById(R.id.cv);
            holder.mKitName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mMainCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row index comes from the card's tag, which is refreshed on every bind.
                    int pos = Integer.parseInt(view.getTag().toString().trim());
                    // The tag holds the Integer position, so its text parses back to the index:
                    // tag 3 gives "3" and then kitsList.get(3).
                    buyKits.buyKit(academicYearId, classId, kitsList.get(pos));
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without this, a recycled card would keep its old index, and a tap would buy the kit it
        // showed before.
        holder.mMainCV.setTag(position);
        holder.mKitName.setText(kitsList.get(position).getKitName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView mKitName;
        public CardView mMainCV;
    }
}
