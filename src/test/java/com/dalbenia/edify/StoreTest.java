package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenia.edify.activity.DeliveryAddressesActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersFilterActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersItemsActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersItemsToPayActivity;
import com.dalbenia.edify.activity.TrackOrderActivity;
import com.dalbenia.edify.activity.OnlinePaymentActivity;
import com.dalbenia.edify.activity.SchoolStoreBillSummaryActivity;
import com.dalbenia.edify.activity.SchoolStoreHomeActivity;
import com.dalbenia.edify.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.edify.activity.SelectPaymentGateWayActivity;
import com.dalbenia.edify.fragment.DeliveryAddressListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends AppTestCase {

    // the store home as the first child's menu opens it, once its kits, categories and cart have loaded
    private SchoolStoreHomeActivity storeHome() {
        SchoolStoreHomeActivity home = openMenu("School Store", SchoolStoreHomeActivity.class);
        waitFor(() -> mServer.lastCall("GetSchoolStoreCartItems") != null && home.mCategories.getAdapter() != null
                && "1".equals(home.mCartCount.getText().toString()));
        return home;
    }

    private static View row(android.widget.AbsListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    @Test
    public void theStoreHomeShowsKitsByYearCategoriesAndTheCartCount() {
        SchoolStoreHomeActivity home = storeHome();
        ListView years = home.mKits;
        assertEquals(2, years.getAdapter().getCount());
        View thisYear = row(years, 0);
        android.widget.GridView kits = thisYear.findViewById(R.id.lst_kits);
        String kitNames = text(row(kits, 0)) + text(row(kits, 1));
        assertTrue(text(thisYear).contains("2025-2026"));
        assertTrue(kitNames, kitNames.contains("Class 5 Books Kit") && kitNames.contains("Class 5 Uniform Kit"));
        String lastYear = text(row(years, 1));
        assertTrue(lastYear, lastYear.contains("Kits for 2024-2025 are no longer sold"));
        String categories = text(row(home.mCategories, 0)) + text(row(home.mCategories, 1));
        assertTrue(categories, categories.contains("Uniforms") && categories.contains("Stationery"));
        assertEquals("1", home.mCartCount.getText().toString());
    }

    // the kits of the store's present year
    private static android.widget.GridView kits(SchoolStoreHomeActivity home) {
        return row(home.mKits, 0).findViewById(R.id.lst_kits);
    }

    // the kit screen's item rows of a category (its nested grid)
    private static android.widget.GridView kitItems(ListView categories, int category) {
        return row(categories, category).findViewById(R.id.lst_item);
    }

    // chooses the first saved address on the bill's address screen and hands it back to the bill
    private void chooseFirstAddress(SchoolStoreBillSummaryActivity bill) {
        bill.mChangeAddress.performClick();
        android.content.Intent asked = shadowOf(bill).peekNextStartedActivityForResult().intent;
        DeliveryAddressesActivity addresses = next(bill, DeliveryAddressesActivity.class);
        DeliveryAddressListFragment list = (DeliveryAddressListFragment) addresses.getSupportFragmentManager().findFragmentById(R.id.view_container);
        waitFor(() -> list.mAddress.getAdapter() != null && list.mAddress.getAdapter().getCount() > 0);
        row(list.mAddress, 0).findViewById(R.id.txv_deliverthiaddress).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(bill).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    // the page that the gateway's WebView reaches, loaded as the WebView would from the stand-in
    private String gatewayResult(OnlinePaymentActivity payment) throws Exception {
        String url = payment.getIntent().getStringExtra("PayOnlineUrl").replaceFirst("^https?://[^/]+/", mServer.url());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(next.find());
            return next.group(1);
        }
    }

    // the stored order with this sale id
    private JsonObject order(int saleId) {
        for (JsonElement order : mServer.store().getAsJsonObject("store").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("SchoolStoreSaleID").getAsInt() == saleId) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aBooksKitIsBoughtWithTheChosenLanguagesAndPaidThroughTheGateway() throws Exception {
        SchoolStoreHomeActivity home = storeHome();
        row(kits(home), 0).findViewById(R.id.cv).performClick();
        waitFor(() -> home.mLanguageSelectionDialog.isShowing());
        assertEquals("301", mServer.lastCall("GetSchoolStoreLanguageSubjectsByKit").params.get("KitID"));
        // Second Language: Marathi instead of Hindi; Third Language: Sanskrit
        home.languageList.get(0).getSubjectSpn().setSelection(2);
        home.languageList.get(1).getSubjectSpn().setSelection(1);
        home.mUpdate.performClick();
        SchoolStoreKitCatWiseItemsActivity kit = next(home, SchoolStoreKitCatWiseItemsActivity.class);
        assertEquals("1,52/2,53", mServer.lastCall("UpdateSchoolStoreStudentLanguages").params.get("tabledata"));
        waitFor(() -> kit.mCatWiseItems.getAdapter() != null);

        // the language books follow the choice
        String books = text(row(kitItems(kit.mCatWiseItems, 0), 0)) + text(row(kitItems(kit.mCatWiseItems, 0), 1)) + text(row(kitItems(kit.mCatWiseItems, 0), 2));
        assertTrue(books, books.contains("Marathi Balbharati 5") && !books.contains("Hindi"));
        assertEquals(3, kitItems(kit.mCatWiseItems, 0).getAdapter().getCount());

        // the notebooks are picked, one more than the six assigned
        android.widget.GridView notes = kitItems(kit.mCatWiseItems, 1);
        row(notes, 0).findViewById(R.id.chk_item).performClick();
        View notebook = row(notes, 0);
        notebook.findViewById(R.id.txv_plus).performClick();
        assertEquals("7", ((TextView) row(notes, 0).findViewById(R.id.txv_quantity)).getText().toString());
        kit.mProceed.performClick();
        SchoolStoreBillSummaryActivity bill = next(kit, SchoolStoreBillSummaryActivity.class);
        assertEquals(4, bill.billLines.size());

        bill.mPlaceOrder.performClick();
        assertEquals("Please select a delivery address", dialogMessage());
        chooseFirstAddress(bill);
        assertTrue(bill.mAddress.getText().toString().contains("Lake View Road"));
        bill.mPlaceOrder.performClick();
        waitFor(() -> bill.placedOrder != null);
        JsonObject stored = order(bill.placedOrder.getSchoolStoreSaleId());
        assertEquals(301, stored.get("KitId").getAsInt());
        assertEquals(1201, stored.get("AddressId").getAsInt());
        assertEquals(4, stored.getAsJsonArray("Lines").size());
        assertTrue(bill.mDeliveryCharges.getText().toString().contains("Courier Charges: Rs.50"));

        bill.mPlaceOrder.performClick();
        SelectPaymentGateWayActivity gateways = next(bill, SelectPaymentGateWayActivity.class);
        waitFor(() -> gateways.gatewayGroup.getChildCount() > 0);
        assertEquals(String.valueOf(stored.get("SaleTotal").getAsDouble() + 50), gateways.getIntent().getStringExtra("payingAmount"));
        gateways.findViewById(R.id.proceed_pay_tv).performClick();
        OnlinePaymentActivity payment = next(gateways, OnlinePaymentActivity.class);
        payment.onPaymentPage(gatewayResult(payment));
        // the gateway's stand-in takes no money: the order stays unpaid
        waitFor(() -> mServer.lastCall("getPayOnlineWithStatusCheckingSchoolStoreResult") != null);
        JsonObject attempt = mServer.store().getAsJsonObject("fees").getAsJsonArray("payments").get(mServer.store().getAsJsonObject("fees").getAsJsonArray("payments").size() - 1).getAsJsonObject();
        assertEquals("Failed", attempt.get("TransactionStatus").getAsString());
        assertEquals(0, stored.get("PaymentModeID").getAsInt());
    }

    // the orders screen that the store home's menu opens, once its orders have loaded
    private MySchoolStoreOrdersActivity orders(SchoolStoreHomeActivity home) {
        home.onMenuItemClick(new RoboMenuItem(R.id.action_orders));
        MySchoolStoreOrdersActivity orders = next(home, MySchoolStoreOrdersActivity.class);
        waitFor(() -> orders.mOrders.getAdapter() != null);
        return orders;
    }

    // the row of the order with this transaction id
    private static View orderRow(MySchoolStoreOrdersActivity orders, String transactionId) {
        for (int i = 0; i < orders.mOrders.getAdapter().getCount(); i++) {
            View row = row(orders.mOrders, i);
            if (text(row).contains(transactionId)) {
                return row;
            }
        }
        throw new AssertionError(transactionId + " is not listed");
    }

    // applies an order type (0 all .. 3 cancelled) and a year (its position) on the filter screen, and comes back
    private void filter(MySchoolStoreOrdersActivity orders, int orderType, int year) {
        shadowOf(orders).clickMenuItem(R.id.action_filter);
        MySchoolStoreOrdersFilterActivity filter = next(orders, MySchoolStoreOrdersFilterActivity.class);
        waitFor(() -> filter.mAcademicYears.getChildCount() == 2);
        filter.mOrderType.getChildAt(orderType).performClick();
        filter.mAcademicYears.getChildAt(year).performClick();
        filter.findViewById(R.id.txv_apply).performClick();
        assertTrue(filter.isFinishing());
        long before = mServer.calls().stream().filter(c -> c.path.equals("GetSchoolStoreOrders")).count();
        pauseAndResume(orders);
        waitFor(() -> mServer.calls().stream().filter(c -> c.path.equals("GetSchoolStoreOrders")).count() > before);
    }

    @Test
    public void ordersAreFilteredShownAndAnUnpaidOneIsPaid() throws Exception {
        MySchoolStoreOrdersActivity orders = orders(storeHome());
        assertEquals(3, orders.mOrders.getAdapter().getCount());
        filter(orders, 2, 1);
        assertEquals("2", mServer.lastCall("GetSchoolStoreOrders").params.get("OrderType"));
        assertEquals("11", mServer.lastCall("GetSchoolStoreOrders").params.get("AcademicYearID"));
        waitFor(() -> orders.mOrders.getAdapter().getCount() == 1);
        assertTrue(text(row(orders.mOrders, 0)).contains("SS-9003"));
        filter(orders, 0, 0);
        waitFor(() -> orders.mOrders.getAdapter().getCount() == 2);

        // a dispatched order's items, by category
        orderRow(orders, "SS-9001").findViewById(R.id.txv_view_items).performClick();
        MySchoolStoreOrdersItemsActivity items = next(orders, MySchoolStoreOrdersItemsActivity.class);
        ListView categories = items.findViewById(R.id.lst_orders);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        String notebooks = text(row(row(categories, 1).findViewById(R.id.lst_item), 0));
        assertTrue(notebooks, notebooks.contains("Geometry Box") && notebooks.contains("Qty: 3"));
        assertEquals(View.GONE, orderRow(orders, "SS-9001").findViewById(R.id.txv_pay_now).getVisibility());

        // the unpaid order is paid, and the gateway takes it
        mServer.setGatewayPays(true);
        orderRow(orders, "SS-9002").findViewById(R.id.txv_pay_now).performClick();
        MySchoolStoreOrdersItemsToPayActivity toPay = next(orders, MySchoolStoreOrdersItemsToPayActivity.class);
        waitFor(() -> toPay.mOrderItems.getAdapter() != null && toPay.mOrderItems.getAdapter().getCount() == 1);
        assertEquals("Rs.890", toPay.mAmountToBePaid.getText().toString());
        toPay.mPayNow.performClick();
        SelectPaymentGateWayActivity gateways = next(toPay, SelectPaymentGateWayActivity.class);
        waitFor(() -> gateways.gatewayGroup.getChildCount() > 0);
        gateways.findViewById(R.id.proceed_pay_tv).performClick();
        OnlinePaymentActivity payment = next(gateways, OnlinePaymentActivity.class);
        payment.onPaymentPage(gatewayResult(payment));
        assertEquals("Payment successful", toast());
        pauseAndResume(orders);
        waitFor(() -> orderRow(orders, "SS-9002").findViewById(R.id.txv_pay_now).getVisibility() == View.GONE);
    }

    @Test
    public void aShippedOrderIsTrackedAndAPlacedOneCancelled() {
        MySchoolStoreOrdersActivity orders = orders(storeHome());
        orderRow(orders, "SS-9001").findViewById(R.id.txv_track_order).performClick();
        TrackOrderActivity track = next(orders, TrackOrderActivity.class);
        waitFor(() -> mServer.lastCall("TrackSchoolStoreOrder") != null && track.mStatus.getVisibility() == View.VISIBLE);
        assertEquals("9001", mServer.lastCall("TrackSchoolStoreOrder").params.get("SchoolStoreSaleID"));
        assertEquals("In Transit", track.mStatus.getText().toString());
        assertEquals("DLV7781920", track.mShipmentId.getText().toString());
        assertEquals("Reached Pune hub, out for delivery tomorrow", track.mDesc.getText().toString());

        // an order not yet shipped has nothing to track
        View placed = orderRow(orders, "SS-9002");
        assertEquals(View.GONE, placed.findViewById(R.id.txv_track_order).getVisibility());
        orders.startActivity(new android.content.Intent(orders, TrackOrderActivity.class).putExtra("SchoolStoreSaleId", 9002));
        TrackOrderActivity notShipped = next(orders, TrackOrderActivity.class);
        waitFor(() -> "This order has not been shipped yet".equals(notShipped.mDesc.getText().toString()));
        assertEquals(View.GONE, notShipped.mStatus.getVisibility());

        // only a placed order can be cancelled
        assertEquals(View.GONE, orderRow(orders, "SS-9001").findViewById(R.id.txv_cancel_order).getVisibility());
        placed.findViewById(R.id.txv_cancel_order).performClick();
        assertEquals("Are you sure you want to cancel this order?", dialogMessage());
        confirmDialog();
        assertEquals("Order cancelled successfully", toast());
        assertEquals("Cancelled", order(9002).get("SchoolStoreOrderStatus").getAsString());
        waitFor(() -> text(orderRow(orders, "SS-9002")).contains("Cancelled"));
        assertEquals(View.GONE, orderRow(orders, "SS-9002").findViewById(R.id.txv_cancel_order).getVisibility());
        assertEquals(View.GONE, orderRow(orders, "SS-9002").findViewById(R.id.txv_pay_now).getVisibility());
    }
}
