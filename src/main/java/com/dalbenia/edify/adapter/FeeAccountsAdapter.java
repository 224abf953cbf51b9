/*
 * Binds a list of fee accounts to rows that show the account name, its balance, an optional
 * immediate due amount and a nested non-scrolling list of fee types. Rows are recycled through a
 * ViewHolder. The "make payment" listener is attached once, when a row is inflated, and finds its
 * account through a tag that every bind resets. Tapping it opens FeeDueDetailsActivity with that
 * account's id. Amounts go through one DecimalFormat shared by the adapter.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.FeeDueDetailsActivity;
import com.dalbenia.edify.model.FeeAccountsModelClass;
import com.dalbenia.edify.utils.NonScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeAccountsAdapter extends BaseAdapter {
    public ArrayList<FeeAccountsModelClass> feeAccounts = new ArrayList<>();
    public LayoutInflater inflater;
    public Activity activity;
    public Context context;
    /**
     * Formats with at most two decimals, no grouping and no trailing zeros: 1250.5 shows as
     * "1250.5", 1250.0 as "1250", and 99.999 rounds to "100".
     */
    public DecimalFormat df = new DecimalFormat("###.##");
    /**
     * Static, so every instance shares one font, and each new adapter reassigns it.
     */
    public static Typeface font;

    public FeeAccountsAdapter(Context context, Activity activity, ArrayList<FeeAccountsModelClass> feeAccountsArrrayList) {
        this.context = context;
        this.activity = activity;
        this.feeAccounts = feeAccountsArrrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return feeAccounts.size();
    }

    @Override
    public FeeAccountsModelClass getItem(int position) {
        return feeAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids carry no identity here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_fee_account, null);
            holder = new ViewHolder();
            holder.mFeeAccountName = (TextView) convertView.findViewById(R.id.txv_fee_account_name);
            holder.mFeeAccountBalance = (TextView) convertView.findViewById(R.id.txv_fee_account_balance);
            holder.mImmediateBalance = (TextView) convertView.findViewById(R.id.txv_immediate_balance);
            holder.mMakePayment = (TextView) convertView.findViewById(R.id.txv_make_payment);
            holder.mFeeTypes = (NonScrollListView) convertView.findViewById(R.id.lst_fee_types);

            holder.mFeeAccountName.setTypeface(font, Typeface.BOLD);
            holder.mFeeAccountBalance.setTypeface(font);
            holder.mImmediateBalance.setTypeface(font);
            holder.mMakePayment.setTypeface(font, Typeface.BOLD);

            // Created only for a newly inflated row; because it reads the account from the tag, a
            // recycled row still pays for the account it currently shows.
            holder.mMakePayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeeAccountsModelClass feeAccount = (FeeAccountsModelClass) v.getTag();
                    Intent intent = new Intent(context, FeeDueDetailsActivity.class);
                    // Needed because the context passed in may not be an Activity, and starting an
                    // activity from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("FeeAccountId", feeAccount.getFeeAccountId());
                    context.startActivity(intent);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeeAccountsModelClass feeAccount = getItem(position);
        // Must be reset on every bind, otherwise a recycled row would open the previous account.
        holder.mMakePayment.setTag(feeAccount);
        holder.mFeeAccountName.setText(feeAccount.getFeeAccount());
        holder.mFeeAccountBalance.setText("Rs." + df.format(feeAccount.getFeeAccountBalance()));
        // Only a positive immediate balance shows the due line, for example "Due(<date>)" and
        // "Rs.1500" on the next line; zero or negative hides it, and GONE also removes its space.
        if (feeAccount.getImmediateBalance() > 0) {
            holder.mImmediateBalance.setText("Due(" + feeAccount.getDueDate() + ")\n" + "Rs." + df.format(feeAccount.getImmediateBalance()));
            holder.mImmediateBalance.setVisibility(View.VISIBLE);
        } else {
            holder.mImmediateBalance.setVisibility(View.GONE);
        }
        // A fresh nested adapter is built on each bind from this account's fee types, replacing
        // whatever the recycled row showed before.
        FeeTypesAdapter feeTypesAdapter = new FeeTypesAdapter(context, activity, feeAccount.getFeeTypes());
        holder.mFeeTypes.setAdapter(feeTypesAdapter);
        return convertView;
    }

    /**
     * Caches the row's views so findViewById and typeface setup run only once per inflated row.
     */
    public class ViewHolder {
        public TextView mFeeAccountName, mFeeAccountBalance, mImmediateBalance, mMakePayment;
        public NonScrollListView mFeeTypes;
    }
}
