/*
 * Drives the fee screens against mServer: the fee summary opened from the menu, dues with the
 * terms dialog, gateway choice, online payment, transaction status, receipts, the fee detail
 * views, offers and the impress account. fees() waits until the summary has asked for dues and
 * filled its account list, and most tests start from it. payFirstAccount walks from that summary
 * to the online payment screen, and gatewayResult fetches the page the gateway returns so a test
 * can hand its target to onPaymentPage. Tests change mServer.store() before a screen loads to
 * shape the answers, then check both the views and the calls mServer recorded.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbenia.edify.activity.FeeActivity;
import com.dalbenia.edify.activity.FeeDetailsActivity;
import com.dalbenia.edify.activity.FeeDueDetailsActivity;
import com.dalbenia.edify.activity.FeeTransactionDetailsActivity;
import com.dalbenia.edify.activity.FeeTransactionStatusActivity;
import com.dalbenia.edify.activity.LoginActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.OfferFeeDueDetailsActivity;
import com.dalbenia.edify.activity.OnlinePaymentActivity;
import com.dalbenia.edify.activity.SelectPaymentGateWayActivity;
import com.dalbenia.edify.activity.TransactionCancelACtivity;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeeTest extends AppTestCase {

    // the fee summary as the first child's menu opens it
    private FeeActivity fees() {
        FeeActivity fees = openMenu("Fee Details", FeeActivity.class);
        // Waiting for both the recorded dues call and the account list's adapter keeps callers
        // from reading the list before it has rows.
        waitFor(() -> mServer.lastCall("GetStudentFeeDueDetails") != null && ((ListView) fees.findViewById(R.id.lst_fee_accounts)).getAdapter() != null);
        return fees;
    }

    /**
     * Each call binds a new view with no view to recycle, so state shown on an earlier returned
     * view is not carried over; tests call it again to read the current state.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    // the page that the gateway's WebView reaches, loaded as the WebView would from the stand-in
    private String gatewayResult(OnlinePaymentActivity payment) throws Exception {
        // Replaces everything up to and including the first slash after the host with
        // mServer.url(), so the request reaches mServer with the same path and query.
        String url = payment.getIntent().getStringExtra("PayOnlineUrl").replaceFirst("^https?://[^/]+/", mServer.url());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Takes the text after url= up to the next double quote, as in a refresh meta tag; if
            // find() fails, the page had no such target and the test stops there.
            Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(next.find());
            return next.group(1);
        }
    }

    // Pay on the dues screen of the first fee account, through the terms and the first gateway
    private OnlinePaymentActivity payFirstAccount(FeeActivity fees) {
        ListView accounts = fees.findViewById(R.id.lst_fee_accounts);
        row(accounts, 0).findViewById(R.id.txv_make_payment).performClick();
        FeeDueDetailsActivity dues = next(fees, FeeDueDetailsActivity.class);
        ListView installments = dues.findViewById(R.id.list_feepaiddetails);
        waitFor(() -> installments.getAdapter() != null && installments.getAdapter().getCount() > 0);
        dues.findViewById(R.id.proceed_pay_tv).performClick();
        // Clicking proceed opens the terms dialog, and the fields of dues that belong to it are
        // used only once it shows.
        waitFor(() -> dues.mTermsConditionsDialog.isShowing());
        // The first press is made unticked to check the refusal toast; only the press after
        // ticking moves on to the gateway screen.
        dues.mContinue.performClick();
        assertEquals("Please accept terms and conditions", toast());
        dues.mAcceptChk.setChecked(true);
        dues.mContinue.performClick();
        SelectPaymentGateWayActivity gateways = next(dues, SelectPaymentGateWayActivity.class);
        RadioGroup group = gateways.gatewayGroup;
        // The gateways are added as radio buttons after the screen loads, so proceeding waits
        // until at least one is there.
        waitFor(() -> group.getChildCount() > 0);
        gateways.findViewById(R.id.proceed_pay_tv).performClick();
        return next(gateways, OnlinePaymentActivity.class);
    }

    @Test
    public void theSummaryShowsDuesByAccountAndAFeeTypesInstalments() {
        FeeActivity fees = fees();
        // The summary must ask for year 12 first, and its total balance must include 44000 from
        // the served data.
        assertEquals("12", mServer.lastCall("GetStudentFeeDueDetails").params.get("AcademicYearID"));
        assertTrue(mServer.lastCall("GetFeePayOfferDetails") != null);
        assertTrue(((TextView) fees.findViewById(R.id.txv_total_balance)).getText().toString().contains("44000"));
        ListView accounts = fees.findViewById(R.id.lst_fee_accounts);
        ListView feeTypes = row(accounts, 0).findViewById(R.id.lst_fee_types);
        row(feeTypes, 0).findViewById(R.id.txv_fee_type).performClick();
        // The instalment breakdown opens in a dialog, which ShadowDialog.getLatestDialog returns
        // as the most recent one shown.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        String instalments = ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.txv_installments)).getText().toString();
        // The instalment text doubles as the assertion message, so a failure shows what was
        // listed.
        assertTrue(instalments, instalments.contains("Term 2"));
    }

    @Test
    public void ticksFollowTheOrderOfInstalments() {
        FeeActivity fees = fees();
        row(fees.findViewById(R.id.lst_fee_accounts), 0).findViewById(R.id.txv_make_payment).performClick();
        FeeDueDetailsActivity dues = next(fees, FeeDueDetailsActivity.class);
        ListView list = dues.findViewById(R.id.list_feepaiddetails);
        // Exactly two rows must be bound, Term 2 and Term 3.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView total = dues.findViewById(R.id.payingTotalAmount_tv);
        // Term 2 is frozen: ticked from the start, Term 3 not
        row(list, 0);
        row(list, 1);
        assertTrue(dues.mFeeInstallmentList.get(0).isSelected() && !dues.mFeeInstallmentList.get(1).isSelected());
        // The total with only the frozen row ticked is kept to compare after the later tick and
        // untick.
        String frozenOnly = total.getText().toString();
        // Ticking Term 3 must add it to the selection and change the total shown.
        row(list, 1).findViewById(R.id.feeDueCheck_cb).performClick();
        assertTrue(dues.mFeeInstallmentList.get(0).isSelected() && dues.mFeeInstallmentList.get(1).isSelected());
        assertTrue(!frozenOnly.equals(total.getText().toString()));
        // Unticking Term 3 must restore both the selection and exactly the earlier total, so the
        // total is worked out again rather than left as it was.
        row(list, 1).findViewById(R.id.feeDueCheck_cb).performClick();
        // Row 0 is bound once more before the flags are checked, so the frozen row is still ticked
        // after a rebind.
        row(list, 0);
        assertTrue(dues.mFeeInstallmentList.get(0).isSelected() && !dues.mFeeInstallmentList.get(1).isSelected());
        assertEquals(frozenOnly, total.getText().toString());
    }

    @Test
    public void aPaymentIsNotPaidUnlessTheGatewayPays() throws Exception {
        FeeActivity fees = fees();
        // Without setGatewayPays(true) the gateway page leads to the cancel screen rather than to
        // success.
        OnlinePaymentActivity payment = payFirstAccount(fees);
        payment.onPaymentPage(gatewayResult(payment));
        next(payment, TransactionCancelACtivity.class);

        fees.findViewById(R.id.txv_online_transactions_status).performClick();
        FeeTransactionStatusActivity status = next(fees, FeeTransactionStatusActivity.class);
        waitFor(() -> mServer.lastCall("GetViewTransactionsStatus") != null);
        // Index 1 is the second stored payment, the attempt just made; its status must have been
        // stored as Failed.
        JsonElement latest = mServer.store().getAsJsonObject("fees").getAsJsonArray("payments").get(1);
        assertEquals("Failed", latest.getAsJsonObject().get("TransactionStatus").getAsString());
        ListView attempts = ((com.handmark.pulltorefresh.library.PullToRefreshListView) status.findViewById(R.id.tl_feepaiddetails)).getRefreshableView();
        // getCount includes the pull-to-refresh header views, so two payment rows means the count
        // minus headers is 2.
        waitFor(() -> attempts.getAdapter() != null && attempts.getAdapter().getCount() - attempts.getHeaderViewsCount() == 2);
    }

    @Test
    public void aPaymentThatTheGatewayTakesIsReceipted() throws Exception {
        // Makes mServer's gateway accept the payment, so the returned page leads to success.
        mServer.setGatewayPays(true);
        FeeActivity fees = fees();
        OnlinePaymentActivity payment = payFirstAccount(fees);
        payment.onPaymentPage(gatewayResult(payment));
        assertEquals("Payment successful", toast());
        // On success the payment screen closes itself instead of starting another screen.
        assertTrue(payment.isFinishing());

        fees.findViewById(R.id.txv_view_transactions).performClick();
        FeeTransactionDetailsActivity transactions = next(fees, FeeTransactionDetailsActivity.class);
        ListView receipts = ((com.handmark.pulltorefresh.library.PullToRefreshListView) transactions.findViewById(R.id.tl_feepaiddetails)).getRefreshableView();
        // Since getCount includes header views, a receipt row exists only once the count is larger
        // than the header count.
        waitFor(() -> receipts.getAdapter() != null && receipts.getAdapter().getCount() > receipts.getHeaderViewsCount());
        int last = receipts.getAdapter().getCount() - 1;
        // The receipt in the last row is sent by email, which must reach mServer as a
        // SendFeeReceipt call.
        row(receipts, last).findViewById(R.id.send_email).performClick();
        waitFor(() -> mServer.lastCall("SendFeeReceipt") != null);
        // The message of the dialog that follows is read but not compared.
        dialogMessage();
    }

    @Test
    public void feeDetailsShowEachViewWithTotals() {
        FeeActivity fees = fees();
        fees.findViewById(R.id.txv_view_fee_details).performClick();
        FeeDetailsActivity details = next(fees, FeeDetailsActivity.class);
        android.widget.Spinner views = details.findViewById(R.id.spn_fee_details_type);
        TextView balance = details.findViewById(R.id.totalBalance_tv);
        // The fee-type view loads when the screen opens; each later spinner selection must make
        // its own request, position 1 for instalments and 2 for due months.
        waitFor(() -> mServer.lastCall("GetFeeTypeWiseFeeDetails") != null && balance.getText().toString().contains("44000"));
        views.setSelection(1);
        waitFor(() -> mServer.lastCall("GetInstallmentWiseFeeDetails") != null);
        views.setSelection(2);
        waitFor(() -> mServer.lastCall("GetDueMonthWiseFeeDetails") != null);
        // The balance stays the same across all three views.
        assertTrue(balance.getText().toString().contains("44000"));

        // the year before, once the child owes nothing for it, picked in the year drop-down
        mServer.store().getAsJsonObject("fees").getAsJsonArray("dues").asList().removeIf(due -> due.getAsJsonObject().get("AcademicYearID").getAsInt() == 11);
        // Navigation item 1 is the earlier year, and choosing it must reload the summary's dues
        // with AcademicYearID 11.
        fees.getSupportActionBar().setSelectedNavigationItem(1);
        waitFor(() -> "11".equals(mServer.lastCall("GetStudentFeeDueDetails").params.get("AcademicYearID")));
        fees.findViewById(R.id.txv_view_fee_details).performClick();
        // A fresh details screen is opened for year 11, whose dues were removed, so it shows the
        // empty message.
        FeeDetailsActivity empty = next(fees, FeeDetailsActivity.class);
        TextView noData = empty.findViewById(R.id.alert_message_text);
        waitFor(() -> noData.isShown());
        assertEquals("No Data Available", noData.getText().toString());
    }

    @Test
    public void anOfferIsPaidThroughTheGateways() throws Exception {
        // the offer also covers a fee type with tax (12, the computer fee at 18%)
        com.google.gson.JsonArray types = new com.google.gson.JsonArray();
        types.add(11);
        types.add(12);
        // The first stored offer's FeeTypeIds is replaced before the summary loads, so the offer
        // covers types 11 and 12.
        mServer.store().getAsJsonObject("fees").getAsJsonArray("offers").get(0).getAsJsonObject().add("FeeTypeIds", types);
        FeeActivity fees = fees();
        ListView offers = fees.findViewById(R.id.lst_fee_offers);
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);
        row(offers, 0).findViewById(R.id.txv_offer_proceed).performClick();
        OfferFeeDueDetailsActivity offer = next(fees, OfferFeeDueDetailsActivity.class);
        ListView dues = offer.findViewById(R.id.list_feepaiddetails);
        waitFor(() -> dues.getAdapter() != null && dues.getAdapter().getCount() > 0);
        // The offer's dues are requested with its ConcessionSettingID, 41 in the served data.
        assertEquals("41", mServer.lastCall("GetStudentFeeTypeOfferDetails").params.get("ConcessionSettingID"));
        offer.findViewById(R.id.proceed_pay_tv).performClick();
        waitFor(() -> offer.mTermsConditionsDialog.isShowing());
        offer.mAcceptChk.setChecked(true);
        offer.mContinue.performClick();
        SelectPaymentGateWayActivity gateways = next(offer, SelectPaymentGateWayActivity.class);
        // The gateway screen must be started in offer mode through the AvailOffer extra.
        assertTrue(gateways.getIntent().getBooleanExtra("AvailOffer", false));
        // the amount to pay is what the paid rows add up to, their tax row included
        JSONArray rows = new JSONArray(gateways.getIntent().getStringExtra("jsonarray"));
        double paid = 0;
        for (int i = 0; i < rows.length(); i++) {
            paid += rows.getJSONObject(i).getDouble("PaidAmount");
        }
        // A row with PaymentTypeID 10 must be among the rows passed on; the whole array is the
        // failure message.
        assertTrue(rows.toString(), rows.toString().contains("\"PaymentTypeID\":10"));
        // payingAmount comes as a string; it must equal the PaidAmount sum within 0.001, so rows
        // paying 1000 and 180 must give 1180.
        assertEquals(paid, Double.parseDouble(gateways.getIntent().getStringExtra("payingAmount")), 0.001);
    }

    @Test
    public void paymentErrorsAreTold() {
        // an offer on fee types that the child owes nothing of
        mServer.store().getAsJsonObject("fees").getAsJsonArray("offers").get(0).getAsJsonObject().add("FeeTypeIds", new com.google.gson.JsonArray());
        FeeActivity fees = fees();
        ListView offers = fees.findViewById(R.id.lst_fee_offers);
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);
        row(offers, 0).findViewById(R.id.txv_offer_proceed).performClick();
        OfferFeeDueDetailsActivity offer = next(fees, OfferFeeDueDetailsActivity.class);
        waitFor(() -> mServer.lastCall("GetStudentFeeTypeOfferDetails") != null);
        offer.findViewById(R.id.proceed_pay_tv).performClick();
        // With no rows, proceeding on the offer is refused with a dialog before any terms are
        // shown.
        assertEquals("No dues are there", dialogMessage());

        // nothing ticked (no instalment frozen)
        org.robolectric.shadows.ShadowDialog.reset();
        // Every FreezeBit is cleared before the dues screen loads, so no instalment starts ticked.
        mServer.store().getAsJsonObject("fees").getAsJsonArray("installments").forEach(i -> i.getAsJsonObject().addProperty("FreezeBit", 0));
        // The summary is still there under the offer screen, so its first account row can be
        // clicked again.
        row(fees.findViewById(R.id.lst_fee_accounts), 0).findViewById(R.id.txv_make_payment).performClick();
        FeeDueDetailsActivity dues = next(fees, FeeDueDetailsActivity.class);
        ListView list = dues.findViewById(R.id.list_feepaiddetails);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        dues.findViewById(R.id.proceed_pay_tv).performClick();
        waitFor(() -> dues.mTermsConditionsDialog.isShowing());
        dues.mAcceptChk.setChecked(true);
        dues.mContinue.performClick();
        // The terms were accepted this time, so the refusal can only come from nothing being
        // ticked.
        assertEquals("Please select installment to pay", dialogMessage());

        // no gateway for the account: pay at school
        mServer.store().getAsJsonObject("fees").getAsJsonArray("gateways").forEach(g -> g.getAsJsonObject().add("FeeAccountIds", new com.google.gson.JsonArray()));
        // Ticks the first instalment so the selection check passes this time.
        row(list, 0).findViewById(R.id.feeDueCheck_cb).performClick();
        dues.findViewById(R.id.proceed_pay_tv).performClick();
        waitFor(() -> dues.mTermsConditionsDialog.isShowing());
        dues.mAcceptChk.setChecked(true);
        dues.mContinue.performClick();
        SelectPaymentGateWayActivity gateways = next(dues, SelectPaymentGateWayActivity.class);
        TextView message = gateways.findViewById(R.id.alert_message_text);
        waitFor(() -> mServer.lastCall("GetPaymentGateWays") != null && message.isShown());
        assertEquals("Currently Online payment facility is not available.Please pay at school.", message.getText().toString());
    }

    @Test
    public void logoutFromTheFeeScreen() {
        FeeActivity fees = fees();
        // clickMenuItem runs the activity's menu handling with the logout item, which asks for
        // confirmation first.
        shadowOf(fees).clickMenuItem(R.id.action_logout);
        confirmDialog();
        next(fees, LoginActivity.class);
        // The default of true makes the check fail if the key is absent, so logout must write
        // isloggedin as false.
        assertTrue(!prefs().getBoolean("isloggedin", true));
    }

    @Test
    public void theImpressAccountShowsDepositsTransactionsAndBalance() {
        NavigationActivity impress = openMenu("Impress Account", NavigationActivity.class);
        TextView balance = impress.findViewById(R.id.txv_balance);
        // 4979.25 and Rs.7500 are the balance and deposits of the served impress account.
        waitFor(() -> mServer.lastCall("GetImpressAccountDetailsResult") != null && balance.getText().toString().contains("4979.25"));
        assertEquals("Rs.7500", ((TextView) impress.findViewById(R.id.txv_deposits)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = impress.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The first pager child holds the deposits list, which must show two entries.
        ListView deposits = pager.getChildAt(0).findViewById(R.id.lst_transactions);
        waitFor(() -> deposits.getAdapter() != null);
        assertEquals(2, deposits.getAdapter().getCount());

        // turned, then again while the account is on its way: the deposits come back
        androidx.viewpager.widget.ViewPager turned = recreateWhileAsking(impress, "GetImpressAccountDetailsResult").findViewById(R.id.pager);
        waitFor(() -> turned.getAdapter() != null && turned.getChildCount() > 0);
        // The new pager's first page must again list the two deposits.
        assertEquals(2, ((ListView) turned.getChildAt(0).findViewById(R.id.lst_transactions)).getAdapter().getCount());
    }
}
