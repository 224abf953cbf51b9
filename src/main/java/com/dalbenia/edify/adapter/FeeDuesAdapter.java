/*
 * Lists fee installments as selectable rows, each with a table of fee types and the amount due on
 * each, where that amount includes fine and GST. Selection cascades: checking a row selects it and
 * every earlier row, while unchecking clears it and every later row. Each installment model keeps
 * a reference to its row's checkbox image, so a cascade can repaint the visible rows at once.
 * After every click and every bind, getFinalAmount sums the selected installments and pushes the
 * amount and the GST total to the current FeeDueDetailsActivity instance. Rows with freeze bit 1
 * are forced selected and locked.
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
import com.dalbenia.edify.activity.FeeDueDetailsActivity;
import com.dalbenia.edify.model.FeeDueDetailsModelClass;
import com.dalbenia.edify.model.FeeDueInstallmentModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeDuesAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater mInflater;
    public ArrayList<FeeDueInstallmentModelClass> feeDuesArrayList;
    public ArrayList<FeeDueDetailsModelClass> feeDetails;

    /**
     * Both totals are rebuilt from zero by getFinalAmount, never added to incrementally.
     */
    public double totalCheckedAmt = 0, totalGStAmt = 0;

    public FeeDuesAdapter(Context context, ArrayList<FeeDueInstallmentModelClass> feeDuesArrayList) {
        this.context = context;
        this.feeDuesArrayList = feeDuesArrayList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return feeDuesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeDuesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Shared field overwritten on each getView call; it holds the details of the row currently
        // being bound.
        feeDetails = feeDuesArrayList.get(position).getFeeDuesDetails();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_fee_dues, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
            // The holder sits in the default tag and the checkbox in a keyed tag, so both stay
            // reachable from the row.
            convertView.setTag(R.id.feeDueCheck_cb, holder.feeDueCheck_cb);
            holder.feeDueCheck_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox's tag holds its row position, which every bind sets again.
                    int i = (Integer) view.getTag();
                    // Unchecking clears this and all later installments; checking selects this and all earlier ones
                    if (feeDuesArrayList.get(i).isSelected() == true) {
                        // With five installments and rows 0 to 2 selected, unchecking row 1 clears
                        // rows 1 to 4; checking row 3 afterwards selects rows 0 to 3.
                        for (int i1 = i; i1 < feeDuesArrayList.size(); i1++) {
                            feeDuesArrayList.get(i1).setSelected(false);
                            // The image reference comes from binding, so an installment whose row
                            // was never bound has none and only its model flag changes.
                            if (feeDuesArrayList.get(i1).getCheckboxImg() != null) {
                                feeDuesArrayList.get(i1).getCheckboxImg().setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));
                            }
                        }
                    } else {
                        for (int i1 = i; i1 >= 0; i1--) {
                            feeDuesArrayList.get(i1).setSelected(true);
                            if (feeDuesArrayList.get(i1).getCheckboxImg() != null) {
                                feeDuesArrayList.get(i1).getCheckboxImg().setImageDrawable(context.getResources().getDrawable(R.drawable.check_box));
                            }
                        }
                    }
                    // Totals are recomputed first, then the list redraws so binding repaints every
                    // checkbox from the model.
                    getFinalAmount();
                    notifyDataSetChanged();
                }
            });
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.feeDueCheck_cb.setTag(position);
        holder.feeDueType_tv.setText(feeDuesArrayList.get(position).getInstallmentName());
        // A recycled row still holds the previous installment's table rows, so they are cleared
        // before refilling.
        holder.installlmentTable.removeAllViews();
        // Stores this row's checkbox on the model so the cascade in the click listener can repaint
        // it.
        feeDuesArrayList.get(position).setCheckboxImg(holder.feeDueCheck_cb);
        for (int i = 0; i < feeDetails.size(); i++) {
            String total = feeDetails.get(i).getAmountToBePaid().toString();
            String discount = feeDetails.get(i).getDiscount().toString();
            String paid = feeDetails.get(i).getAmountPaid().toString();

            Float.parseFloat(total);
            Float.parseFloat(discount);
            Float.parseFloat(paid);
            DecimalFormat df = new DecimalFormat("###.#");

            String name = feeDetails.get(i).getFeeType();
            String balance = feeDetails.get(i).getBalance().toString();
            String fineAmount = feeDetails.get(i).getFineAmount().toString();
            float balanceFloat = Float.parseFloat(balance);
            float fineAmountFloat= Float.parseFloat(fineAmount);
            // GST applies to the balance only, not the fine: a balance of 1000 at 18% gives 180,
            // and with a fine of 50 the cell shows "1230".
            double gstWithoutFine = balanceFloat * (feeDetails.get(i).getGstPercentage() / 100.0);
            double total1 = balanceFloat+fineAmountFloat+gstWithoutFine;
            // "###.#" keeps at most one decimal and drops a trailing zero.
            String balanceValue = df.format(Double.valueOf(total1));

            // Four columns weighted 3:4:2:3 out of 12; only the name and amount columns carry
            // text, and the blank ones act as spacing.
            TableRow tableRow = new TableRow(context);
            TextView col1 = getElementTextView("", 3);
            TextView col2 = getElementTextView(name, 4);
            TextView col3 = getElementTextView("", 2);
            TextView col4 = getElementTextView(balanceValue, 3);

            tableRow.addView(col1);
            tableRow.addView(col2);
            tableRow.addView(col3);
            tableRow.addView(col4);

            holder.installlmentTable.addView(tableRow);
        }
        // Freeze bit 1 forces selection, shows the disabled image and blocks clicks; any other
        // value repaints from the model flag and re-enables clicks.
        if (feeDuesArrayList.get(position).getFreezeBit() == 1) {
            feeDuesArrayList.get(position).setSelected(true);
            holder.feeDueCheck_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.disabled_check));
            holder.feeDueCheck_cb.setEnabled(false);
        } else {
            if (feeDuesArrayList.get(position).isSelected()) {
                holder.feeDueCheck_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.check_box));
            } else {
                holder.feeDueCheck_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));
            }
            holder.feeDueCheck_cb.setEnabled(true);
        }
        // Running on each bind keeps the pay amount in step with rows that were just forced
        // selected.
        getFinalAmount();
        return convertView;
    }

    /**
     * For each selected installment, adds balance plus fine to the amount and balance times GST
     * percent to the GST total; for example, balance 1000, fine 50 and 18% give 1050 and 180. GST
     * is reported separately and is not added to totalCheckedAmt.
     */
    public final void getFinalAmount() {
        totalCheckedAmt = 0;
        totalGStAmt = 0;
        for (int i = 0; i < feeDuesArrayList.size(); i++) {
            if (feeDuesArrayList.get(i).isSelected()) {
                for (int j = 0; j < feeDuesArrayList.get(i).getFeeDuesDetails().size(); j++) {
                    FeeDueDetailsModelClass feeDueDetails = feeDuesArrayList.get(i).getFeeDuesDetails().get(j);
                    totalCheckedAmt = totalCheckedAmt + Double.valueOf(feeDueDetails.getBalance());
                    totalCheckedAmt = totalCheckedAmt + Double.valueOf(feeDueDetails.getFineAmount());
                    double gstWithoutFine = Double.valueOf(feeDueDetails.getBalance()) * (feeDueDetails.getGstPercentage() / 100.0);
                    totalGStAmt = totalGStAmt + gstWithoutFine;
                }
            }
        }
        // Depends on getInstance returning a live activity, since this runs on every bind and
        // every click.
        FeeDueDetailsActivity.getInstance().setPayAmount(totalCheckedAmt, totalGStAmt);
    }

    /**
     * Builds one table cell whose weight sets its share of the row; text size is in scaled pixels
     * and padding in pixels.
     */
    public TextView getElementTextView(String value, float weight) {
        TextView myTextView = new TextView(context);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, weight);
        myTextView.setLayoutParams(params);
        myTextView.setText(value);
        myTextView.setTextSize(14);
        myTextView.setTextColor(context.getResources().getColor(R.color.black));
        myTextView.setGravity(Gravity.LEFT);
        myTextView.setPadding(10, 5, 10, 5);
        return myTextView;
    }

    /**
     * Caches the checkbox image, the installment name and the table of one row.
     */
    public class MyViewHolder {
        public TextView feeDueType_tv;
        public ImageView feeDueCheck_cb;
        public TableLayout installlmentTable;

        public MyViewHolder(View item) {
            feeDueCheck_cb = (ImageView) item.findViewById(R.id.feeDueCheck_cb);
            feeDueType_tv = (TextView) item.findViewById(R.id.feeDueType_tv);
            installlmentTable = (TableLayout) item.findViewById(R.id.installments);
        }
    }

}
