/*
 * Shows one store category's items as swipeable tabs, one tab per item category in the server's
 * reply, with a cart badge beside them. onCreate reads the category from the intent extras and the
 * student's ids from shared preferences. getItems then fetches the category, flattens the reply
 * into catWiseItemList and catNames, and hands both to a new pager adapter. onResume refetches the
 * cart to seed the badge, and the static instance with the public updateCartCount lets other
 * classes refresh it. Tapping the badge opens the bill summary only while cartCount is above zero.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SchoolStoreIndividualItemCatsViewPagerAdapter;
import com.dalbenia.edify.model.SchoolStoreCartItemsModel;
import com.dalbenia.edify.model.SchoolStoreIndividualItemColoursModelClass;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsCatsModel;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsCatsModelClass;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsModel;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the school store's items of one category (SchoolStoreSubCategoryId), a tab per item category, titled with its
 * SchoolStoreSubCategoryName; the item pages keep the cart badge up to date through the static instance
 */
public class SchoolStoreIndividualItemCatsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance created before the old one is destroyed keeps its reference; callers must
     * check it for null.
     */
    public static SchoolStoreIndividualItemCatsActivity instance;
    public boolean isList = false;
    public int schoolStoreSubCategoryId;
    public String schoolStoreSubCategoryName = "";
    /**
     * Kept as strings because they come from shared preferences, with "0" as the default for an
     * absent key; each except studentGUID later goes through Integer.parseInt, so a stored value
     * that is not a decimal integer throws NumberFormatException at that call.
     */
    public String organizationId = "0", studentEnrollmentId = "0", academicYearId = "0", classId = "0", studentGUID = "";
    public Activity activity;
    public SharedPreferences mSharedPref;
    public TabLayout mTabs;
    public ViewPager mPager;
    public TextView mNoData, mCartCount;
    public RelativeLayout mCartRL;
    public TransparentProgressDialog mProgressbar;
    /**
     * Parallel to catNames: entry i here is the page at position i and catNames.get(i) is its tab
     * title, so both lists must be cleared and filled together.
     */
    public ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList = new ArrayList<>();
    // the tab names, which SchoolStoreIndividualItemsCatsModelClass does not keep
    public ArrayList<String> catNames = new ArrayList<>();
    /**
     * Mirrors the badge text; onClick reads it to decide whether the cart can open.
     */
    public int cartCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_individual_item_cats);
        instance = this;
        activity = this;
        // The launching intent must carry extras, since bundle is dereferenced without a check; a
        // missing SchoolStoreSubCategoryId keeps the field's default of 0.
        Bundle bundle = getIntent().getExtras();
        schoolStoreSubCategoryId = bundle.getInt("SchoolStoreSubCategoryId", schoolStoreSubCategoryId);
        schoolStoreSubCategoryName = bundle.getString("SchoolStoreSubCategoryName", "");
        getSupportActionBar().setTitle(schoolStoreSubCategoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSharedPref = Utility.getSharedPrefs(this);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        classId = mSharedPref.getString("ClassidKey", classId);
        studentGUID = mSharedPref.getString("StudentGUID", studentGUID);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mTabs = findViewById(R.id.tabs);
        mPager = findViewById(R.id.pager);
        mNoData = findViewById(R.id.txv_no_data);
        mCartCount = findViewById(R.id.txv_cartcount);
        mCartRL = findViewById(R.id.rl_cartcount);
        mCartRL.setOnClickListener(this);
        // Shows 0 until getCartCount's reply arrives; onResume triggers that call right after
        // onCreate.
        mCartCount.setText("0");
        // Linked before any adapter exists; TabLayout picks up the adapter set later in
        // getSchoolStoreItemsByCategory and builds its tabs from getPageTitle.
        mTabs.setupWithViewPager(mPager);
        getItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on each return, for example back from the bill summary, so the
        // badge reflects lines added or removed elsewhere.
        getCartCount();
    }

    // the badge starts from the cart's lines; the item pages update it after each change
    public final void getCartCount() {
        // With no connection the call is skipped silently and the badge keeps its last value; a
        // failed call is ignored the same way. The count is the number of entries in the returned
        // list.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isConnected()) {
            return;
        }
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class)
                .GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(this))
                .enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                        if (response != null && response.body() != null) {
                            // A successful reply with an empty list sets both the badge and
                            // cartCount to 0, which makes the badge tap do nothing.
                            updateCartCount(response.body().size());
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected handles only the home button; items from this menu fall through to
        // the superclass.
        getMenuInflater().inflate(R.menu.view_type_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // the item pages' cart badge: the number of lines in the cart
    public void updateCartCount(int count) {
        cartCount = count;
        mCartCount.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View view) {
        // the cart opens the bill as the store home's cart does; an empty cart opens nothing
        if (cartCount > 0) {
            // The extras are fixed for this screen: IsKit is false and SaleTypeId and
            // AssignedLevel are 0, while the year and class come from the stored strings via
            // Integer.parseInt.
            Intent cart = new Intent(this, SchoolStoreBillSummaryActivity.class);
            cart.putExtra("IsKit", false);
            cart.putExtra("AcademicYearId", Integer.parseInt(academicYearId));
            cart.putExtra("ClassId", Integer.parseInt(classId));
            cart.putExtra("SaleTypeId", 0);
            cart.putExtra("AssignedLevel", 0);
            startActivity(cart);
        }
    }

    public final void getItems() {
        // Requires an active network that reports both available and connected; otherwise a toast
        // is shown and nothing retries, so the pages stay empty until getItems runs again.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreItemsByCategory();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolStoreItemsByCategory() {
        // Shown only if not already up, so an overlapping call does not show it twice; both
        // callbacks dismiss it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The organization, enrollment and year come from shared preferences and the category from
        // the intent; the strings are parsed here, before the call is queued.
        Call<ArrayList<SchoolStoreIndividualItemsCatsModel>> call = apiInterface.GetSchoolStoreItemsByCategory(Integer.parseInt(organizationId), Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId), schoolStoreSubCategoryId, Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<SchoolStoreIndividualItemsCatsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreIndividualItemsCatsModel>> call, Response<ArrayList<SchoolStoreIndividualItemsCatsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit leaves body null for an unsuccessful HTTP status, so an error reply
                // ends in the alert dialog rather than an empty page.
                if (response != null && response.body() != null) {
                    // Cleared first so a repeated load replaces the tabs rather than appending to
                    // them.
                    catWiseItemList.clear();
                    catNames.clear();
                    for (SchoolStoreIndividualItemsCatsModel cat : response.body()) {
                        // Each category of the reply becomes one page. For example, a reply with
                        // two categories, the first holding three items and the second a null item
                        // list, yields two tabs, the second with no items.
                        SchoolStoreIndividualItemsCatsModelClass catClass = new SchoolStoreIndividualItemsCatsModelClass();
                        catClass.setSchoolStoreSubCategoryId(cat.getSchoolStoreSubCategoryId());
                        catClass.setSchoolStoreSubCategoryName(cat.getSchoolStoreSubCategoryName());
                        ArrayList<SchoolStoreIndividualItemsModelClass> items = new ArrayList<>();
                        if (cat.getSchoolStoreItems() != null) {
                            for (SchoolStoreIndividualItemsModel item : cat.getSchoolStoreItems()) {
                                SchoolStoreIndividualItemsModelClass itemClass = new SchoolStoreIndividualItemsModelClass();
                                itemClass.setItemName(item.getItemName());
                                itemClass.setFeeAccountId(item.getFeeAccountId());
                                itemClass.setSchoolStoreId(item.getSchoolStoreId());
                                itemClass.setSchoolStoreSizeTypeId(item.getSchoolStoreSizeTypeId());
                                itemClass.setGenderSpecific(item.isGenderSpecific());
                                itemClass.setItemDeliverySourceId(item.getItemDeliverySourceId());
                                itemClass.setIsKit(item.getIsKit());
                                itemClass.setSchoolStoreItemGroupId(item.getSchoolStoreItemGroupId());
                                itemClass.setAssignedItemQuantity(item.getAssignedItemQuantity());
                                itemClass.setAssignedLevel(item.getAssignedLevel());
                                itemClass.setLanguage(item.isLanguage());
                                // Each item carries its category's id and name copied from the
                                // enclosing category, so it can be handled later without the
                                // category object.
                                itemClass.setSchoolStoreItemCategoryId(cat.getSchoolStoreSubCategoryId());
                                itemClass.setSchoolStoreItemCategoryName(cat.getSchoolStoreSubCategoryName());
                                // Size and colour choices start empty on every load, so a reload
                                // discards earlier picks.
                                itemClass.setSelectedSize("");
                                itemClass.setSelectedColour("");
                                ArrayList<SchoolStoreIndividualItemColoursModelClass> colours = item.getSchoolStoreItemColours();
                                // A null colour list is replaced by an empty one so code iterating
                                // the colours, such as the detail screen's loop, needs no null
                                // check.
                                itemClass.setSchoolStoreItemColours(colours != null ? colours : new ArrayList<SchoolStoreIndividualItemColoursModelClass>());
                                items.add(itemClass);
                            }
                        }
                        catClass.setSchoolStoreItems(items);
                        catWiseItemList.add(catClass);
                        catNames.add(cat.getSchoolStoreSubCategoryName());
                    }
                    // A fresh adapter is built on each successful load; its anonymous override
                    // takes tab titles from catNames by position, which relies on both lists
                    // keeping the same order.
                    mPager.setAdapter(new SchoolStoreIndividualItemCatsViewPagerAdapter(getSupportFragmentManager(), catWiseItemList) {
                        @Override
                        public CharSequence getPageTitle(int position) {
                            return catNames.get(position);
                        }
                    });
                    // An empty reply list hides the pager and shows the no-data text instead.
                    if (catWiseItemList.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mPager.setVisibility(View.GONE);
                    }
                } else {
                    // Same alert as a network failure; the progress dialog has already been
                    // dismissed above.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreIndividualItemsCatsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissed when the activity leaves the screen; a reply arriving later finds it not
        // showing and skips the dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Avoids clearing a reference a newer instance has already taken over.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
