/*
 * Binds each fee payment transaction to a list row showing receipt and transaction numbers, paid
 * date, amount, payment mode, mode-specific bank details and a table of the fee-type amounts the
 * payment covered. getView reuses rows through ViewHolder. The email icon and the receipt text
 * both pass the row's transaction to the GetFeeReceipt callback given to the constructor, finding
 * it by the position stored in the clicked view's tag. getElementTextView builds the cells for the
 * installment table. Amounts arrive as strings, are parsed to float and are formatted with df.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.FeeChequeModelClass;
import com.dalbenia.edify.model.FeeTransactionDetailsModelClass;
import com.dalbenia.edify.utils.GetFeeReceipt;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTransactionAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Held by reference from the constructor; the click listeners index into it when a click
     * happens, using the position stored in the tag.
     */
    public ArrayList<FeeTransactionDetailsModelClass> mFeeDetailsList=new ArrayList<>();
    public GetFeeReceipt getFeeReceipt;
    /**
     * Shows at most one decimal and drops a trailing zero, so 1500.0 prints as "1500" and 1250.5
     * as "1250.5".
     */
    public DecimalFormat df = new DecimalFormat("###.#");
    public Typeface mLatoFont ;

    public static class ViewHolder {
        public TextView receiptNo, transaction, date, amount,mode, bankDetails, mReceipt;
        public TableLayout installments;
        public ImageView sendEmail_img;
    }
    public FeeTransactionAdapter(Context mContext, ArrayList<FeeTransactionDetailsModelClass> mFeeDetailsList, GetFeeReceipt getFeeReceipt) {
        this.mContext=mContext;
        this.getFeeReceipt=getFeeReceipt;
        this.mFeeDetailsList=mFeeDetailsList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded from the asset once here and applied to every bound row, instead of being loaded
        // on each getView call.
        mLatoFont=Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");


    }

    @Override
    public int getCount() {
        return mFeeDetailsList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_transaction, null);
            holder.receiptNo = (TextView) view
                    .findViewById(R.id.receipt_no);
            holder.transaction = (TextView) view
                    .findViewById(R.id.trans_no);
            holder.date = (TextView) view
                    .findViewById(R.id.date);
            holder.amount = (TextView) view
                    .findViewById(R.id.amount);
            holder.mode =  view
                    .findViewById(R.id.paymentmode);
            holder.bankDetails =  view
                    .findViewById(R.id.bankdetails);
            holder.mReceipt =  view
                    .findViewById(R.id.txv_receipt);
            holder.installments =  view
                    .findViewById(R.id.installments);
            holder.sendEmail_img =  view
                    .findViewById(R.id.send_email);


            // Both listeners are attached only when a row is first inflated; they read the index
            // from the clicked view's tag, which getView resets on every bind, so a reused row
            // sends the transaction it now shows.
            holder.sendEmail_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getTag().toString());
                    getFeeReceipt.sendFeeReceipt(mFeeDetailsList.get(index));
                }
            });
            holder.mReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getTag().toString());
                    getFeeReceipt.sendFeeReceipt(mFeeDetailsList.get(index));
                }
            });


            // Storing the holder lets a reused row skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.sendEmail_img.setTag(position);
        holder.mReceipt.setTag(position);

        holder.receiptNo.setText("Receipt No: " + mFeeDetailsList.get(position).getReceiptNo());

        holder.transaction.setText("Transaction No: " + mFeeDetailsList.get(position).getMcbTransactionID());
        holder.date.setText(mFeeDetailsList.get(position).getPaidDate());
        // getPaidAmount is a string; one that does not parse as a float throws
        // NumberFormatException here and fails the whole bind. E.g. "1500.00" becomes 1500.0 and
        // shows as "Rs.1500".
        float paidAmount=Float.parseFloat(mFeeDetailsList.get(position).getPaidAmount());
        holder.amount.setText("Rs."+df.format(paidAmount));
        holder.mode.setText(mFeeDetailsList.get(position).getPaymentMode());

        holder.receiptNo.setTypeface(mLatoFont);
        holder.transaction.setTypeface(mLatoFont);
        holder.date.setTypeface(mLatoFont);
        holder.amount.setTypeface(mLatoFont);
        holder.mode.setTypeface(mLatoFont);
        holder.mReceipt.setTypeface(mLatoFont, Typeface.BOLD);


        int paymentModeId = mFeeDetailsList.get(position).getPaymentModeID();
        String BankName = mFeeDetailsList.get(position).getBankName();
        String ChequeNo = mFeeDetailsList.get(position).getDdNo();
        String ChequeDate = mFeeDetailsList.get(position).getChequeDate();
        String transactionid = mFeeDetailsList.get(position).getTransactionID();
        String netRemarks = mFeeDetailsList.get(position).getNetRemarks();
        String netDate = mFeeDetailsList.get(position).getNetDate();

        String sbiBankName = mFeeDetailsList.get(position).getSWBankName();
        String sbiMid = mFeeDetailsList.get(position).getMID();
        String sbiaCode = mFeeDetailsList.get(position).getaCode();
        String sbiDate = mFeeDetailsList.get(position).getSWDate();
        // Only mode IDs 3 and 7 show the bank line. ID 3 joins bank name, DD number and cheque
        // date; ID 7 joins the SW bank name, MID, aCode and SW date, all separated by "/". Every
        // other ID hides the line, and IDs 5 and 6 also clear its text.
        if (paymentModeId == 3) {
            holder.bankDetails.setVisibility(View.VISIBLE);
            holder.bankDetails.setText(BankName + "/" + ChequeNo + "/" + ChequeDate);
        } else if (paymentModeId == 5) {
            holder.bankDetails.setText("");
            holder.bankDetails.setVisibility(View.GONE);
        } else if (paymentModeId == 6) {
            holder.bankDetails.setVisibility(View.GONE);
            holder.bankDetails.setText("");

        }
        else if (paymentModeId == 7) {
            holder.bankDetails.setVisibility(View.VISIBLE);
            holder.bankDetails.setText(sbiBankName + "/" + sbiMid + "/" + sbiaCode+"/"+sbiDate);

        }
        else {
            holder.bankDetails.setVisibility(View.GONE);
        }

        // Cleared first because a reused row still holds the previous transaction's installment
        // rows; without this they would pile up.
        holder.installments.removeAllViews();
        ArrayList<FeeChequeModelClass> installmentsdata = new ArrayList<FeeChequeModelClass>();
        installmentsdata = mFeeDetailsList.get(position).getChequeModelClasses();
        // Adds one single-cell row per installment. E.g. fee type "Tuition" with amount "2000.0"
        // becomes "Tuition-2000". The installment amount is parsed the same way as the paid
        // amount, so a bad string fails here too.
        for (int i = 0; i < installmentsdata.size(); i++) {
            String feeType = installmentsdata.get(i).getFeeType();
            float feeamount = Float.parseFloat(installmentsdata.get(i).getInstallmentAmount());
            TableRow row = new TableRow(mContext);
            row.addView(getElementTextView(feeType + "-" +df.format(feeamount), 1.0f));
            holder.installments.addView(row);
        }

        return view;
    }


/////////===========Methode to add rows===============

    public TextView getElementTextView(String text, float weight) {

        // Zero width plus the given weight makes the cell take its width from the weight rather
        // than from its text, so weight 1.0 in a one-cell row fills the row.
        TextView tv = new TextView(mContext);
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        tv.setLayoutParams(params);
        tv.setText(text);
        // setTextSize(float) is in scaled pixels, while the padding below is in raw pixels.
        tv.setTextSize(16);
        tv.setTypeface(mLatoFont);
        tv.setTextColor(mContext.getResources().getColor(R.color.gray));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(10, 10, 10, 10);
        return tv;
    }
}
