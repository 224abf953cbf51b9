/*
 * Shows the items of one school store kit sub-category, grouped by vendor, and lets the user pick
 * items and sizes, choose language subjects and go on to a bill summary. onCreate reads the stored
 * user and class ids and the group, sub-category and level passed in the intent, then
 * initializations wires the views and starts the item load. The loaded vendors and items live in
 * catVendorWiseItemList, which the list adapter, the cart count and the Proceed handler all read.
 * Choosing languages first runs a fetch that fills a dialog, then an update call whose success
 * reloads the kit items. Each network step checks connectivity first and shows the shared progress
 * dialog while its request runs.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SchoolStoreCatVendorsAdapter;
import com.dalbenia.edify.model.SchoolStoreItemSizesModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsModelClass;
import com.dalbenia.edify.model.SchoolStoreKitCatVendorsModel;
import com.dalbenia.edify.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.edify.model.SchoolStoreLanguagesModel;
import com.dalbenia.edify.model.SchoolStoreLanguagesModelClass;
import com.dalbenia.edify.model.SchoolStoreSubjectModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreKitCatVendorWiseItemsActivity extends AppCompatActivity {

    /**
     * Set to this instance in onCreate; used as the owner of the info and alert dialogs shown from
     * click handlers and request callbacks.
     */
    public static Activity activity;
    public static SchoolStoreKitCatVendorWiseItemsActivity myActivity;
    /**
     * String ids default to "0" and are replaced from shared preferences in onCreate; those sent
     * to the server are parsed to int each time a request is built.
     */
    public String userId = "0";
    public String organizationId = "0";
    public String branchId = "0";
    public String studentEnrollmentId = "0";
    /**
     * Read from shared preferences in onCreate; they stay 0 when the keys are absent.
     */
    public int academicYearId;
    public int classId;
    /**
     * Comes from the intent; the value 4 hides the language button and shows the size note, and it
     * is forwarded to the item request and to the bill summary.
     */
    public int assignedLevel;
    public int schoolStoreItemGroupId;
    public int kitCatId;
    public String kitCatName = "";
    public SharedPreferences mSharedPref;
    public ConnectivityManager conMgr;
    public TransparentProgressDialog mProgressbar;
    public ListView mCatWiseItems;
    /**
     * Current layout mode handed to the list adapter; the toolbar action flips it and rebuilds the
     * adapter.
     */
    public boolean isList = true;
    public TextView mProceed, mCartCount, mUpdate, mLanguage, mSizeNote, mHashtricNote;
    /**
     * Vendor groups with their items, rebuilt on each successful item load; selection, quantity
     * and price state is kept inside these item objects, so every reader sees the same choices.
     */
    public ArrayList<SchoolStoreKitCatVendorsModelClass> catVendorWiseItemList = new ArrayList<>();
    public LinearLayout mLanguagesTL;
    public Dialog mLanguageSelectionDialog;
    /**
     * One entry per language row in the dialog, each holding the Spinner of that row so the Update
     * handler can read the chosen subject.
     */
    public ArrayList<SchoolStoreLanguagesModelClass> languageList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_kit_cat_vendor_wise_items);

        activity = this;
        myActivity = this;
        getSupportActionBar().setTitle("Kit Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Stored ids are read before initializations runs, because the first item request is built
        // from them.
        mSharedPref = Utility.getSharedPrefs(this);
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
        classId = mSharedPref.getInt("AcademicClassId", classId);
        // One progress dialog is shared by the item load, the language fetch and the language
        // update.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        // Group, sub-category and level come from the launching intent; a missing key keeps the
        // field's current value, which is 0 or empty.
        Bundle data = getIntent().getExtras();
        assignedLevel = data.getInt("AssignedLevel", assignedLevel);
        schoolStoreItemGroupId = data.getInt("SchoolStoreItemGroupId", schoolStoreItemGroupId);
        kitCatId = data.getInt("SchoolStoreSubCategoryId", kitCatId);
        kitCatName = data.getString("SchoolStoreSubCategoryName", kitCatName);

        // The fixed title set above is replaced with the item group name from the intent, and the
        // sub-category name becomes the subtitle.
        getSupportActionBar().setTitle(data.getString("SchoolStoreItemGroupName", ""));
        getSupportActionBar().setSubtitle(kitCatName);

        initializations();
    }

    /**
     * Binds the screen's views, builds the language dialog once, attaches the click handlers, and
     * starts the first item load last, after all handlers are in place.
     */
    public final void initializations() {
        mCatWiseItems = findViewById(R.id.lst_cat_wise_items);
        mProceed = findViewById(R.id.txv_proceed);
        mCartCount = findViewById(R.id.txv_cartcount);
        // The dialog is created once and reused; each language fetch clears and refills its table.
        mLanguageSelectionDialog = new Dialog(this);
        mLanguageSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLanguageSelectionDialog.setContentView(R.layout.dialog_language_subject_selection);
        mLanguageSelectionDialog.setCancelable(true);
        mLanguagesTL = mLanguageSelectionDialog.findViewById(R.id.tl_languages);
        mUpdate = mLanguageSelectionDialog.findViewById(R.id.txv_update);
        mLanguage = findViewById(R.id.txv_languages);
        mSizeNote = findViewById(R.id.txv_note);
        mHashtricNote = findViewById(R.id.txv_hashtric_note);

        // Level 4 hides the language button and its note and shows the size note; any other level
        // does the reverse.
        if (assignedLevel == 4) {
            mLanguage.setVisibility(View.GONE);
            mSizeNote.setVisibility(View.VISIBLE);
            mHashtricNote.setVisibility(View.GONE);
        } else {
            mLanguage.setVisibility(View.VISIBLE);
            mSizeNote.setVisibility(View.GONE);
            mHashtricNote.setVisibility(View.VISIBLE);
        }

        // Tapping the language label fetches the languages; the dialog opens only once they
        // arrive.
        mLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSchoolStoreLanguages();
            }
        });

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds "languageTypeId,subjectId" pairs separated by "/"
                String SubjectId = "";

                // Pairs follow the order of languageList, which follows the server's order. The
                // placeholder has subject id 0, so a language left at Select Subject sends id,0;
                // language 3 with subject 7 and language 4 left unset gives 3,7/4,0. An empty list
                // sends an empty string.
                for (SchoolStoreLanguagesModelClass s : languageList) {
                    Spinner subjectSPN = s.getSubjectSpn();
                    SchoolStoreSubjectModelClass subject = (SchoolStoreSubjectModelClass) subjectSPN.getSelectedItem();

                    String option = s.getLanguageTypeId() + "," + subject.getSubjectId();

                    if (SubjectId.length() == 0) {
                        SubjectId = option;
                    } else {
                        SubjectId = SubjectId + "/" + option;
                    }
                }
                // The dialog closes before the update is sent, whatever the update's outcome.
                if (mLanguageSelectionDialog != null && mLanguageSelectionDialog.isShowing()) {
                    mLanguageSelectionDialog.dismiss();
                }
                updateSchoolStoreStudentLanguages(SubjectId);
            }
        });

        // Collects every selected item across all vendors, stopping at the first selected
        // gender-specific item that has no chosen item id.
        mProceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArrayList<SchoolStoreItemsModelClass> selectedItemList = new ArrayList<>();
                boolean isProceed = true;
                for (SchoolStoreKitCatVendorsModelClass s : catVendorWiseItemList) {
                    ArrayList<SchoolStoreItemsModelClass> itemList = s.getSchoolStoreItems();
                    for (SchoolStoreItemsModelClass ss : itemList) {
                        if (ss.isSelected()) {
                            // A selected gender-specific item with selectedItemId 0 has no size
                            // chosen yet; break leaves only the inner loop, and the check below
                            // leaves the outer one.
                            if (ss.isGenderSpecific() && ss.getSelectedItemId() == 0) {
                                isProceed = false;
                                break;
                            } else {
                                selectedItemList.add(ss);
                            }
                        }
                    }
                    if (!isProceed) {
                        break;
                    }
                }

                // A size problem is reported before an empty selection; only a non-empty, valid
                // selection opens the bill summary, sent as a kit with sale type 2.
                if (isProceed) {
                    if (selectedItemList.size() > 0) {
                        Intent in = new Intent(getApplicationContext(), SchoolStoreBillSummaryActivity.class);
                        in.putParcelableArrayListExtra("SelectedItems", selectedItemList);
                        in.putExtra("IsKit", true);
                        in.putExtra("AcademicYearId", academicYearId);
                        in.putExtra("ClassId", classId);
                        in.putExtra("SaleTypeId", 2);
                        in.putExtra("AssignedLevel", assignedLevel);
                        startActivity(in);
                    } else {
                        Utility.showInfoDialog(activity, "Please select items");
                    }
                } else {
                    Utility.showInfoDialog(activity, "Please select size of item");
                }
            }
        });

        getSchoolStoreItemsByKit();
    }

    /**
     * Refreshes the cart count label from the current vendor list; called after each successful
     * item load.
     */
    public void updateCartCount() {
        Utility.updateCatVendorCartCount(catVendorWiseItemList, mCartCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_type_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back; the view-type action swaps the layout mode.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_view_type:
                // The icon is set before the flag flips, so it shows the mode the next tap would
                // switch to.
                if (isList) {
                    item.setIcon(R.drawable.ic_action_list);
                } else {
                    item.setIcon(R.drawable.ic_action_grid);
                }
                isList = !isList;

                // A new adapter is built over the same list objects, so selections and prices
                // already stored in the items survive the switch.
                SchoolStoreCatVendorsAdapter adapter = new SchoolStoreCatVendorsAdapter(getApplicationContext(), this,
                        catVendorWiseItemList, "Kit", isList, academicYearId);
                mCatWiseItems.setAdapter(adapter);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads only when an active network is available and connected; otherwise just a toast is
     * shown and the list keeps its contents.
     */
    public final void getSchoolStoreItemsByKit() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreItemsByKitCategory();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolStoreItemsByKitCategory() {
        // The progress dialog is shown only if not already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // The stored string ids are parsed here, so a non-numeric stored value throws before any
        // request is made.
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreKitCatVendorsModel>> call = apiService.GetSchoolStoreItemsByKitCategory(Integer.parseInt(organizationId),
                Integer.parseInt(branchId), Integer.parseInt(studentEnrollmentId), classId, academicYearId, academicYearId,
                assignedLevel, schoolStoreItemGroupId, kitCatId, Utility.getSchoolApiKey(this));

        call.enqueue(new Callback<ArrayList<SchoolStoreKitCatVendorsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreKitCatVendorsModel>> call, Response<ArrayList<SchoolStoreKitCatVendorsModel>> response) {
                // The progress dialog is dismissed first, before the response is checked.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Retrofit gives a null body for a non-success HTTP status, which shows the alert
                // and leaves the list alone.
                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreKitCatVendorsModel> list = response.body();
                    // The old list is cleared only after a usable response, so a failed load keeps
                    // the previous items on screen.
                    catVendorWiseItemList.clear();

                    // Each server vendor group becomes a fresh model object, and each of its items
                    // is copied field by field into the item type the adapter uses.
                    for (SchoolStoreKitCatVendorsModel c : list) {
                        SchoolStoreKitCatVendorsModelClass catVendorWise = new SchoolStoreKitCatVendorsModelClass();
                        catVendorWise.setVendorId(c.getVendorId());
                        catVendorWise.setVendorName(c.getVendorName());

                        ArrayList<SchoolStoreItemsModel> itemsList = c.getSchoolStoreItems();
                        ArrayList<SchoolStoreItemsModelClass> item = new ArrayList<>();
                        for (SchoolStoreItemsModel s : itemsList) {
                            SchoolStoreItemsModelClass ssimCls = new SchoolStoreItemsModelClass();
                            ssimCls.setIsEnableQtyModification(s.getIsEnableQtyModification());
                            ssimCls.setIsEnableItemSelection(s.getIsEnableItemSelection());
                            ssimCls.setFeeAccountId(s.getFeeAccountId());
                            ssimCls.setSchoolStoreId(s.getSchoolStoreId());
                            ssimCls.setItemDeliverySourceId(s.getItemDeliverySourceId());
                            ssimCls.setIsKit(s.getIsKit());
                            ssimCls.setSchoolStoreItemGroupId(s.getSchoolStoreItemGroupId());
                            ssimCls.setImagePath(s.getImagePath());
                            ssimCls.setTaxValue(s.getTaxValue());
                            ssimCls.setTaxType(s.getTaxType());
                            ssimCls.setTaxName(s.getTaxName());
                            ssimCls.setSchoolStoreItemCategoryName(s.getSchoolStoreItemCategoryName());
                            ssimCls.setSchoolStoreItemCategoryId(s.getSchoolStoreItemCategoryId());
                            ssimCls.setItemName(s.getItemName());
                            ssimCls.setAssignedItemPrice(s.getAssignedItemPrice());
                            ssimCls.setAssignedItemQuantity(s.getAssignedItemQuantity());
                            ssimCls.setGenderSpecific(s.isGenderSpecific());
                            ssimCls.setAssignedLevel(s.getAssignedLevel());
                            ssimCls.setLanguage(s.isLanguage());
                            ssimCls.setIsDuringAcademicYear(s.getIsDuringAcademicYear());
                            ssimCls.setSchoolStoreSizeTypeId(s.getSchoolStoreSizeTypeId());

                            ArrayList<SchoolStoreItemSizesModelClass> sizeList = s.getSchoolStoreItemSizes();
                            ArrayList<SchoolStoreItemSizesModelClass> size = new ArrayList<>();
                            // Size objects from the response are reused, marked as kit sizes and
                            // kept in order. A size with isAssigned 1 copies its fields into the
                            // item's selected fields; if several are assigned, the last one wins.
                            for (SchoolStoreItemSizesModelClass ss : sizeList) {
                                int isAssigned = ss.getIsAssigned();
                                ss.setKit(true);
                                size.add(ss);
                                if (isAssigned == 1) {
                                    ssimCls.setSelectedSize(ss.getSize());
                                    ssimCls.setSelectedBrand(ss.getBrandName());
                                    ssimCls.setSelectedVendor(ss.getVendorName());
                                    ssimCls.setSelectedColour(ss.getColour());
                                    ssimCls.setSelectedItemId(ss.getSchoolStoreItemId());
                                    ssimCls.setIsKitPrice(ss.getIsKitPrice());
                                    ssimCls.setSelectedSizePrice(ss.getItemPrice());
                                    ssimCls.setSelectedMrp(ss.getMrp());
                                    ssimCls.setSelectedItemDescription(ss.getItemDescription());
                                }
                            }
                            ssimCls.setSchoolStoreItemSizes(size);
                            // Items whose selection is disabled (0) are put in the cart: quantity
                            // is raised to at least the assigned quantity, and the item is marked
                            // selected and priced. Other items keep the state the copy gave them
                            // and get no price here.
                            if (ssimCls.getIsEnableItemSelection() == 0) {
                                if (ssimCls.getSelectedItemQuantity() < ssimCls.getAssignedItemQuantity()) {
                                    ssimCls.setSelectedItemQuantity(ssimCls.getAssignedItemQuantity());
                                }
                                ssimCls.setSelected(true);
                                // When the item has exactly one size and the selected size is null
                                // or non-empty, that size's fields overwrite the selection, so
                                // such an item gets that size's item id.
                                if (ssimCls.getSelectedSize() == null || ssimCls.getSelectedSize().length() > 0) {
                                    if (size.size() == 1) {
                                        ssimCls.setSelectedSize(size.get(0).getSize());
                                        ssimCls.setSelectedBrand(size.get(0).getBrandName());
                                        ssimCls.setSelectedVendor(size.get(0).getVendorName());
                                        ssimCls.setSelectedColour(size.get(0).getColour());
                                        ssimCls.setSelectedItemId(size.get(0).getSchoolStoreItemId());
                                        ssimCls.setIsKitPrice(size.get(0).getIsKitPrice());
                                        ssimCls.setSelectedSizePrice(size.get(0).getItemPrice());
                                        ssimCls.setSelectedMrp(size.get(0).getMrp());
                                        ssimCls.setSelectedItemDescription(size.get(0).getItemDescription());
                                    }
                                }
                                // Pricing runs after the size selection so it uses the chosen
                                // size's price and kit-price flag.
                                calculatePrices(ssimCls);
                            }
                            item.add(ssimCls);
                        }

                        catVendorWise.setSchoolStoreItems(item);
                        catVendorWiseItemList.add(catVendorWise);
                    }

                    // The adapter is rebuilt with the current layout mode, then the cart count is
                    // refreshed from the new list.
                    SchoolStoreCatVendorsAdapter adapter = new SchoolStoreCatVendorsAdapter(getApplicationContext(), SchoolStoreKitCatVendorWiseItemsActivity.this,
                            catVendorWiseItemList, "Kit", isList, academicYearId);
                    mCatWiseItems.setAdapter(adapter);

                    updateCartCount();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreKitCatVendorsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Sets the item's final unit price, total and tax. Quantity is the selected quantity if
     * positive, else the assigned one; price is the selected size price only when the kit-price
     * flag is 0 and that price is positive, else the assigned price. Example: assigned quantity 2,
     * selected 0, assigned price 100, kit flag 0 and size price 120 give price 120 and total 240.
     */
    public final void calculatePrices(SchoolStoreItemsModelClass model) {
        int qty = model.getAssignedItemQuantity();
        if (model.getSelectedItemQuantity() > 0) {
            qty = model.getSelectedItemQuantity();
        }
        double price = model.getAssignedItemPrice();
        if (model.getIsKitPrice() == 0) {
            if (model.getSelectedSizePrice() > 0) {
                price = model.getSelectedSizePrice();
            }
        }
        model.setFinalItemPrice(price);
        double total = price * qty;
        double gst = 0;
        // Tax type 1: tax is included in the total; otherwise it is added on top
        if (model.getTaxType() != 0) {
            if (model.getTaxType() == 1) {
                double unitGstPrice = total;
                if (model.getTaxValue() > 0) {
                    unitGstPrice = (total / (100 + model.getTaxValue())) * 100;
                }
                gst = total - unitGstPrice;
            } else {
                if (model.getTaxValue() > 0) {
                    gst = (total * model.getTaxValue()) / 100;
                }
            }
        }
        // Total is price times quantity in every tax case; tax is stored separately and is not
        // added to it.
        model.setTotal(total);
        model.setGst(gst);
    }

    @Override
    public void onDestroy() {
        // myActivity and, if it still points to this one, activity are cleared so they no longer
        // point at a destroyed screen.
        myActivity = null;
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the languages only when the network is connected; otherwise just a toast is shown
     * and the dialog stays closed.
     */
    public final void getSchoolStoreLanguages() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getLanguages();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getLanguages() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<ArrayList<SchoolStoreLanguagesModel>> call = apiService.GetSchoolStoreLanguages(Integer.parseInt(organizationId),
                Integer.parseInt(studentEnrollmentId), classId, academicYearId, Utility.getSchoolApiKey(this));

        call.enqueue(new Callback<ArrayList<SchoolStoreLanguagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreLanguagesModel>> call, Response<ArrayList<SchoolStoreLanguagesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Rows and entries from a previous fetch are removed before rebuilding, so
                    // reopening the dialog does not duplicate languages.
                    mLanguagesTL.removeAllViews();
                    languageList.clear();
                    ArrayList<SchoolStoreLanguagesModel> languageTypes = response.body();
                    if (languageTypes != null && languageTypes.size() > 0) {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                        for (SchoolStoreLanguagesModel slm : languageTypes) {
                            TableRow tableRow = (TableRow) layoutInflater.inflate(
                                    R.layout.tr_language_subject, null);
                            TextView languageTxv = tableRow.findViewById(R.id.txv_language);
                            Spinner subjectSPN = tableRow.findViewById(R.id.spn_subjects);
                            languageTxv.setText(slm.getLanguageTypeName());
                            ArrayList<SchoolStoreSubjectModelClass> subjects = slm.getSubjects();
                            ArrayList<SchoolStoreSubjectModelClass> finalSubjects = new ArrayList<>();
                            int selected = 0;

                            // A placeholder with subject id 0 sits at position 0 of every spinner;
                            // no language type id is set on it.
                            SchoolStoreSubjectModelClass subject = new SchoolStoreSubjectModelClass();
                            subject.setSubjectId(0);
                            subject.setSubjectName("Select Subject");
                            subject.setSelected(0);
                            finalSubjects.add(subject);

                            if (subjects != null) {
                                for (int i = 0; i < subjects.size(); i++) {
                                    SchoolStoreSubjectModelClass l = subjects.get(i);
                                    SchoolStoreSubjectModelClass subject1 = new SchoolStoreSubjectModelClass();
                                    subject1.setSubjectId(l.getSubjectId());
                                    subject1.setSubjectName(l.getSubjectName());
                                    subject1.setSelected(l.getSelected());
                                    subject1.setLanguageTypeId(slm.getLanguageTypeId());
                                    finalSubjects.add(subject1);
                                    // A subject at list index i sits at spinner position i + 1
                                    // because of the placeholder; for subjects A and B with B
                                    // marked selected, position 2 is chosen. With none marked, the
                                    // placeholder stays chosen; with several, the last wins.
                                    if (l.getSelected() == 1) {
                                        selected = i + 1;
                                    }
                                }
                            }

                            ArrayAdapter<SchoolStoreSubjectModelClass> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, finalSubjects);
                            adapter.setDropDownViewResource(R.layout.spinner_item);
                            subjectSPN.setAdapter(adapter);
                            subjectSPN.setSelection(selected);

                            // The row's Spinner is stored with its language so the Update handler
                            // reads the choice straight from the view.
                            SchoolStoreLanguagesModelClass m = new SchoolStoreLanguagesModelClass();
                            m.setLanguageTypeId(slm.getLanguageTypeId());
                            m.setLanguageTypeName(slm.getLanguageTypeName());
                            m.setSubjects(finalSubjects);
                            m.setSubjectSpn(subjectSPN);
                            languageList.add(m);
                            mLanguagesTL.addView(tableRow);
                        }
                        // The dialog opens only when at least one language came back; an empty
                        // list shows a toast instead.
                        if (mLanguageSelectionDialog != null && !mLanguageSelectionDialog.isShowing()) {
                            mLanguageSelectionDialog.show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "There are no languages", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreLanguagesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Sends the chosen pairs only when the network is connected; otherwise a toast is shown and
     * nothing is sent.
     */
    public final void updateSchoolStoreStudentLanguages(String SubjectId) {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            updateStudentLanguages(SubjectId);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void updateStudentLanguages(String SubjectId) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // The update is sent as a map; tabledata carries the language,subject pairs built by the
        // Update handler.
        HashMap<String, String> map = new HashMap<>();
        map.put("StudentEnrollmentID", studentEnrollmentId);
        map.put("AcademicYearID", String.valueOf(academicYearId));
        map.put("tabledata", SubjectId);
        map.put("apikey", Utility.getSchoolApiKey(this));

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<String> call = apiService.UpdateSchoolStoreStudentLanguages(map);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Any non-null body leads to a fresh load of the kit items from the server.
                if (response != null && response.body() != null) {
                    String status = response.body();
                    getSchoolStoreItemsByKit();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Logs a page-view event to Firebase Analytics with the stored user name each time the screen
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = this.getSharedPreferences(
                "", Context.MODE_PRIVATE);
        String username = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_KIT_CAT_VENDOR_WISE_ITEMS", bundle);
    }

    @Override
    public void onStop() {
        // A progress dialog left open by a pending request is closed when the screen stops.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
