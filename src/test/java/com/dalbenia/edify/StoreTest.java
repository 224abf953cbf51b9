package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenia.edify.activity.DeliveryAddressesActivity;
import com.dalbenia.edify.activity.OnlinePaymentActivity;
import com.dalbenia.edify.activity.SchoolStoreBillSummaryActivity;
import com.dalbenia.edify.activity.SchoolStoreHomeActivity;
import com.dalbenia.edify.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.edify.activity.SelectPaymentGateWayActivity;
import com.dalbenia.edify.fragment.DeliveryAddressListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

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
}
