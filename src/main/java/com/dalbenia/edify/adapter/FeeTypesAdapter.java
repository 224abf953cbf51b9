/*
 * Lists fee types with their total balance, adding the due date beside the name when there is one
 * and the fee type amount is above zero. Tapping an underlined name fills one shared dialog with
 * an HTML list of that fee type's installments and their balances, then shows it; OK dismisses it.
 * The dialog is built from the activity as soon as the adapter is constructed. The name view's tag
 * holds the bound FeeTypeModelClass and is reset on each bind, so the single listener set at
 * inflation opens the current row's data.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.FeeInstallmentModelClass;
import com.dalbenia.edify.model.FeeTypeModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTypesAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Static, so each new adapter reloads the asset and replaces the font that all instances
     * share.
     */
    public static Typeface font;
    public ArrayList<FeeTypeModelClass> feeTypes = new ArrayList<>();
    public DecimalFormat df = new DecimalFormat("###.#");
    public Activity activity;

    /**
     * Views inside mInstallmentsDialog, found once in createInstallmentDialog and reused for every
     * tap.
     */
    public TextView mInstallments, mOk;

    public Dialog mInstallmentsDialog;


    public FeeTypesAdapter(Context context, Activity activity, ArrayList<FeeTypeModelClass> feeTypes) {
        this.activity = activity;
        this.feeTypes = feeTypes;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        createInstallmentDialog();
    }

    /**
     * Called from the constructor, so it needs activity and font already set; that is why the
     * constructor assigns them before this call. The dialog is not cancelable, so only OK closes
     * it.
     */
    public final void createInstallmentDialog() {
        mInstallmentsDialog = new Dialog(activity);
        mInstallmentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInstallmentsDialog.setContentView(R.layout.dialog_fee_installments);
        mInstallmentsDialog.setCancelable(false);
        mInstallments = (TextView) mInstallmentsDialog.findViewById(R.id.txv_installments);
        mOk = (TextView) mInstallmentsDialog.findViewById(R.id.txv_ok);

        mInstallments.setTypeface(font);
        mOk.setTypeface(font, Typeface.BOLD);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check stops dismiss from running on a dialog that is already
                // closed.
                if (mInstallmentsDialog != null && mInstallmentsDialog.isShowing()) {
                    mInstallmentsDialog.dismiss();
                }
            }
        });

    }

    @Override
    public int getCount() {
        return feeTypes.size();
    }

    @Override
    public FeeTypeModelClass getItem(int position) {
        return feeTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_fee_type, null);

            holder = new ViewHolder();

            holder.mFeeTypeName = (TextView) convertView.findViewById(R.id.txv_fee_type);
            holder.mFeeTypeBalance = (TextView) convertView.findViewById(R.id.txv_fee_type_balance);

            holder.mFeeTypeName.setTypeface(font);
            holder.mFeeTypeBalance.setTypeface(font);

            holder.mFeeTypeName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


            holder.mFeeTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String installments = "";

                    // This tag holds the FeeTypeModelClass set in getView, not a position.
                    FeeTypeModelClass feeType = (FeeTypeModelClass) v.getTag();

                    // Each installment adds a bold name, a dash and its balance on its own line.
                    // E.g. name "Term 1" with balance 2500.0 gives "<br><b>Term 1 -
                    // </b>Rs.2500<br>". With no installments the text stays empty and the dialog
                    // still opens.
                    for (FeeInstallmentModelClass feeInstallment : feeType.getFeeInstallments()) {
                        installments += "<br><b>" + feeInstallment.getFeeInstallmentName() + " - </b>Rs." +
                                df.format(feeInstallment.getTotalBalance()) + "<br>";
                    }

                    mInstallments.setText(Html.fromHtml(installments));

                    // The text is updated before this check, so a tap while the dialog is already
                    // open only changes its contents.
                    if (mInstallmentsDialog != null && !mInstallmentsDialog.isShowing()) {
                        mInstallmentsDialog.show();
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeeTypeModelClass feeType = getItem(position);

        holder.mFeeTypeName.setTag(feeType);

        String feeTypeNameText = feeType.getFeeType();
        // The due date is appended only when it is non-empty and the fee type amount is above
        // zero. E.g. "Tuition" with due date D becomes "Tuition(D)"; otherwise only the name
        // shows.
        if(feeType.getDueDate()!=null&&feeType.getDueDate().length()>0&&feeType.getFeeTypeAmount()>0){
            feeTypeNameText+="("+feeType.getDueDate()+")";
        }


        holder.mFeeTypeName.setText(feeTypeNameText);
        // The total balance shows with at most one decimal, e.g. 3000.0 as "Rs.3000".
        holder.mFeeTypeBalance.setText("Rs." + df.format(feeType.getTotalBalance()));


        return convertView;
    }

    public class ViewHolder {
        public TextView mFeeTypeName, mFeeTypeBalance;

    }

}
