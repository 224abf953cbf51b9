/*
 * Loads a student's offer fee dues from the school API, shows them in a list with a fee-plus-tax
 * total, and sends a payment request to the gateway screen once the user accepts the terms and
 * conditions. Each onResume checks the network and requests the dues. The reply is copied into
 * offerFeeDuesList, totalled through setPayAmount into payingAmount and the on-screen labels, and
 * bound to OfferFeeDuesAdapter. Tapping proceed fetches branch settings for the terms URL and
 * opens a non-cancelable dialog, and only Continue with the box checked reaches payOfferFee. The
 * list, payingAmount, taxName and url are fields shared between these callbacks, so a dues load
 * must finish before a payment can start.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OfferFeeDuesAdapter;
import com.dalbenia.edify.model.FeeDueDetailsModelClass;
import com.dalbenia.edify.model.MakePaymentBranchSettingsModel;
import com.dalbenia.edify.model.OfferFeeDueDetailsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferFeeDueDetailsActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public TextView mShowNodataText, mPay, payingTotalAmount_tv, mAccept, mCancel, mContinue;
    public TransparentProgressDialog mProgressbar;
    /**
     * Static, so one typeface is shared by every instance of this screen; onCreate reloads it from
     * the assets before setUpIds applies it to the two pay labels.
     */
    public static Typeface mMuseoSlab500;
    /**
     * Filled from shared preferences in onCreate; mStudentEnrollmentID and branchId are later
     * passed to Integer.parseInt, so they must hold integer text when a request is made.
     */
    public String mUserId, mStudentEnrollmentID, studentEnrollmentCode, branchId, organisationId;
    public int mAcademicYearId, mClassId;
    /**
     * Rows of the latest dues reply, rebuilt in place on each successful load; the adapter, the
     * proceed check and payOfferFee all read this same list.
     */
    public ArrayList<FeeDueDetailsModelClass> offerFeeDuesList = new ArrayList<>();
    public TableRow mOfferFeeDuesHeader;
    public ListView mFeePaidDetails;
    public Button proceedToPay;
    public Dialog mTermsConditionsDialog; /*terms and conditions popup dialog*/
    public CheckBox mAcceptChk; /*terms and conditions CheckBox*/
    public SharedPreferences mSharedPref;
    /**
     * Amount to charge as text, fee total plus tax total, written only by setPayAmount and passed
     * on to the gateway screen.
     */
    public String payingAmount = "0";
    /**
     * Tax name of the last row parsed, used in the pay label; a reply with no rows leaves the
     * previous value in place.
     */
    public String taxName = "";

    private JSONArray jsonArray = new JSONArray();
    private JSONArray feeconcessionArray = new JSONArray();

    /**
     * Set from the first branch settings row; the Accept text opens it only when it is non-empty
     * and not the text null.
     */
    public String url = "";/*terms and conditions url*/
    public int themeId = 0;
    /**
     * Read from the launching intent, staying zero when the extra is absent, and sent with the
     * dues request.
     */
    public int concessionSettingId = 0;
    public int primaryColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_fee_due_details);


        // activity is this screen, used where a window is needed for dialogs and intents, while
        // context is the application context used for preferences, toasts, colours and the API
        // client.
        activity = OfferFeeDueDetailsActivity.this;
        context = getApplicationContext();
        getSupportActionBar().setTitle("Offer Fee Due Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each lookup falls back to the field's current value, which is null for strings and zero
        // for ints on a fresh instance, so a missing key leaves that default.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        mClassId = mSharedPref.getInt("AcademicClassId", mClassId);
        concessionSettingId = getIntent().getIntExtra("ConcessionSettingId", concessionSettingId);

        // Must be read before setUpIds, whose header colour switch depends on it.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // Runs after preferences and the typeface are loaded; onResume, which follows, relies on
        // the views bound here.
        setUpIds();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar Up arrow behaves exactly like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /*initializes the controls for offer fee due details*/
    public final void setUpIds() {

        // One progress dialog serves both requests; each shows it only if not already showing and
        // dismisses it on both the response and the failure path.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // Built once and reused for every proceed attempt; because it cannot be cancelled, the
        // Cancel text is the only way out besides Continue.
        mTermsConditionsDialog = new Dialog(this);
        /*sets no title for the dialog*/
        mTermsConditionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*sets the dialog layout file*/
        mTermsConditionsDialog.setContentView(R.layout.dialog_fee_terms_conditions);
        /*makes it not cancelable*/
        mTermsConditionsDialog.setCancelable(false);
        mAcceptChk = (CheckBox) mTermsConditionsDialog.findViewById(R.id.chk_accept_terms_conditions);
        mAccept = (TextView) mTermsConditionsDialog.findViewById(R.id.txv_accept_terms_conditions);
        mCancel = (TextView) mTermsConditionsDialog.findViewById(R.id.btn_cancel);
        mContinue = (TextView) mTermsConditionsDialog.findViewById(R.id.btn_continue);
        mAcceptChk.setChecked(false);/*makes false to check box*/
        mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));/*making continue button gray color initially as check box is false*/
        mAcceptChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    /*when checkbox is checked making continue button to primary color*/
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.ColorPrimary));
                } else {
                    /*when checkbox is unchecked making continue button to gray color*/
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));
                }
            }
        });

        /*accept onclick listner*/
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null, empty or literal null URL makes the tap do nothing rather than open an
                // empty web page.
                if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                    /*navigates to web view activity with url*/
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("Title", "Fee");
                    startActivity(intent);
                }
            }
        });
        /*cancel onclick listener*/
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*if term and condition popup is showing dismissing it*/
                if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
                    mTermsConditionsDialog.dismiss();
                }
            }
        });
        /*continue button onclick listener*/
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue stays clickable while unchecked; the gray colour is only a hint, so the
                // checkbox state is tested again here.
                if (mAcceptChk.isChecked()) {
                    /*checks whether termsconditions popup is showing or not*/
                    if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
                        mTermsConditionsDialog.dismiss();/*dismiss the popup dialog*/
                    }
                    // The dialog is dismissed first so it does not remain open on this screen when
                    // the gateway screen starts.
                    payOfferFee();/*function for pay offer fee*/
                } else {
                    Toast.makeText(context, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mPay = (TextView) findViewById(R.id.txv_pay);
        payingTotalAmount_tv = (TextView) findViewById(R.id.payingTotalAmount_tv);
        mFeePaidDetails = (ListView) findViewById(R.id.list_feepaiddetails);
        proceedToPay = (Button) findViewById(R.id.proceed_pay_tv);
        mShowNodataText = (TextView) findViewById(R.id.alert_message_text);
        LinearLayout bBLL = (LinearLayout) findViewById(R.id.bb_ll);
        mShowNodataText.setText("No Data Available");
        mPay.setTypeface(mMuseoSlab500);
        payingTotalAmount_tv.setTypeface(mMuseoSlab500);
        mOfferFeeDuesHeader = (TableRow) findViewById(R.id.table_headers_offer);
        /*sets the header color according to the theme selcted*/
        switch (themeId) {
            case 1:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.ColorPrimary));
                bBLL.setBackgroundColor(primaryColor);
                mOfferFeeDuesHeader.setBackgroundColor(primaryColor);
                break;
            case 2:
                bBLL.setBackground(getResources().getDrawable(R.drawable.login_button_shape_new));
                mOfferFeeDuesHeader.setBackground(getResources().getDrawable(R.drawable.login_button_shape_new));
                break;
            default:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.ColorPrimary));
                bBLL.setBackgroundColor(primaryColor);
                mOfferFeeDuesHeader.setBackgroundColor(primaryColor);
        }

        // The list and the no-data text both stay hidden until a dues reply decides which one to
        // show.
        mShowNodataText.setVisibility(View.GONE);
        mFeePaidDetails.setVisibility(View.GONE);

        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded dues an alert is shown without any network call; otherwise the
                // terms flow starts.
                if (offerFeeDuesList != null && offerFeeDuesList.size() > 0) {
                    getBranchSettings();
                } else {
                    Constants.showAlertDialog(activity, "Payment", "No dues are there");
                }
            }
        });
    }

    /**
     * Builds the payment payload from offerFeeDuesList: jsonarray gets one row per due paying
     * balance minus concession, plus a tax row when that amount's GST is above zero, and
     * feeconcessionArray gets one summary row per due. Both go as strings, with payingAmount, to
     * SelectPaymentGateWayActivity.
     */
    public final void payOfferFee() {
        if (offerFeeDuesList != null && offerFeeDuesList.size() > 0) {
            JSONArray jsonarray = new JSONArray();
            JSONArray feeconcessionArray = new JSONArray();

            for (int i = 0; i < offerFeeDuesList.size(); i++) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("FeeAccountID", offerFeeDuesList.get(i).getFeeAccountId());
                    json.put("FineAmount", offerFeeDuesList.get(i).getFineAmount());
                    json.put("PaymentTypeID", offerFeeDuesList.get(i).getPaymentTypeId());
                    json.put("AssignFeeTypeID", offerFeeDuesList.get(i).getAssignFeeTypeId());
                    json.put("FeeInstallmentID", offerFeeDuesList.get(i).getFeeInstallmentStudentID());
                    // Balance and concession are strings parsed here; one that does not parse
                    // throws before the row is put, so the catch skips that due entirely and the
                    // loop goes on.
                    json.put("PaidAmount", String.valueOf(Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())));
                    json.put("Quantity", 0);
                    json.put("IsGroupWise", 0);
                    json.put("StudentMiscFeeDetailsID", offerFeeDuesList.get(i).getFeePlanFeeTypeID());

                    jsonarray.put(json);
                    // Uses the same formula as tableGst in the dues handler; a zero or negative
                    // result, from a zero percentage or a concession at or above the balance, adds
                    // no tax row.
                    double gstAmount = (Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())) * (offerFeeDuesList.get(i).getGstPercentage() / 100);
                    if (gstAmount > 0) {
                        /*separate entry for the tax on this due*/
                        json = new JSONObject();
                        json.put("FeeAccountID", offerFeeDuesList.get(i).getFeeAccountId());
                        json.put("FineAmount", 0);
                        // The tax row carries a fixed payment type of 10, zero fine, the fee type
                        // id in the assigned fee type slot, and the same installment and misc
                        // detail ids as its due row.
                        json.put("PaymentTypeID", 10);
                        json.put("AssignFeeTypeID", offerFeeDuesList.get(i).getFeeTypeId());
                        json.put("FeeInstallmentID", offerFeeDuesList.get(i).getFeeInstallmentStudentID());
                        json.put("PaidAmount", gstAmount);
                        json.put("Quantity", offerFeeDuesList.get(i).getpType());
                        json.put("IsGroupWise", 0);
                        json.put("StudentMiscFeeDetailsID", offerFeeDuesList.get(i).getFeePlanFeeTypeID());

                        jsonarray.put(json);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Second pass builds the per-due summary: balance after concession, the concession
            // itself, that due's tax amount and its tax name.
            for (int i = 0; i < offerFeeDuesList.size(); i++) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("FeeType", offerFeeDuesList.get(i).getFeeType());
                    json.put("InstallmentName", offerFeeDuesList.get(i).getInstallmentName());
                    json.put("Balance", String.valueOf(Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())));
                    json.put("FeeInstallmentID", offerFeeDuesList.get(i).getFeeInstallmentStudentID());
                    json.put("Concession", offerFeeDuesList.get(i).getConcession());
                    // Unlike the tax row above, this value is written even when it is zero or
                    // negative.
                    json.put("GST", (Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())) * (offerFeeDuesList.get(i).getGstPercentage() / 100));
                    json.put("TaxName", offerFeeDuesList.get(i).getTaxName());

                    feeconcessionArray.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(activity, SelectPaymentGateWayActivity.class);
            // The academic year goes as text here, not as an int extra.
            intent.putExtra("AcademicYearId", String.valueOf(mAcademicYearId));
            intent.putExtra("jsonarray", jsonarray.toString());
            intent.putExtra("array", feeconcessionArray.toString());
            // payingAmount comes from setPayAmount. It is the sum of balance minus concession plus
            // the tax rows in jsonarray.
            intent.putExtra("payingAmount", payingAmount);
            intent.putExtra("AvailOffer", true);
            startActivity(intent);
        } else {
            Constants.showAlertDialog(activity, "Payment", "No dues are there");
        }
    }

    /*checks whether internet connection is availble or not*/
    public final void getStudentFeeTypeOfferDetails() {
        // Requires an active network that reports both available and connected; otherwise only a
        // toast appears and the list keeps what it already shows.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            getFeeTypeOfferDetails();/*calls service for getting offer fee due details*/
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress dialog and requests the dues for the enrollment, year, class and
     * concession setting with the school API key; Retrofit delivers the result to the callback
     * below.
     */
    public final void getFeeTypeOfferDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        /*initializes retrofit object*/
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        /*calls service to get offer fee due details*/
        Call<ArrayList<OfferFeeDueDetailsModelClass>> call = apiService.GetStudentFeeTypeOfferDetails(Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, mClassId, concessionSettingId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<OfferFeeDueDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<OfferFeeDueDetailsModelClass>> call,
                                   Response<ArrayList<OfferFeeDueDetailsModelClass>> response) {

                // The progress dialog is dismissed before any branch so it never stays up after a
                // reply.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();/*dismiss progress bar*/
                }
                if (response != null && response.body() != null) {
                    ArrayList<OfferFeeDueDetailsModelClass> body = response.body();
                    // Cleared before refilling so repeated loads from onResume do not duplicate
                    // rows.
                    offerFeeDuesList.clear();
                    // Running totals over the reply: fees after concession, and tax with each
                    // row's share floored at zero.
                    double tableFees = 0;
                    double tableGst = 0;
                    for (OfferFeeDueDetailsModelClass details : body) {
                        String feeAccountName = details.getFeeAccountName();
                        int feeAccountId = details.getFeeAccountId();
                        String assignfeeTypeId = details.getAssignFeeTypeId();
                        String balance = details.getBalance();
                        String concession = details.getConcession();
                        String dueDate = details.getDueDate();
                        String feeInstallmentStudentID = details.getFeeInstallmentStudentID();
                        String feeType = details.getFeeType();
                        String feeTypeId = details.getFeeTypeId();
                        String fineamount = details.getFineAmount();
                        String installmentName = details.getInstallmentName();
                        String amountPaid = details.getAmountPaid();
                        // pType is stored on the row as its payment type id, which payOfferFee
                        // sends as PaymentTypeID.
                        int pType = details.getpType();
                        String feePlanFeeTypeID = details.getFeePlanFeeTypeID();

                        double gstPer = details.getGstPercentage();
                        // Overwritten on every row, so after the loop it holds the last row's tax
                        // name.
                        taxName = details.getTaxName();

                        FeeDueDetailsModelClass dueDetails = new FeeDueDetailsModelClass();
                        dueDetails.setFeeAccountId(String.valueOf(feeAccountId));
                        dueDetails.setFeeAccountName(feeAccountName);
                        dueDetails.setAssignFeeTypeId(assignfeeTypeId);
                        dueDetails.setBalance(balance);
                        dueDetails.setConcession(concession);
                        dueDetails.setDueDate(dueDate);
                        dueDetails.setFeeInstallmentStudentID(feeInstallmentStudentID);
                        dueDetails.setPaymentTypeId(String.valueOf(pType));
                        dueDetails.setFeeType(feeType);
                        // Integer.parseInt throws if the fee type id is not integer text.
                        dueDetails.setFeeTypeId(Integer.parseInt(feeTypeId));
                        dueDetails.setFineAmount(fineamount);
                        dueDetails.setInstallmentName(installmentName);
                        dueDetails.setAmountPaid(amountPaid);
                        dueDetails.setGstPercentage(gstPer);
                        dueDetails.setFeePlanFeeTypeID(feePlanFeeTypeID);
                        dueDetails.setTaxName(taxName);
                        offerFeeDuesList.add(dueDetails);

                        // Example: balance "1000", concession "200" and gstPer 18.0 add 800 to
                        // tableFees and 800 × 0.18 = 144 to tableGst; a concession above the
                        // balance adds a negative fee but zero tax because of Math.max.
                        tableFees += Double.parseDouble(balance) - Double.parseDouble(concession);
                        tableGst += Math.max(0, (Double.parseDouble(balance) - Double.parseDouble(concession)) * (gstPer / 100));
                    }

                    // The tax total is passed in, so the on-screen amount and payingAmount include
                    // tax.
                    setPayAmount(tableFees, tableGst);
                    // A new adapter is built over the refilled list on each load.
                    OfferFeeDuesAdapter mOfferFeeDuesAdapter = new OfferFeeDuesAdapter(context, offerFeeDuesList);
                    mFeePaidDetails.setAdapter(mOfferFeeDuesAdapter);/*sets adapter to the table*/

                    // An empty reply shows the no-data text, and setPayAmount has already blanked
                    // the labels because the fee total is zero.
                    if (offerFeeDuesList.size() > 0) {
                        mFeePaidDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeePaidDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                }/*if respones==null shows error message*/
                else {
                    // A reply without a body leaves the previous list and totals untouched and
                    // only shows an alert.
                    Utility.showAlertDialog(activity);
                }
            }

            /*if service fails shows alert dialog*/
            @Override
            public void onFailure(Call<ArrayList<OfferFeeDueDetailsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();/*if progress bar showing dismissing it*/
                }
                // On failure the list and totals also stay as they were.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * payingAmount always includes tax, but the labels follow the fee total: a zero fee total
     * blanks both labels even when the tax total is above zero. Example: 800 and 144 give
     * payingAmount 944.0, a two-line label Pay (800+GST(144)) and a total of 944.
     */
    public void setPayAmount(Double payAmount, double gstagetotal) {
        payingAmount = String.valueOf(payAmount + gstagetotal);
        // Shows at most two decimals and drops trailing zeros, so 800.0 prints as 800 and 800.5 as
        // 800.5.
        DecimalFormat format = new DecimalFormat("###.##");
        // payAmount is a boxed Double, unboxed for this comparison.
        if (payAmount == 0) {
            payingTotalAmount_tv.setText("");
            mPay.setText("");
        } else {
            mPay.setText("Pay");
            payingTotalAmount_tv.setText(format.format(payAmount));

            if (gstagetotal > 0) {
                // Falls back to GST as the label when the last row's tax name has no value per
                // Utility.isStringHasValue.
                String title = "Pay <br>(" + format.format(payAmount) + "+" + (Utility.isStringHasValue(taxName) ? taxName : "GST") + "(" + format.format(gstagetotal) + "))";
                mPay.setText(Html.fromHtml(title));
                payingTotalAmount_tv.setText(format.format(payAmount + gstagetotal));
            }
        }
    }

    /*gets calls when activity resumes*/
    @Override
    public void onResume() {
        super.onResume();
        // Blanks the total until the new dues reply sets it again.
        payingTotalAmount_tv.setText(" ");/*making payment amount text to empty*/
        // Reloads on every resume, including the return from the gateway or web view screens, so
        // the list shows the latest dues.
        getStudentFeeTypeOfferDetails();/*calling service for getting offer fee due details*/
    }

    /**
     * Same network gate as the dues load, here in front of the terms request.
     */
    public final void getBranchSettings() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            getTermsAndConditionsFromBranchSettings();/*checks internet connection calls service to get terms and coditions*/
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the branch settings for the terms URL and opens the dialog only when at least one
     * settings row arrives.
     */
    public final void getTermsAndConditionsFromBranchSettings() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        /*initializes retrofit object*/
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        /*calls service to get termsand conditions url*/
        int branchID = Integer.parseInt(branchId);
        Call<ArrayList<MakePaymentBranchSettingsModel>> call = apiService.getTermsAndConditions(branchID, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<MakePaymentBranchSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Response<ArrayList<MakePaymentBranchSettingsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<MakePaymentBranchSettingsModel> body = response.body();
                    if (body.size() > 0) {
                        // Only the first settings row is used; any further rows are ignored.
                        MakePaymentBranchSettingsModel model = body.get(0);
                        url = model.getTermsAndConditionsURL();
                        // Resetting the checkbox and colour each time means acceptance from an
                        // earlier attempt never carries over.
                        mAcceptChk.setChecked(false);/*makes the  to uncheck*/
                        mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));/*making continue button to gray*/
                        /*checks the termsandconditions popup is showing or not*/
                        if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing()) {
                            mTermsConditionsDialog.show();/*shows the popup dialog*/
                        }
                    } else {
                        // An empty settings list shows an alert and leaves the dialog closed, so
                        // payment cannot continue.
                        Constants.showAlertDialog(activity);
                    }
                }
                /*if response is null shows alert dailog*/
                else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();/*dismisses the progress bar*/
                }
                // On failure the dialog is not shown and url keeps any earlier value.
                Utility.showAlertDialog(activity);
            }
        });
    }
}
