package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenia.edify.activity.SchoolStoreHomeActivity;

import org.junit.Test;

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
}
