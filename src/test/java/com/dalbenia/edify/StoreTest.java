/*
 * Drives the school store screens end to end under Robolectric against mServer, which records each
 * call (lastCall, calls) and keeps its data as JSON (store()) that the tests read and sometimes
 * change. Each test starts from storeHome() and follows every screen a tap starts through
 * next(...), waiting with waitFor because replies come from the server's threads. Helpers cover
 * the recurring steps: reading list rows through their adapters, choosing an address and handing
 * the result back to the bill, filtering orders, and looking up orders, addresses and cart lines
 * in the stored JSON. Taps on some rows are followed by a two-second idle of the main looper,
 * since those rows ignore a second tap within a second. One nested shadow moves Filter work onto a
 * worker thread for the address test.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListAdapter;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.activity.AddDeliveryAddressActivity;
import com.dalbenia.edify.activity.BaseLineMeasurementsActivity;
import com.dalbenia.edify.activity.DeliveryAddressesActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersFilterActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersItemsActivity;
import com.dalbenia.edify.activity.MySchoolStoreOrdersItemsToPayActivity;
import com.dalbenia.edify.activity.OnlinePaymentActivity;
import com.dalbenia.edify.activity.SchoolStoreBillSummaryActivity;
import com.dalbenia.edify.activity.SchoolStoreHomeActivity;
import com.dalbenia.edify.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.edify.activity.SchoolStoreIndividualItemDetailActivity;
import com.dalbenia.edify.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.edify.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.edify.activity.SchoolStoreKitCatsActivity;
import com.dalbenia.edify.activity.SchoolStoreNotificationsActivity;
import com.dalbenia.edify.activity.SelectPaymentGateWayActivity;
import com.dalbenia.edify.activity.TrackOrderActivity;
import com.dalbenia.edify.adapter.SchoolStoreIndividualItemsAdapter;
import com.dalbenia.edify.fragment.DeliveryAddressListFragment;
import com.dalbenia.edify.fragment.SchoolStoreIndividualItemsFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends AppTestCase {

    // the store home as the first child's menu opens it, once its kits, categories and cart have loaded
    private SchoolStoreHomeActivity storeHome() {
        SchoolStoreHomeActivity home = openMenu("School Store", SchoolStoreHomeActivity.class);
        // All three loads must have finished before a test reads the home's views; the badge reads
        // "1" once the cart reply has been shown.
        waitFor(() -> mServer.lastCall("GetSchoolStoreCartItems") != null && home.mCategories.getAdapter() != null
                && "1".equals(home.mCartCount.getText().toString()));
        return home;
    }

    private static View row(AbsListView list, int position) {
        // The row is built fresh from the adapter with no view to reuse, so it reflects the
        // adapter's current data. It is never attached, so after a change a test must call row()
        // again rather than reread an older view.
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    @Test
    public void theStoreHomeShowsKitsByYearCategoriesAndTheCartCount() {
        SchoolStoreHomeActivity home = storeHome();
        ListView years = home.mKits;
        // One row for the present year and one for the last year.
        assertEquals(2, years.getAdapter().getCount());
        View thisYear = row(years, 0);
        GridView kits = thisYear.findViewById(R.id.lst_kits);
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
    private static GridView kits(SchoolStoreHomeActivity home) {
        // Row 0 is the present year, whose nested grid holds the kits on sale.
        return row(home.mKits, 0).findViewById(R.id.lst_kits);
    }

    // the kit screen's item rows of a category (its nested grid)
    private static GridView kitItems(ListView categories, int category) {
        // Each category row holds its own grid of items, so an item is reached as
        // row(kitItems(list, category), item).
        return row(categories, category).findViewById(R.id.lst_item);
    }

    // chooses the first saved address on the bill's address screen and hands it back to the bill
    private void chooseFirstAddress(SchoolStoreBillSummaryActivity bill) {
        bill.mChangeAddress.performClick();
        // Only peeked, so next() can still take the intent; it is kept because receiveResult must
        // be given the exact intent that asked for the result.
        Intent asked = shadowOf(bill).peekNextStartedActivityForResult().intent;
        DeliveryAddressesActivity addresses = next(bill, DeliveryAddressesActivity.class);
        DeliveryAddressListFragment list = (DeliveryAddressListFragment) addresses.getSupportFragmentManager().findFragmentById(R.id.view_container);
        // The fragment loads its list asynchronously, so its adapter is null until the addresses
        // arrive.
        waitFor(() -> list.mAddress.getAdapter() != null && list.mAddress.getAdapter().getCount() > 0);
        // the row ignores a tap within a second of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(list.mAddress, 0).findViewById(R.id.txv_deliverthiaddress).performClick();
        // Finishing shows that the row's tap set a result and closed the screen.
        assertTrue(addresses.isFinishing());
        // Robolectric passes no result between activities built separately, so this calls the
        // bill's result handling with the address screen's code and data.
        shadowOf(bill).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    // the page that the gateway's WebView reaches, loaded as the WebView would from the stand-in
    private String gatewayResult(OnlinePaymentActivity payment) throws Exception {
        // Keeps the path and swaps scheme and host for mServer.url(); the pattern also removes the
        // slash after the host, so url() has to end with one.
        String url = payment.getIntent().getStringExtra("PayOnlineUrl").replaceFirst("^https?://[^/]+/", mServer.url());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Takes everything after url= up to the next double quote; find() must succeed or the
            // page had no such redirect.
            Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(next.find());
            return next.group(1);
        }
    }

    // the stored order with this sale id
    private JsonObject order(int saleId) {
        // Linear scan of the stored orders; null when no order has this sale id.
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
        // Kit 0 of the present year is the books kit, which asks for languages before it opens.
        row(kits(home), 0).findViewById(R.id.cv).performClick();
        waitFor(() -> home.mLanguageSelectionDialog.isShowing());
        // The language request is made for the kit that was tapped, which is also the kit the
        // order stores below.
        assertEquals("301", mServer.lastCall("GetSchoolStoreLanguageSubjectsByKit").params.get("KitID"));
        // Second Language: Marathi instead of Hindi; Third Language: Sanskrit
        home.languageList.get(0).getSubjectSpn().setSelection(2);
        // Index 1 of the second spinner gives the third language.
        home.languageList.get(1).getSubjectSpn().setSelection(1);
        home.mUpdate.performClick();
        SchoolStoreKitCatWiseItemsActivity kit = next(home, SchoolStoreKitCatWiseItemsActivity.class);
        // The choice is saved before the kit screen loads its items, so the books below already
        // follow it.
        assertEquals("1,52/2,53", mServer.lastCall("UpdateSchoolStoreStudentLanguages").params.get("tabledata"));
        waitFor(() -> kit.mCatWiseItems.getAdapter() != null);

        // the language books follow the choice
        String books = text(row(kitItems(kit.mCatWiseItems, 0), 0)) + text(row(kitItems(kit.mCatWiseItems, 0), 1)) + text(row(kitItems(kit.mCatWiseItems, 0), 2));
        assertTrue(books, books.contains("Marathi Balbharati 5") && !books.contains("Hindi"));
        // Exactly three books, so the Hindi book is replaced by the Marathi one rather than listed
        // beside it.
        assertEquals(3, kitItems(kit.mCatWiseItems, 0).getAdapter().getCount());

        // the notebooks are picked, one more than the six assigned
        GridView notes = kitItems(kit.mCatWiseItems, 1);
        // Checking the notebook puts it in the kit's order at its assigned quantity.
        row(notes, 0).findViewById(R.id.chk_item).performClick();
        View notebook = row(notes, 0);
        notebook.findViewById(R.id.txv_plus).performClick();
        // Read from a freshly built row, since the view from before the tap does not show the
        // change.
        assertEquals("7", ((TextView) row(notes, 0).findViewById(R.id.txv_quantity)).getText().toString());
        kit.mProceed.performClick();
        SchoolStoreBillSummaryActivity bill = next(kit, SchoolStoreBillSummaryActivity.class);
        // The bill lists one line per chosen item.
        assertEquals(4, bill.billLines.size());
        // 12% on the seven notebooks at Rs.45
        assertEquals("GST: Rs.37.8", bill.mGst.getText().toString());
        // 1137.8 minus the GST of 37.8 leaves 1100 before tax, so only the notebooks carry GST on
        // this bill.
        assertEquals("Total: Rs.1137.8", bill.mGrandTotal.getText().toString());

        // The first tap comes before any address is chosen, so the bill stops with a dialog.
        bill.mPlaceOrder.performClick();
        assertEquals("Please select a delivery address", dialogMessage());
        chooseFirstAddress(bill);
        assertTrue(bill.mAddress.getText().toString().contains("Lake View Road"));
        bill.mPlaceOrder.performClick();
        // placedOrder is set only once the server has answered the order, so the sale id is read
        // after this wait.
        waitFor(() -> bill.placedOrder != null);
        JsonObject stored = order(bill.placedOrder.getSchoolStoreSaleId());
        assertEquals(301, stored.get("KitId").getAsInt());
        assertEquals(1201, stored.get("AddressId").getAsInt());
        assertEquals(4, stored.getAsJsonArray("Lines").size());
        // The courier charge appears only after the order is placed.
        assertTrue(bill.mDeliveryCharges.getText().toString().contains("Courier Charges: Rs.50"));
        // the school prices the order as the bill did
        assertEquals(1137.8, stored.get("SaleTotal").getAsDouble(), 0.001);
        // 1137.8 plus the courier charge of 50 gives 1187.8; the stored SaleTotal leaves the
        // courier charge out.
        assertEquals("Total: Rs.1187.8", bill.mGrandTotal.getText().toString());

        // A third tap, with the order now placed, goes on to the gateway choice.
        bill.mPlaceOrder.performClick();
        SelectPaymentGateWayActivity gateways = next(bill, SelectPaymentGateWayActivity.class);
        waitFor(() -> gateways.gatewayGroup.getChildCount() > 0);
        // The amount travels as String.valueOf of a double, so 1137.8 + 50 has to appear as
        // "1187.8".
        assertEquals(String.valueOf(stored.get("SaleTotal").getAsDouble() + 50), gateways.getIntent().getStringExtra("payingAmount"));
        gateways.findViewById(R.id.proceed_pay_tv).performClick();
        OnlinePaymentActivity payment = next(gateways, OnlinePaymentActivity.class);
        // The payment screen is given the page the gateway's WebView would land on, since no real
        // page is loaded.
        payment.onPaymentPage(gatewayResult(payment));
        // the gateway's stand-in takes no money: the order stays unpaid
        waitFor(() -> mServer.lastCall("getPayOnlineWithStatusCheckingSchoolStoreResult") != null);
        // The last entry of the stored payments is this attempt.
        JsonObject attempt = mServer.store().getAsJsonObject("fees").getAsJsonArray("payments").get(mServer.store().getAsJsonObject("fees").getAsJsonArray("payments").size() - 1).getAsJsonObject();
        assertEquals("Failed", attempt.get("TransactionStatus").getAsString());
        JsonObject paid = attempt.getAsJsonArray("Items").get(0).getAsJsonObject();
        // The payment line carries the sale id in AssignFeeTypeID, which ties it to the order.
        assertEquals(bill.placedOrder.getSchoolStoreSaleId(), paid.get("AssignFeeTypeID").getAsInt());
        assertEquals(stored.get("SaleTotal").getAsDouble() + 50, paid.get("PaidAmount").getAsDouble(), 0.001);
    }

    // the orders screen that the store home's menu opens, once its orders have loaded
    private MySchoolStoreOrdersActivity orders(SchoolStoreHomeActivity home) {
        // Calls the listener with a RoboMenuItem, since the menu is not clicked through a real
        // toolbar.
        home.onMenuItemClick(new RoboMenuItem(R.id.action_orders));
        MySchoolStoreOrdersActivity orders = next(home, MySchoolStoreOrdersActivity.class);
        // The orders arrive asynchronously; until then the list has no adapter.
        waitFor(() -> orders.mOrders.getAdapter() != null);
        return orders;
    }

    // the row of the order with this transaction id
    private static View orderRow(MySchoolStoreOrdersActivity orders, String transactionId) {
        // Matches on contained text, so the id must appear in exactly one row or the first match
        // is taken; throws when no row matches.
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
        // Two year choices must be laid out before one of them is tapped by its position.
        waitFor(() -> filter.mAcademicYears.getChildCount() == 2);
        filter.mOrderType.getChildAt(orderType).performClick();
        filter.mAcademicYears.getChildAt(year).performClick();
        filter.findViewById(R.id.txv_apply).performClick();
        // Apply closes the filter screen, which is what sends the orders screen back to the front.
        assertTrue(filter.isFinishing());
        // Counted before the resume, so the wait below sees a new fetch rather than one already
        // made.
        long before = mServer.calls().stream().filter(c -> c.path.equals("GetSchoolStoreOrders")).count();
        // The orders screen fetches again only when it comes back to the front after the filter.
        pauseAndResume(orders);
        waitFor(() -> mServer.calls().stream().filter(c -> c.path.equals("GetSchoolStoreOrders")).count() > before);
    }

    @Test
    public void ordersAreFilteredShownAndAnUnpaidOneIsPaid() throws Exception {
        MySchoolStoreOrdersActivity orders = orders(storeHome());
        // Three orders are listed before any filter is applied.
        assertEquals(3, orders.mOrders.getAdapter().getCount());
        filter(orders, 2, 1);
        assertEquals("2", mServer.lastCall("GetSchoolStoreOrders").params.get("OrderType"));
        // The year's position 1 is sent as the id that year has on the filter screen.
        assertEquals("11", mServer.lastCall("GetSchoolStoreOrders").params.get("AcademicYearID"));
        waitFor(() -> orders.mOrders.getAdapter().getCount() == 1);
        assertTrue(text(row(orders.mOrders, 0)).contains("SS-9003"));
        filter(orders, 0, 0);
        // The same screen gives two orders once the type is all and the year is position 0.
        waitFor(() -> orders.mOrders.getAdapter().getCount() == 2);

        // a dispatched order's items, by category
        orderRow(orders, "SS-9001").findViewById(R.id.txv_view_items).performClick();
        MySchoolStoreOrdersItemsActivity items = next(orders, MySchoolStoreOrdersItemsActivity.class);
        ListView categories = items.findViewById(R.id.lst_orders);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        // Row 1 of the category list, then row 0 of that category's nested item grid.
        String notebooks = text(row(row(categories, 1).findViewById(R.id.lst_item), 0));
        assertTrue(notebooks, notebooks.contains("Geometry Box") && notebooks.contains("Qty: 3"));
        // An order that is already paid offers no Pay Now.
        assertEquals(View.GONE, orderRow(orders, "SS-9001").findViewById(R.id.txv_pay_now).getVisibility());

        // the unpaid order is paid, and the gateway takes it
        mServer.setGatewayPays(true);
        orderRow(orders, "SS-9002").findViewById(R.id.txv_pay_now).performClick();
        MySchoolStoreOrdersItemsToPayActivity toPay = next(orders, MySchoolStoreOrdersItemsToPayActivity.class);
        waitFor(() -> toPay.mOrderItems.getAdapter() != null && toPay.mOrderItems.getAdapter().getCount() == 1);
        // Only the one unpaid item is listed, and its amount is the whole sum to pay.
        assertEquals("Rs.890", toPay.mAmountToBePaid.getText().toString());
        toPay.mPayNow.performClick();
        SelectPaymentGateWayActivity gateways = next(toPay, SelectPaymentGateWayActivity.class);
        waitFor(() -> gateways.gatewayGroup.getChildCount() > 0);
        gateways.findViewById(R.id.proceed_pay_tv).performClick();
        OnlinePaymentActivity payment = next(gateways, OnlinePaymentActivity.class);
        payment.onPaymentPage(gatewayResult(payment));
        assertEquals("Payment successful", toast());
        // The orders list is fetched again only when the screen is resumed, so the paid state
        // shows only after this.
        pauseAndResume(orders);
        waitFor(() -> orderRow(orders, "SS-9002").findViewById(R.id.txv_pay_now).getVisibility() == View.GONE);
    }

    @Test
    public void aShippedOrderIsTrackedAndAPlacedOneCancelled() {
        MySchoolStoreOrdersActivity orders = orders(storeHome());
        orderRow(orders, "SS-9001").findViewById(R.id.txv_track_order).performClick();
        TrackOrderActivity track = next(orders, TrackOrderActivity.class);
        // The status view turns visible only when the tracking reply has been shown, so its text
        // is read after this wait.
        waitFor(() -> mServer.lastCall("TrackSchoolStoreOrder") != null && track.mStatus.getVisibility() == View.VISIBLE);
        assertEquals("9001", mServer.lastCall("TrackSchoolStoreOrder").params.get("SchoolStoreSaleID"));
        assertEquals("In Transit", track.mStatus.getText().toString());
        assertEquals("DLV7781920", track.mShipmentId.getText().toString());
        assertEquals("Reached Pune hub, out for delivery tomorrow", track.mDesc.getText().toString());

        // an order not yet shipped has nothing to track
        View placed = orderRow(orders, "SS-9002");
        // Tracking is hidden for an order that has not been shipped.
        assertEquals(View.GONE, placed.findViewById(R.id.txv_track_order).getVisibility());

        // only a placed order can be cancelled
        assertEquals(View.GONE, orderRow(orders, "SS-9001").findViewById(R.id.txv_cancel_order).getVisibility());
        placed.findViewById(R.id.txv_cancel_order).performClick();
        assertEquals("Are you sure you want to cancel this order?", dialogMessage());
        // The cancel request is sent only when the dialog is confirmed.
        confirmDialog();
        waitFor(() -> "Order cancelled successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The server's stored order is cancelled, not only the row shown.
        assertEquals("Cancelled", order(9002).get("SchoolStoreOrderStatus").getAsString());
        waitFor(() -> text(orderRow(orders, "SS-9002")).contains("Cancelled"));
        assertEquals(View.GONE, orderRow(orders, "SS-9002").findViewById(R.id.txv_cancel_order).getVisibility());
        // A cancelled order offers neither cancel nor payment.
        assertEquals(View.GONE, orderRow(orders, "SS-9002").findViewById(R.id.txv_pay_now).getVisibility());
    }

    // the store's quantity of a single item in the child's cart (0 when it is not there)
    private int inCart(int itemId) {
        // read under the store's lock, as the server's threads change it
        synchronized (mServer.store()) {
            for (JsonElement line : mServer.store().getAsJsonObject("store").getAsJsonArray("cart")) {
                if (line.getAsJsonObject().get("ItemId").getAsInt() == itemId) {
                    return line.getAsJsonObject().get("Quantity").getAsInt();
                }
            }
        }
        // An item with no cart line counts as 0, which the bill test uses to see a deleted line.
        return 0;
    }

    // the quantity of an item in the cart as the item page last read it back (after a change's save)
    private static int shownInCart(SchoolStoreIndividualItemsAdapter items, int itemId) {
        // cartItems holds the cart as a JSON array string, as the adapter last received it.
        for (JsonElement line : com.google.gson.JsonParser.parseString(items.cartItems).getAsJsonArray()) {
            if (line.getAsJsonObject().get("ItemId").getAsInt() == itemId) {
                return line.getAsJsonObject().get("Quantity").getAsInt();
            }
        }
        return 0;
    }

    // the page of the item category that holds this item, once its items are shown
    private static SchoolStoreIndividualItemsFragment page(SchoolStoreIndividualItemCatsActivity screen, String itemName) {
        // One-element array so the lambda can hand back the fragment it finds.
        SchoolStoreIndividualItemsFragment[] found = new SchoolStoreIndividualItemsFragment[1];
        waitFor(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // A tab's fragment counts only once its list has an adapter; pages are told apart
                // by the name of their first item.
                if (fragment instanceof SchoolStoreIndividualItemsFragment && ((SchoolStoreIndividualItemsFragment) fragment).mIndividualData != null
                        && ((SchoolStoreIndividualItemsFragment) fragment).mIndividualData.getAdapter() != null
                        && ((SchoolStoreIndividualItemsFragment) fragment).schoolStoreItems.get(0).getItemName().equals(itemName)) {
                    found[0] = (SchoolStoreIndividualItemsFragment) fragment;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    // the screen that `from` starts, its intent written to a Parcel and read back as Android hands it over
    private static <T extends Activity> T nextAcrossProcesses(Activity from, Class<T> expected) {
        // The intent is checked and rebuilt here instead of going through next(), so the screen is
        // started from a copy read back from a Parcel.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel fails if an extra cannot be written, which a plain in-memory intent
        // would not show.
        started.writeToParcel(parcel, 0);
        // The read starts from the beginning of what was just written.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras are read with the app's class loader, so its own Parcelable or Serializable types
        // can be rebuilt.
        delivered.setExtrasClassLoader(expected.getClassLoader());
        return org.robolectric.Robolectric.buildActivity(expected, delivered).setup().get();
    }

    // picks a line of the colour or size dialog and confirms it, a moment after the last confirmation
    private static void pick(SchoolStoreIndividualItemsAdapter items, int position) {
        assertTrue(items.dialog.isShowing());
        ListView choices = items.dialog.findViewById(R.id.lstv_items);
        // Tapping the choice goes through the list's item click listener, as a finger would.
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        // The dialog's OK ignores a tap within a second of the last confirmation, so two seconds
        // pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        items.dialog.findViewById(R.id.txv_ok).performClick();
    }

    @Test
    public void singleItemsGoToTheCartWithTheirColourSizeAndQuantityAndOnToTheBill() {
        SchoolStoreHomeActivity home = storeHome();
        row(home.mCategories, 0).findViewById(R.id.cv).performClick();
        SchoolStoreIndividualItemCatsActivity shirts = next(home, SchoolStoreIndividualItemCatsActivity.class);
        // Both tabs and the badge must be shown before a page is looked for.
        waitFor(() -> shirts.mTabs.getTabCount() == 2 && "1".equals(shirts.mCartCount.getText().toString()));
        assertEquals("Shirts", shirts.mTabs.getTabAt(0).getText().toString());
        assertEquals("Belts", shirts.mTabs.getTabAt(1).getText().toString());
        SchoolStoreIndividualItemsFragment page = page(shirts, "House T-Shirt");
        SchoolStoreIndividualItemsAdapter items = (SchoolStoreIndividualItemsAdapter) page.mIndividualData.getAdapter();
        View tShirt = row(page.mIndividualData, 0);
        assertEquals("Red", ((TextView) tShirt.findViewById(R.id.txv_colour)).getText().toString());
        assertEquals("28", ((TextView) tShirt.findViewById(R.id.txv_size)).getText().toString());
        assertEquals("Rs.350", ((TextView) tShirt.findViewById(R.id.txv_item_price)).getText().toString());

        // the other colour and size
        tShirt.findViewById(R.id.rl_colour).performClick();
        // Position 1 of the colour dialog is Blue, the shirt's other colour.
        pick(items, 1);
        tShirt = row(page.mIndividualData, 0);
        assertEquals("Blue", ((TextView) tShirt.findViewById(R.id.txv_colour)).getText().toString());
        tShirt.findViewById(R.id.rl_size).performClick();
        pick(items, 1);
        tShirt = row(page.mIndividualData, 0);
        assertEquals("30", ((TextView) tShirt.findViewById(R.id.txv_size)).getText().toString());
        // The price follows the size: size 28 costs Rs.350 and size 30 Rs.370.
        assertEquals("Rs.370", ((TextView) tShirt.findViewById(R.id.txv_item_price)).getText().toString());

        // into the cart, and up to the limit of 18
        tShirt.findViewById(R.id.txv_add_to_cart).performClick();
        // The stored cart, the adapter's read-back and the badge must all agree before quantities
        // are raised.
        waitFor(() -> inCart(7004) == 1 && shownInCart(items, 7004) == 1 && "2".equals(shirts.mCartCount.getText().toString()));
        // Seventeen taps raise the quantity from 1 to 18, each waiting for its save so that no two
        // saves overlap.
        for (int quantity = 2; quantity <= 18; quantity++) {
            final int expected = quantity;
            row(page.mIndividualData, 0).findViewById(R.id.img_plus).performClick();
            waitFor(() -> inCart(7004) == expected && shownInCart(items, 7004) == expected);
        }
        // Saves counted at the limit, so the next tap can be shown to save nothing.
        int saves = (int) mServer.calls().stream().filter(c -> c.path.equals("SaveSchoolStoreCartItems")).count();
        row(page.mIndividualData, 0).findViewById(R.id.img_plus).performClick();
        waitFor(() -> mServer.lastCall("GetSchoolStoreCartItems") != null);
        // A tap at the limit of 18 sends no save.
        assertEquals(saves, mServer.calls().stream().filter(c -> c.path.equals("SaveSchoolStoreCartItems")).count());
        // The shown quantity stays 18 after that tap.
        assertEquals("18", ((TextView) row(page.mIndividualData, 0).findViewById(R.id.txv_quantity)).getText().toString());
        row(page.mIndividualData, 0).findViewById(R.id.img_minus).performClick();
        // One tap on minus lowers the stored quantity from 18 to 17, the quantity the bill then
        // shows.
        waitFor(() -> inCart(7004) == 17);

        // the size chart of the shirts
        row(page.mIndividualData, 0).findViewById(R.id.txv_size_chart).performClick();
        waitFor(() -> items.sizeChartDialog.isShowing());
        // The chart is asked for by the shirt's category, not by the item.
        assertEquals("601", mServer.lastCall("GetSchoolStoreCategorySizeChart").params.get("SchoolStoreItemCategoryID"));
        // The table holds three rows.
        assertEquals(3, items.mSizeChartTL.getChildCount());
        assertTrue(text(items.mSizeChartTL).contains("Chest"));
        items.mClose.performClick();

        // the item's own page
        row(page.mIndividualData, 0).findViewById(R.id.rl_img_item).performClick();
        // The detail screen is built from a copy read back from a Parcel, so its extras must
        // survive being written.
        SchoolStoreIndividualItemDetailActivity detail = nextAcrossProcesses(shirts, SchoolStoreIndividualItemDetailActivity.class);
        assertEquals("House colours T-shirt for sports days", detail.mDescription.getText().toString());
        // The colour line lists each size with its price, matching the prices seen on the item
        // page.
        assertTrue(detail.mColours.getText().toString().contains("Blue: 28 - Rs.350, 30 - Rs.370"));

        // the cart's bill: a line taken out
        shirts.mCartRL.performClick();
        SchoolStoreBillSummaryActivity bill = next(shirts, SchoolStoreBillSummaryActivity.class);
        waitFor(() -> bill.billLines.size() == 2);
        // The default is true, so the check fails if the extra is missing.
        assertTrue(!bill.getIntent().getBooleanExtra("IsKit", true));
        row(bill.mBillItems, 0).findViewById(R.id.img_delete).performClick();
        // Deleting row 0 removes item 7009, the cart's other line, both from the stored cart and
        // from the bill.
        waitFor(() -> inCart(7009) == 0 && bill.billLines.size() == 1);
        assertEquals("House T-Shirt", bill.billLines.get(0).itemName);
        // The T-shirt keeps the 17 left after the minus tap.
        assertEquals(17, bill.billLines.get(0).quantity);

        // turned: the category's page comes back with its items
        page(recreate(shirts), "House T-Shirt");
    }

    @Test
    public void measurementsAndStoreNotificationsAreShownThroughTheirBindings() {
        SchoolStoreHomeActivity home = storeHome();
        home.onMenuItemClick(new RoboMenuItem(R.id.action_measurements));
        BaseLineMeasurementsActivity measurements = next(home, BaseLineMeasurementsActivity.class);
        // The binding is filled after the reply, so this waits on one field and then reads the
        // rest.
        waitFor(() -> "71".equals(measurements.binding.txvChestInCm.getText().toString()));
        assertEquals("28", measurements.binding.txvChestInInches.getText().toString());
        assertEquals("7", measurements.binding.txvHalfSleeveInInches.getText().toString());
        assertEquals("8.3", measurements.binding.txvShoeSizeInInches.getText().toString());
        // An empty measurement shows an empty text rather than a placeholder.
        assertEquals("", measurements.binding.txvKurthiInCm.getText().toString());

        home.onMenuItemClick(new RoboMenuItem(R.id.action_notifications));
        SchoolStoreNotificationsActivity notifications = next(home, SchoolStoreNotificationsActivity.class);
        waitFor(() -> notifications.binding.lstNotifications.getAdapter() != null);
        assertEquals(2, notifications.binding.lstNotifications.getAdapter().getCount());
        String first = text(row(notifications.binding.lstNotifications, 0));
        assertTrue(first, first.contains("has been dispatched") && first.contains("9876543210"));

        // no messages: the no-data text
        mServer.store().getAsJsonObject("store").add("notifications", new com.google.gson.JsonArray());
        home.onMenuItemClick(new RoboMenuItem(R.id.action_notifications));
        SchoolStoreNotificationsActivity none = next(home, SchoolStoreNotificationsActivity.class);
        waitFor(() -> none.binding.txvNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.binding.lstNotifications.getVisibility());
    }

    // the stored delivery address with this title
    private JsonObject address(String title) {
        for (JsonElement address : mServer.store().getAsJsonObject("store").getAsJsonArray("addresses")) {
            if (address.getAsJsonObject().get("AddressTitle").getAsString().equals(title)) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    // taps Save on the address screen and returns the toast it shows
    private static String save(AddDeliveryAddressActivity add) {
        // Cleared first so that toast() returns this save's toast and not an earlier one.
        org.robolectric.shadows.ShadowToast.reset();
        shadowOf(add).clickMenuItem(R.id.action_save);
        return toast();
    }

    // an item of an address row's Edit/Delete menu
    private static void addressMenu(DeliveryAddressListFragment list, int position, int item) {
        // Row taps within a second of the last one are ignored, so two seconds pass before the
        // menu is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(list.mAddress, position).findViewById(R.id.img_menu).performClick();
        PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, since the shown popup is
        // not clicked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    // Android filters on a worker thread and publishes on the main thread; Robolectric's own Filter shadow does both on the caller's thread
    @Implements(Filter.class)
    public static class WorkerThreadFilter {
        /**
         * The Filter that this shadow stands for, whose protected methods are called reflectively
         * below.
         */
        @RealObject
        private Filter mFilter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Object results = ReflectionHelpers.callInstanceMethod(mFilter, "performFiltering", ClassParameter.from(CharSequence.class, constraint));
                main.post(() -> {
                    // The results object is passed with its runtime class, so the reflective
                    // lookup finds the publishResults that takes it.
                    ReflectionHelpers.callInstanceMethod(mFilter, "publishResults", ClassParameter.from(CharSequence.class, constraint), ClassParameter.from(results.getClass(), results));
                    // The listener gets the count field read from the results object.
                    listener.onFilterComplete(ReflectionHelpers.getField(results, "count"));
                });
            }).start();
        }
    }

    @Test
    @Config(shadows = WorkerThreadFilter.class)
    public void deliveryAddressesAreAddedEditedDeletedAndOneChosenForTheBill() {
        SchoolStoreHomeActivity home = storeHome();
        // The cart badge opens the bill for the cart's one line.
        home.mCartCountRL.performClick();
        SchoolStoreBillSummaryActivity bill = next(home, SchoolStoreBillSummaryActivity.class);
        waitFor(() -> bill.billLines.size() == 1);
        bill.mChangeAddress.performClick();
        Intent asked = shadowOf(bill).peekNextStartedActivityForResult().intent;
        DeliveryAddressesActivity addresses = next(bill, DeliveryAddressesActivity.class);
        DeliveryAddressListFragment list = (DeliveryAddressListFragment) addresses.getSupportFragmentManager().findFragmentById(R.id.view_container);
        // One saved address is listed at the start.
        waitFor(() -> list.mAddress.getAdapter() != null && list.mAddress.getAdapter().getCount() == 1);

        // a new address: each empty field is named, the first one missing only
        list.mAddAddressRL.performClick();
        AddDeliveryAddressActivity add = next(addresses, AddDeliveryAddressActivity.class);
        // Other makes the title a field to type, so the title comes first in the checks below.
        add.mOtherBtn.performClick();
        EditText[] fields = {add.mAddressTitle, add.mFirstName, add.mLastName, add.mMobileNo, add.mFlat, add.mStreet, add.mPincode};
        String[] messages = {"Enter Address Title", "Enter First Name", "Enter Last Name", "Enter Mobile Number", "Enter Flat/House/Office No", "Enter Street/Society/Office Name", "Enter Pincode"};
        String[] values = {"Grandparents", "Kavya", "Mehta", "9876501234", "House 7, Sunrise Villas", "Baner Road", "411045"};
        // All fields are cleared first, so each save below fails on the first one still empty.
        for (EditText field : fields) {
            field.setText("");
        }
        // Save names the first empty field, then that field is filled; for example, the first pass
        // has every field empty and gets "Enter Address Title", and after seven passes all are
        // filled.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(messages[i], save(add));
            fields[i].setText(values[i]);
        }

        // the locality from the Places suggestions for the typed text
        add.mLocality.setText("Bane");
        // The typed text is filtered through the shadow's worker thread, and the one suggestion
        // must arrive before it is chosen.
        waitFor(() -> add.results.size() == 1 && "Baner, Pune, Maharashtra, India".equals(add.results.get(0)));
        // The listener is called with a null parent and position 0, as a tap on the first
        // suggestion.
        add.mLocality.getOnItemClickListener().onItemClick(null, add.mLocality, 0, 0);
        // Choosing a suggestion asks for the place's details, which set the static coordinates
        // read by the save.
        waitFor(() -> mServer.lastCall("PlaceDetails") != null && AddDeliveryAddressActivity.lng == 73.7868);
        assertEquals("Address Added Successfully", save(add));
        assertTrue(add.isFinishing());
        // The add screen ends with result code 200 after a successful save.
        assertEquals(200, shadowOf(add).getResultCode());
        JsonObject saved = address("Grandparents");
        assertEquals("Baner, Pune, Maharashtra, India", saved.get("SelectedLocation").getAsString());
        // The stored key is spelled Langitude, and the longitude of the chosen place is saved
        // under it.
        assertEquals(73.7868, saved.get("Langitude").getAsDouble(), 0.00001);
        assertEquals("411045", saved.get("PinCode").getAsString());

        pauseAndResume(addresses);
        // The list reloads on resume and now holds the new address.
        waitFor(() -> list.mAddress.getAdapter().getCount() == 2);

        // edited: the screen opens filled in
        addressMenu(list, 1, R.id.action_edit);
        AddDeliveryAddressActivity edit = next(addresses, AddDeliveryAddressActivity.class);
        assertEquals("Kavya", edit.mFirstName.getText().toString());
        assertEquals("Baner, Pune, Maharashtra, India", edit.mLocality.getText().toString());
        edit.mStreet.setText("Baner Pashan Link Road");
        save(edit);
        // The save changes the stored address in place, and the count check below shows no second
        // copy was added.
        assertEquals("Baner Pashan Link Road", address("Grandparents").get("Address2").getAsString());
        assertEquals(2, mServer.store().getAsJsonObject("store").getAsJsonArray("addresses").size());

        // deleted, once confirmed
        pauseAndResume(addresses);
        waitFor(() -> text(row(list.mAddress, 1)).contains("Baner Pashan Link Road"));
        // Row 0 is the Home address, which the check below finds gone.
        addressMenu(list, 0, R.id.action_delete);
        assertEquals("Are you sure you want to delete?", dialogMessage());
        confirmDialog();
        // The delete request is sent only when the dialog is confirmed.
        waitFor(() -> "Address deleted successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.mAddress.getAdapter().getCount() == 1);
        assertEquals(null, address("Home"));

        // a new address whose locality is left alone has no place, not the one edited before
        list.mAddAddressRL.performClick();
        AddDeliveryAddressActivity another = next(addresses, AddDeliveryAddressActivity.class);
        // Work needs no typed title: the address is stored under the title Work, so the field list
        // skips the title.
        another.mWorkRBtn.performClick();
        EditText[] workFields = {another.mFirstName, another.mLastName, another.mMobileNo, another.mFlat, another.mStreet, another.mPincode};
        String[] workValues = {"Arjun", "Mehta", "9876501234", "Office 4, Tech Park", "Senapati Bapat Road", "411016"};
        for (int i = 0; i < workFields.length; i++) {
            workFields[i].setText(workValues[i]);
        }
        assertEquals("Address Added Successfully", save(another));
        // Both coordinates are 0.0, so the static coordinates set for the earlier address did not
        // carry over.
        assertEquals(0.0, address("Work").get("Latitude").getAsDouble(), 0);
        assertEquals(0.0, address("Work").get("Langitude").getAsDouble(), 0);

        // the one left is chosen for the bill
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(list.mAddress, 0).findViewById(R.id.txv_deliverthiaddress).performClick();
        // The bill is handed the address screen's result, as in chooseFirstAddress.
        shadowOf(bill).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(bill.mAddress.getText().toString(), bill.mAddress.getText().toString().startsWith("Grandparents: Kavya Mehta"));
        // The bill keeps the chosen address's stored id, which the order will carry.
        assertEquals(saved.get("SchoolStoreStudentAddressDetailsID").getAsInt(), bill.addressId);
    }

    @Test
    public void aUniformKitCategoryNeedsItemsAndSizesBeforeItsOrderIsConfirmed() {
        SchoolStoreHomeActivity home = storeHome();
        // Kit 1 of the present year is the uniform kit.
        row(kits(home), 1).findViewById(R.id.cv).performClick();
        SchoolStoreKitCatsActivity categories = next(home, SchoolStoreKitCatsActivity.class);
        // a uniform kit asks for no languages
        assertEquals(null, mServer.lastCall("GetSchoolStoreLanguageSubjectsByKit"));
        // The kit screen lists two categories.
        waitFor(() -> categories.mKitCatData.getAdapter() != null && categories.mKitCatData.getAdapter().getCount() == 2);
        View shirtsAndTrousers = row(categories.mKitCatData, 0);
        // The count is shown in parentheses on each category row.
        assertEquals("(2 items)", ((TextView) shirtsAndTrousers.findViewById(R.id.txv_items_count)).getText().toString());
        shirtsAndTrousers.findViewById(R.id.cv).performClick();
        SchoolStoreKitCatVendorWiseItemsActivity items = next(categories, SchoolStoreKitCatVendorWiseItemsActivity.class);
        waitFor(() -> items.mCatWiseItems.getAdapter() != null && items.mCatWiseItems.getAdapter().getCount() == 1);

        items.mProceed.performClick();
        assertEquals("Please select items", dialogMessage());
        // Dialogs are cleared so that the next dialogMessage reads the new dialog and not the last
        // one.
        org.robolectric.shadows.ShadowDialog.reset();
        GridView uniform = kitItems(items.mCatWiseItems, 0);
        row(uniform, 0).findViewById(R.id.chk_item).performClick();
        items.mProceed.performClick();
        // A checked item with no size chosen stops the order with this dialog.
        assertEquals("Please select size of item", dialogMessage());

        // the shirt's size is chosen
        row(uniform, 0).findViewById(R.id.rl_size).performClick();
        // The size list is an AlertDialog of its own, so the wait ends only once it is the latest
        // dialog.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView sizes = ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Position 1 picks size 30 on the list click listener.
        sizes.performItemClick(sizes.getAdapter().getView(1, null, sizes), 1, 1);
        assertEquals("30", ((TextView) row(uniform, 0).findViewById(R.id.txv_size)).getText().toString());
        items.mProceed.performClick();
        SchoolStoreBillSummaryActivity bill = next(items, SchoolStoreBillSummaryActivity.class);
        assertEquals(1, bill.billLines.size());
        assertEquals("30", bill.billLines.get(0).size);
        // The line keeps the kit's quantity of 2.
        assertEquals(2, bill.billLines.get(0).quantity);
        assertEquals(2, bill.getIntent().getIntExtra("SaleTypeId", 0));

        chooseFirstAddress(bill);
        bill.mPlaceOrder.performClick();
        waitFor(() -> bill.placedOrder != null);
        // The stored order's line is the item checked in the kit.
        assertEquals("Half Sleeve Shirt", order(bill.placedOrder.getSchoolStoreSaleId()).getAsJsonArray("Lines").get(0).getAsJsonObject().get("ItemName").getAsString());

        // the category now waits for its payment, which the orders screen takes
        pauseAndResume(categories);
        // The category row changes once its order is placed and waits for payment; the resume
        // makes the screen fetch again.
        waitFor(() -> "Order Confirmed\nProceed For Payment".equals(((TextView) row(categories.mKitCatData, 0).findViewById(R.id.txv_purchased)).getText().toString()));
        row(categories.mKitCatData, 0).findViewById(R.id.cv).performClick();
        // A tap on that row opens the orders screen instead of the items.
        next(categories, MySchoolStoreOrdersActivity.class);
    }

    @Test
    public void theKitScreenOffersTheChosenLanguagesAndChangesTheBooksWithThem() {
        SchoolStoreHomeActivity home = storeHome();
        row(kits(home), 0).findViewById(R.id.cv).performClick();
        waitFor(() -> home.mLanguageSelectionDialog.isShowing());
        home.mUpdate.performClick();
        SchoolStoreKitCatWiseItemsActivity kit = next(home, SchoolStoreKitCatWiseItemsActivity.class);
        // With the default languages the first category shows two books.
        waitFor(() -> kit.mCatWiseItems.getAdapter() != null && kitItems(kit.mCatWiseItems, 0).getAdapter().getCount() == 2);

        // the kit screen's own languages: Marathi chosen there brings its book in
        kit.mLanguage.performClick();
        waitFor(() -> kit.mLanguageSelectionDialog.isShowing());
        // The kit screen's dialog starts at position 0 for the first language.
        assertEquals(0, kit.languageList.get(0).getSubjectSpn().getSelectedItemPosition());
        kit.languageList.get(0).getSubjectSpn().setSelection(2);
        kit.mUpdate.performClick();
        // A second items request shows the kit reloaded after the change, now with three books.
        waitFor(() -> mServer.calls().stream().filter(c -> c.path.equals("GetSchoolStoreItemsByKit")).count() == 2
                && kitItems(kit.mCatWiseItems, 0).getAdapter().getCount() == 3);
        assertTrue(text(row(kitItems(kit.mCatWiseItems, 0), 2)).contains("Marathi Balbharati 5"));
        kit.mLanguage.performClick();
        // Opening the dialog again fetches the languages again, which then show Marathi as saved.
        waitFor(() -> kit.mLanguageSelectionDialog.isShowing() && mServer.calls().stream().filter(c -> c.path.equals("GetSchoolStoreLanguages")).count() == 2);
        assertEquals("Marathi", kit.languageList.get(0).getSubjectSpn().getSelectedItem().toString());
    }
}
