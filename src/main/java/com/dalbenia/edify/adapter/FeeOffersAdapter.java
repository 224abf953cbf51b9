/*
 * Feeds a list view with one row per fee offer, showing the offer's description (when there is
 * one) followed by its expiry date. Rows are reused through a ViewHolder kept in the row's tag. On
 * each bind the proceed view's tag is reset to the row position. The single click listener set at
 * inflation then uses that position to find the current offer and start OfferFeeDueDetailsActivity
 * with its concession setting ID.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.OfferFeeDueDetailsActivity;
import com.dalbenia.edify.model.FeeOffersModel;

import java.util.ArrayList;

public class FeeOffersAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor and not copied; getCount, getView and the click
     * listener all index straight into it.
     */
    public ArrayList<FeeOffersModel> feeOffersModelArrayList = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    public class ViewHolder {
        public TextView offerNameTv,proceedTv;

    }
    public FeeOffersAdapter(Context context, ArrayList<FeeOffersModel> feeOffersModelArrayList) {
        this.context=context;
        this.feeOffersModelArrayList=feeOffersModelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return feeOffersModelArrayList.size();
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

            convertView = inflater.inflate(R.layout.fee_offers_layout, null);
            holder.offerNameTv = (TextView) convertView
                    .findViewById(R.id.txv_offer_name);
            holder.proceedTv =  convertView.findViewById(R.id.txv_offer_proceed);

            // Set only when a row is first inflated, so it reads the position from the clicked
            // view's tag instead of capturing position, because the row can later be reused for
            // another offer.
            holder. proceedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getTag().toString());
                    Intent dueListIntent = new Intent(context, OfferFeeDueDetailsActivity.class);
                    dueListIntent.putExtra("ConcessionSettingId", feeOffersModelArrayList.get(index).getFeeTotalPaidConcessionSettingID());
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    dueListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dueListIntent);

                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, new or reused, so the listener opens this row's offer and not
        // the one the row last showed.
        holder.proceedTv.setTag(position);
        String offerTextFinal="";
        String offerText="Offer Expires on "+feeOffersModelArrayList.get(position).getExpiryDate();
        String offerDescrition = feeOffersModelArrayList.get(position).getDescription();

        // Null, empty and the literal text "null" all count as no description; e.g. description
        // "Early bird" with expiry date D gives "Early bird Offer Expires on D", otherwise only
        // "Offer Expires on D".
        if(offerDescrition!=null&&offerDescrition.length()>0&&!offerDescrition.equalsIgnoreCase("null")){

            offerTextFinal=offerDescrition+" "+"Offer Expires on "+feeOffersModelArrayList.get(position).getExpiryDate();

        }else {
            offerTextFinal=offerText;
        }

        holder.offerNameTv.setText(offerTextFinal);




        return convertView;
    }
}
