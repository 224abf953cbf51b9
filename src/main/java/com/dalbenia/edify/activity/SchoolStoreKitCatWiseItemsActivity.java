/*
 * Shows the items of one school-store kit grouped by sub-category, lets the student pick a subject
 * for each language, and sends the chosen items to the bill summary screen. onCreate reads the ids
 * from shared preferences and the intent extras, and initializations wires up the dialog and
 * buttons before starting the first item load. getSchoolStoreItemsByKit checks the network, then
 * getItemsByKit rebuilds catWiseItemList from the response and prices items the user cannot
 * deselect. The language button goes through getSchoolStoreLanguages and getLanguages to fill the
 * dialog with spinner rows. Update joins the spinner choices and posts them through
 * updateStudentLanguages, which reloads the items when it succeeds.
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
import com.dalbenia.edify.adapter.SchoolStoreKitCatWiseItemsAdapter;
import com.dalbenia.edify.model.SchoolStoreItemSizesModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModel;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsModelClass;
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

public class SchoolStoreKitCatWiseItemsActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from Utility.getSharedPrefs and used only there to seed the id fields
     * below.
     */
    public SharedPreferences mSharedPref;
    /**
     * These must hold integer text, because getItemsByKit and getLanguages pass them through
     * Integer.parseInt. A missing preference key leaves the "0" default.
     */
    public String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0";
    /**
     * academicYearId and classId come from preferences, and the other two come from the intent
     * extras. assignedLevel 4 hides the language button in initializations.
     */
    public int academicYearId, classId,  assignedLevel, schoolStoreItemGroupId;
    public ConnectivityManager conMgr;
    /**
     * Static context used by the Utility dialogs inside network callbacks. onDestroy clears it
     * only if it still refers to this instance.
     */
    public static Activity activity;
    public TransparentProgressDialog mProgressbar;
    public ListView mCatWiseItems;
    public TextView mProceed, mCartCount, mUpdate, mLanguage, mSizeNote, mHashtricNote;
    /**
     * Toggled by the view-type menu item and passed to every adapter built here, so a reload keeps
     * the current mode.
     */
    public boolean isList = true;
    /**
     * Set in onCreate and cleared unconditionally in onDestroy.
     */
    public static SchoolStoreKitCatWiseItemsActivity myActivity;
    /**
     * One entry per sub-category, each holding its item models. The adapter, updateCartCount and
     * the Proceed handler all read this same list instance, and getItemsByKit clears and refills
     * it on each load.
     */
    public ArrayList<SchoolStoreItemsCatsModelClass> catWiseItemList = new ArrayList<>();
    /**
     * One entry per row in the language dialog. Each entry keeps that row's Spinner so the Update
     * handler can read the live choice.
     */
    public ArrayList<SchoolStoreLanguagesModelClass> languageList = new ArrayList<>();
    /**
     * Built once in initializations and reused. Its rows are replaced on every language fetch.
     */
    public Dialog mLanguageSelectionDialog;
    public LinearLayout mLanguagesTL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_kit_cat_wise_items);
        // Both static references are assigned before any request starts, because the callbacks use
        // activity to show their dialogs.
        activity = this;
        myActivity = this;

        // This placeholder title is replaced at the end of onCreate by the group name taken from
        // the extras.
        getSupportActionBar().setTitle("Kit Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Each read falls back to the field's current value, so a missing key leaves "0" for the
        // strings and 0 for the ints.
        mSharedPref = Utility.getSharedPrefs(this);
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
        classId = mSharedPref.getInt("AcademicClassId", classId);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        // getExtras is used without a null check, so the launching intent must carry extras or the
        // next line throws.
        Bundle b = getIntent().getExtras();
        assignedLevel = b.getInt("AssignedLevel", assignedLevel);
        schoolStoreItemGroupId = b.getInt("SchoolStoreItemGroupId", schoolStoreItemGroupId);
        // For example, a group name of "Uniform" gives the title "Uniform Items".
        getSupportActionBar().setTitle(b.getString("SchoolStoreItemGroupName", "") + " Items");
        // Runs last because initializations starts the item request, which needs assignedLevel and
        // schoolStoreItemGroupId already set.
        initializations();
    }

    public final void initializations() {
        // The dialog's table and its Update button are looked up once here. getLanguages later
        // adds rows to mLanguagesTL.
        mLanguageSelectionDialog = new Dialog(SchoolStoreKitCatWiseItemsActivity.this);
        mLanguageSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLanguageSelectionDialog.setContentView(R.layout.dialog_language_subject_selection);
        mLanguageSelectionDialog.setCancelable(true);
        mLanguagesTL = mLanguageSelectionDialog.findViewById(R.id.tl_languages);
        mUpdate = mLanguageSelectionDialog.findViewById(R.id.txv_update);

        mCatWiseItems = findViewById(R.id.lst_cat_wise_items);
        mProceed = findViewById(R.id.txv_proceed);
        mCartCount = findViewById(R.id.txv_cartcount);
        mLanguage = findViewById(R.id.txv_languages);
        mSizeNote = findViewById(R.id.txv_note);
        mHashtricNote = findViewById(R.id.txv_hashtric_note);

        // Level 4 kits show the size note and no language button. Every other level shows the
        // language button and the mHashtricNote text instead.
        if (assignedLevel == 4) {
            mLanguage.setVisibility(View.GONE);
            mSizeNote.setVisibility(View.VISIBLE);
            mHashtricNote.setVisibility(View.GONE);
        } else {
            mLanguage.setVisibility(View.VISIBLE);
            mSizeNote.setVisibility(View.GONE);
            mHashtricNote.setVisibility(View.VISIBLE);
        }

        mLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only after a non-empty language response arrives, not on the
                // click itself.
                getSchoolStoreLanguages();
            }
        });

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries are "languageTypeId,subjectId", joined with "/"
                String tableData = "";
                // For example, language ids 1 and 2 with chosen subjects 10 and none give
                // "1,10/2,0". Id 0 belongs to the "Select Subject" placeholder that getLanguages
                // puts first.
                for (SchoolStoreLanguagesModelClass sslmc : languageList) {
                    // The cast holds because getLanguages fills every spinner with
                    // SchoolStoreSubjectModelClass entries, starting with the placeholder.
                    SchoolStoreSubjectModelClass sssmcS = (SchoolStoreSubjectModelClass) sslmc.getSubjectSpn().getSelectedItem();
                    String cob = sslmc.getLanguageTypeId() + "," + sssmcS.getSubjectId();
                    if (tableData.length() == 0) {
                        tableData = cob;
                    } else {
                        tableData = tableData + "/" + cob;
                    }
                }
                // The dialog is closed before the request so that the progress dialog shown by
                // updateStudentLanguages is not hidden behind it.
                if (mLanguageSelectionDialog != null && mLanguageSelectionDialog.isShowing()) {
                    mLanguageSelectionDialog.dismiss();
                }
                updateSchoolStoreStudentLanguages(tableData);
            }
        });

        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects selected items across all categories but stops at the first selected
                // gender-specific item whose selectedItemId is still 0, meaning no size was
                // chosen.
                ArrayList<SchoolStoreItemsModelClass> selectedList = new ArrayList<>();
                Boolean isSizeSelected = true;
                for (SchoolStoreItemsCatsModelClass ssicmc : catWiseItemList) {
                    ArrayList<SchoolStoreItemsModelClass> ssimcList = ssicmc.getSchoolStoreItems();
                    for (SchoolStoreItemsModelClass ssimc : ssimcList) {
                        if (ssimc.isSelected()) {
                            // For example, if a selected gender-specific shirt has selectedItemId
                            // 0, isSizeSelected becomes false and both loops stop. The size
                            // message then appears even when other items were selected.
                            if (ssimc.isGenderSpecific() && ssimc.getSelectedItemId() == 0) {
                                isSizeSelected = false;
                                break;
                            } else {
                                selectedList.add(ssimc);
                            }
                        }
                    }
                    // The inner break leaves only the item loop, so this second check is needed to
                    // stop scanning the remaining categories.
                    if (!isSizeSelected) break;
                }

                // The size check wins over the empty check, so a missing size is reported before
                // "Please select items".
                if (isSizeSelected) {
                    if (selectedList.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), SchoolStoreBillSummaryActivity.class);
                        // The list goes out as a Parcelable extra, so SchoolStoreItemsModelClass
                        // must implement Parcelable.
                        intent.putParcelableArrayListExtra("SelectedItems", selectedList);
                        intent.putExtra("IsKit", true);
                        intent.putExtra("AcademicYearId", academicYearId);
                        intent.putExtra("ClassId", classId);
                        // IsKit true and SaleTypeId 1 are fixed for this screen. AssignedLevel is
                        // passed on unchanged.
                        intent.putExtra("SaleTypeId", 1);
                        intent.putExtra("AssignedLevel", assignedLevel);
                        startActivity(intent);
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

    public void updateCartCount() {
        // Counts from the whole category list. getItemsByKit calls it after each load, and it is
        // public so code outside this class can refresh the badge.
        Utility.updateCartCount(catWiseItemList, mCartCount);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the action_view_type item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.view_type_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow acts like the back button.
                super.onBackPressed();
                break;
            case R.id.action_view_type:
                // The icon shows the mode the next tap will switch to. From list mode, a tap
                // switches to grid and sets the list icon.
                if (isList) {
                    item.setIcon(R.drawable.ic_action_list);
                } else {
                    item.setIcon(R.drawable.ic_action_grid);
                }
                isList = !isList;
                // The new adapter wraps the same catWiseItemList, so selections stored in the item
                // models survive the switch.
                SchoolStoreKitCatWiseItemsAdapter adapter = new SchoolStoreKitCatWiseItemsAdapter(getApplicationContext(), this, catWiseItemList, isList, academicYearId);
                mCatWiseItems.setAdapter(adapter);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void getSchoolStoreItemsByKit() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is made only when an active network exists and is both available and
        // connected. Otherwise a toast appears and nothing is sent.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getItemsByKit();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getItemsByKit() {
        // Shown only if not already showing, so a reload started by the language update does not
        // stack progress dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // academicYearId appears twice in the argument list. The string ids are parsed here and
        // throw if they are not numeric.
        Call<ArrayList<SchoolStoreItemsCatsModel>> call = apiInterface.GetSchoolStoreItemsByKit(Integer.parseInt(organizationId), Integer.parseInt(branchId), Integer.parseInt(studentEnrollmentId), classId, academicYearId, academicYearId, assignedLevel, schoolStoreItemGroupId, Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<SchoolStoreItemsCatsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Response<ArrayList<SchoolStoreItemsCatsModel>> response) {
                // The progress dialog is dismissed first, before either the success or the alert
                // branch runs.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // With a null body, the list and the adapter from the previous load stay as they
                // were and only an alert is shown.
                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreItemsCatsModel> list = response.body();
                    // Cleared before rebuilding, so a reload after a language update replaces
                    // categories rather than adding to them.
                    catWiseItemList.clear();
                    for (SchoolStoreItemsCatsModel ssicm : list) {
                        // Only the sub-category id and name are copied into the header. Its items
                        // are attached after the inner loop.
                        SchoolStoreItemsCatsModelClass ssicHeader = new SchoolStoreItemsCatsModelClass();

                        ssicHeader.setSchoolStoreSubCategoryId(ssicm.getSchoolStoreSubCategoryId());
                        ssicHeader.setSchoolStoreSubCategoryName(ssicm.getSchoolStoreSubCategoryName());

                        ArrayList<SchoolStoreItemsModel> ssimList = ssicm.getSchoolStoreItems();
                        ArrayList<SchoolStoreItemsModelClass> ssimListCls = new ArrayList<>();
                        // The for-each requires a non-null item list for every category. Each
                        // response item is copied field by field into a
                        // SchoolStoreItemsModelClass.
                        for (SchoolStoreItemsModel ssim : ssimList) {
                            SchoolStoreItemsModelClass ssimCls = new SchoolStoreItemsModelClass();

                            ssimCls.setIsEnableQtyModification(ssim.getIsEnableQtyModification());
                            ssimCls.setIsEnableItemSelection(ssim.getIsEnableItemSelection());

                            ssimCls.setFeeAccountId(ssim.getFeeAccountId());
                            ssimCls.setSchoolStoreId(ssim.getSchoolStoreId());
                            ssimCls.setItemDeliverySourceId(ssim.getItemDeliverySourceId());
                            ssimCls.setIsKit(ssim.getIsKit());
                            ssimCls.setSchoolStoreItemGroupId(ssim.getSchoolStoreItemGroupId());
                            ssimCls.setImagePath(ssim.getImagePath());
                            ssimCls.setTaxValue(ssim.getTaxValue());
                            ssimCls.setTaxType(ssim.getTaxType());
                            ssimCls.setTaxName(ssim.getTaxName());
                            ssimCls.setSchoolStoreItemCategoryName(ssim.getSchoolStoreItemCategoryName());
                            ssimCls.setSchoolStoreItemCategoryId(ssim.getSchoolStoreItemCategoryId());
                            ssimCls.setItemName(ssim.getItemName());
                            ssimCls.setAssignedItemPrice(ssim.getAssignedItemPrice());
                            ssimCls.setAssignedItemQuantity(ssim.getAssignedItemQuantity());
                            ssimCls.setGenderSpecific(ssim.isGenderSpecific());
                            ssimCls.setAssignedLevel(ssim.getAssignedLevel());
                            ssimCls.setLanguage(ssim.isLanguage());
                            ssimCls.setIsDuringAcademicYear(ssim.getIsDuringAcademicYear());

                            ssimCls.setSchoolStoreSizeTypeId(ssim.getSchoolStoreSizeTypeId());

                            ArrayList<SchoolStoreItemSizesModelClass> itemSizeList = ssim.getSchoolStoreItemSizes();
                            ArrayList<SchoolStoreItemSizesModelClass> itemSizeListCls = new ArrayList<>();
                            // Size entries are reused rather than copied, each one marked as kit.
                            // When several have isAssigned 1, the last one wins, since each
                            // overwrites the same selected fields.
                            for (SchoolStoreItemSizesModelClass issm : itemSizeList) {
                                int sItemId = issm.getIsAssigned();
                                issm.setKit(true);
                                itemSizeListCls.add(issm);
                                if (sItemId == 1) {
                                    ssimCls.setSelectedSize(issm.getSize());
                                    ssimCls.setSelectedBrand(issm.getBrandName());
                                    ssimCls.setSelectedVendor(issm.getVendorName());
                                    ssimCls.setSelectedColour(issm.getColour());
                                    ssimCls.setSelectedItemId(issm.getSchoolStoreItemId());
                                    ssimCls.setIsKitPrice(issm.getIsKitPrice());
                                    ssimCls.setSelectedSizePrice(issm.getItemPrice());
                                    ssimCls.setSelectedMrp(issm.getMrp());
                                    ssimCls.setSelectedItemDescription(issm.getItemDescription());
                                }
                            }
                            ssimCls.setSchoolStoreItemSizes(itemSizeListCls);

                            // When item selection is disabled, the item is forced into the cart.
                            // Its quantity is raised to at least the assigned quantity and it is
                            // priced now, while selectable items stay unselected and unpriced
                            // until the user acts.
                            if (ssimCls.getIsEnableItemSelection() == 0) {
                                // For example, an assigned quantity of 2 and a selected quantity
                                // of 0 gives 2. A selected quantity above the assigned one is
                                // kept.
                                if (ssimCls.getSelectedItemQuantity() < ssimCls.getAssignedItemQuantity()) {
                                    ssimCls.setSelectedItemQuantity(ssimCls.getAssignedItemQuantity());
                                }
                                ssimCls.setSelected(true);
                                if (ssimCls.getSelectedSize() == null || ssimCls.getSelectedSize().length() > 0) {
                                    // When the check above passes and exactly one size exists,
                                    // that size fills the same selection fields as an assigned
                                    // size would. A forced item with one size then needs no choice
                                    // at Proceed.
                                    if (itemSizeListCls.size() == 1) {
                                        ssimCls.setSelectedSize(itemSizeListCls.get(0).getSize());
                                        ssimCls.setSelectedBrand(itemSizeListCls.get(0).getBrandName());
                                        ssimCls.setSelectedVendor(itemSizeListCls.get(0).getVendorName());
                                        ssimCls.setSelectedColour(itemSizeListCls.get(0).getColour());
                                        ssimCls.setSelectedItemId(itemSizeListCls.get(0).getSchoolStoreItemId());
                                        ssimCls.setIsKitPrice(itemSizeListCls.get(0).getIsKitPrice());
                                        ssimCls.setSelectedSizePrice(itemSizeListCls.get(0).getItemPrice());
                                        ssimCls.setSelectedMrp(itemSizeListCls.get(0).getMrp());
                                        ssimCls.setSelectedItemDescription(itemSizeListCls.get(0).getItemDescription());

                                    }
                                }
                                // Fills in the item's final unit price, total and gst so the
                                // forced items show amounts and count in the cart right away.
                                calculatePrices(ssimCls);
                            }
                            ssimListCls.add(ssimCls);
                        }
                        ssicHeader.setSchoolStoreItems(ssimListCls);
                        catWiseItemList.add(ssicHeader);
                    }

                    // The adapter is rebuilt with the current isList mode, and the cart badge is
                    // then recounted from the new list.
                    SchoolStoreKitCatWiseItemsAdapter adapter = new SchoolStoreKitCatWiseItemsAdapter(getApplicationContext(), SchoolStoreKitCatWiseItemsActivity.this, catWiseItemList, isList, academicYearId);
                    mCatWiseItems.setAdapter(adapter);
                    updateCartCount();
                } else {
                    // Shown for a null response body. Network failures reach onFailure below and
                    // show the same alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void getSchoolStoreLanguages() {
        // Uses the same connectivity rule as getSchoolStoreItemsByKit. Without a usable network
        // the dialog never opens.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getLanguages();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getLanguages() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreLanguagesModel>> call = apiInterface.GetSchoolStoreLanguages(Integer.parseInt(organizationId), Integer.parseInt(studentEnrollmentId), classId, academicYearId, Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<SchoolStoreLanguagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreLanguagesModel>> call, Response<ArrayList<SchoolStoreLanguagesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Rows and languageList are cleared before any new rows are added, so
                    // reopening the dialog does not duplicate them. This happens even when the new
                    // list turns out empty.
                    mLanguagesTL.removeAllViews();
                    languageList.clear();
                    ArrayList<SchoolStoreLanguagesModel> list = response.body();
                    if (list != null && list.size() > 0) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        for (SchoolStoreLanguagesModel ssim : list) {
                            TableRow langaugeH = (TableRow) inflater.inflate(R.layout.tr_language_subject, null);
                            TextView languageTV = langaugeH.findViewById(R.id.txv_language);
                            Spinner spinnerS = langaugeH.findViewById(R.id.spn_subjects);
                            languageTV.setText(ssim.getLanguageTypeName());

                            ArrayList<SchoolStoreSubjectModelClass> subjectList = ssim.getSubjects();

                            ArrayList<SchoolStoreSubjectModelClass> subjectListC = new ArrayList<>();
                            // The placeholder sits at position 0 with subject id 0, which shifts
                            // every real subject down by one position.
                            SchoolStoreSubjectModelClass sssmcC = new SchoolStoreSubjectModelClass();
                            sssmcC.setSubjectId(0);
                            sssmcC.setSubjectName("Select Subject");
                            sssmcC.setSelected(0);
                            subjectListC.add(sssmcC);
                            int selectedSubjectPos = 0;
                            if (subjectList != null) {
                                for (int i = 0; i < subjectList.size(); i++) {
                                    SchoolStoreSubjectModelClass sssmc = subjectList.get(i);
                                    SchoolStoreSubjectModelClass ssmcC = new SchoolStoreSubjectModelClass();
                                    ssmcC.setSubjectId(sssmc.getSubjectId());
                                    ssmcC.setSubjectName(sssmc.getSubjectName());
                                    ssmcC.setSelected(sssmc.getSelected());
                                    // The placeholder gets no language id. The Update handler
                                    // takes the language id from the row model, not from the
                                    // subject.
                                    ssmcC.setLanguageTypeId(ssim.getLanguageTypeId());
                                    subjectListC.add(ssmcC);
                                    // For example, subjects [A unselected, B selected] give
                                    // position 2. If none is selected the placeholder stays
                                    // chosen, and if several are selected the last one wins.
                                    if (sssmc.getSelected() == 1) {
                                        selectedSubjectPos = i+1;
                                    }
                                }
                            }

                            // ArrayAdapter shows each entry through its toString(), so
                            // spinner_item must be a TextView layout.
                            ArrayAdapter<SchoolStoreSubjectModelClass> subjectSpinner = new ArrayAdapter<SchoolStoreSubjectModelClass>(SchoolStoreKitCatWiseItemsActivity.this.getApplicationContext(), R.layout.spinner_item, subjectListC);
                            subjectSpinner.setDropDownViewResource(R.layout.spinner_item);
                            spinnerS.setAdapter(subjectSpinner);
                            spinnerS.setSelection(selectedSubjectPos);

                            SchoolStoreLanguagesModelClass sslmc = new SchoolStoreLanguagesModelClass();
                            sslmc.setLanguageTypeId(ssim.getLanguageTypeId());
                            sslmc.setLanguageTypeName(ssim.getLanguageTypeName());
                            sslmc.setSubjects(subjectListC);
                            // The spinner itself is stored so that Update reads the user's current
                            // choice rather than the server's.
                            sslmc.setSubjectSpn(spinnerS);
                            languageList.add(sslmc);

                            mLanguagesTL.addView(langaugeH);
                        }

                        // The dialog is shown only after rows have been added, and only if it is
                        // not already open.
                        if (mLanguageSelectionDialog != null && !mLanguageSelectionDialog.isShowing()) {
                            mLanguageSelectionDialog.show();
                        }
                    } else {
                        // With an empty list the dialog stays closed, but its old rows and
                        // languageList have already been cleared above.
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

    public final void updateSchoolStoreStudentLanguages(String tableData) {
        // Uses the same connectivity rule as the other two entry points, so an offline Update
        // drops the choices with only a toast.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            updateStudentLanguages(tableData);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void updateStudentLanguages(String tableData) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Sent as a form map. tabledata is the "languageTypeId,subjectId" string joined with "/"
        // by the Update handler.
        HashMap<String, String> values = new HashMap<>();
        values.put("StudentEnrollmentID", studentEnrollmentId);
        values.put("AcademicYearID", String.valueOf(academicYearId));
        values.put("tabledata", tableData);
        values.put("apikey", Utility.getSchoolApiKey(this));
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiInterface.UpdateSchoolStoreStudentLanguages(values);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Any non-null body counts as success, and the content is not checked. The kit
                // items are then reloaded, which applies the network check again and rebuilds the
                // whole list.
                if (response != null && response.body() != null) {
                    String result = response.body();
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

    public final void calculatePrices(SchoolStoreItemsModelClass ssicmc) {
        // The quantity is the selected one when it is above 0, otherwise the assigned one.
        int itemQty = ssicmc.getAssignedItemQuantity();
        if (ssicmc.getSelectedItemQuantity() > 0) {
            itemQty = ssicmc.getSelectedItemQuantity();
        }
        double amount = ssicmc.getAssignedItemPrice();
        // The size's own price replaces the assigned price only when the item is not kit-priced
        // (isKitPrice 0) and the size price is positive.
        if (ssicmc.getIsKitPrice() == 0 && ssicmc.getSelectedSizePrice() > 0) {
            amount = ssicmc.getSelectedSizePrice();
        }
        // This stores the unit price, before it is multiplied by the quantity.
        ssicmc.setFinalItemPrice(amount);
        amount = amount * itemQty;
        double taxAmount = 0;
        // Tax type 0 means no tax, 1 means the tax is already inside the price, and any other
        // value adds the tax on top.
        if (ssicmc.getTaxType() != 0) {
            if (ssicmc.getTaxType() == 1) {
                // Tax included in the price: take out the tax share
                if (ssicmc.getTaxValue() > 0) {
                    // For example, an amount of 236 at rate 18 gives 236 - 236/118*100 = 36.
                    taxAmount = amount - (amount / (100 + ssicmc.getTaxValue())) * 100;
                } else {
                    taxAmount = 0;
                }
            } else {
                if (ssicmc.getTaxValue() > 0) {
                    // For example, an amount of 200 at rate 18 gives 36. A rate of 0 leaves the
                    // tax at 0.
                    taxAmount = (amount * ssicmc.getTaxValue()) / 100;
                }
            }
        }
        // The total is price times quantity in every tax mode. The tax is kept separately in gst
        // and is never added to the total.
        ssicmc.setTotal(amount);
        ssicmc.setGst(taxAmount);
    }

    @Override
    public void onDestroy() {
        // Both static references are cleared here; activity only if it still points to this one.
        myActivity = null;
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the bill summary logs the page event again with
        // the stored username.
        SharedPreferences sharedpreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedpreferences.getString("usernamekey", "");

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle1 = new Bundle();
        bundle1.putString("user_name", username);
        firebaseAnalytics.logEvent("PAGE_KIT_CATEGORY_WISE_ITEMS", bundle1);
    }

    @Override
    public void onStop() {
        // Closes the progress dialog when the screen stops. Callbacks that finish later check
        // isShowing before dismissing, so they do nothing here.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
