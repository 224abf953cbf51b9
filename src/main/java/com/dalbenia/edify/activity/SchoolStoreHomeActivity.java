/*
 * Runs the school store home screen. Each time the screen resumes, it loads three things in a
 * chain: the academic-year-wise kits, then the item categories, then the cart items (whose count
 * fills the cart badge). Each step starts only after the one before it succeeds. When the kit
 * adapter reports a chosen kit through BuyKits, a second chain fetches display settings and saves
 * them to shared preferences. Level-4 kits go straight to a kit screen. Other kits first fetch
 * their languages; if there is more than one, a dialog collects a subject per language and posts
 * the choices before moving on. Each request is split into a connectivity-check wrapper and a
 * Retrofit call, and all requests share one progress dialog.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SchoolStoreAcademicYearWiseKitsAdapter;
import com.dalbenia.edify.adapter.SchoolStoreCatsAdapter;
import com.dalbenia.edify.interfaces.BuyKits;
import com.dalbenia.edify.model.AcademicYearWiseKitsModel;
import com.dalbenia.edify.model.KitWiseModelClass;
import com.dalbenia.edify.model.SchoolStoreCartItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModel;
import com.dalbenia.edify.model.SchoolStoreKitDisplaySettingsModel;
import com.dalbenia.edify.model.SchoolStoreLanguagesModel;
import com.dalbenia.edify.model.SchoolStoreLanguagesModelClass;
import com.dalbenia.edify.model.SchoolStoreSettingsModel;
import com.dalbenia.edify.model.SchoolStoreSubjectModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.MyGridView;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own BuyKits listener, so the kits adapter calls back into buyKit here; it also
 * handles cart clicks and the three menu-item clicks.
 */
public class SchoolStoreHomeActivity extends AppCompatActivity implements BuyKits, View.OnClickListener, MenuItem.OnMenuItemClickListener {
    /**
     * context holds the application context, while activity is this screen; dialogs are built on
     * activity because they need a window.
     */
    public Context context;
    public Activity activity;
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public TransparentProgressDialog mProgressbar;
    /**
     * The kit chosen in buyKit; the settings, language and navigation steps all read it, so it is
     * null until a kit has been picked.
     */
    public KitWiseModelClass model;
    /**
     * Filled from shared preferences in onCreate, each falling back to these defaults; the numeric
     * ones are kept as strings and passed through Integer.parseInt when sent, which throws
     * NumberFormatException on non-numeric text.
     */
    public String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0", studentGUID = "", academicYearId = "0", classId = "0";
    public TextView mKitsHeading, mNoData, mCategoriesHeading;
    public MyGridView mCategories;
    public NonScrollListView mKits;
    public ConnectivityManager conMgr;
    public BuyKits buyKits;
    public RelativeLayout mCartCountRL,mCategoriesRL;
    public TextView mCartCount, mUpdate;
    public ImageView mCart;
    /**
     * cartCount is the number of entries in the last cart response and gates opening the cart;
     * selectedAcademicYearId and selectedClassId come from buyKit, not from preferences.
     */
    public int cartCount = 0, selectedAcademicYearId, selectedClassId;
    public LinearLayout mLanguagesTL;
    /**
     * Display flags default to true and are overwritten by each settings response; moveToNextPage
     * reads the two cat-wise-sale flags to pick the next screen.
     */
    public boolean isUniformCatWiseSale = true, isBooksCatWiseSale = true, showMRP = true, showItemPrice = true, showGST = true;
    /**
     * Replaced by each kits response; the categories step reads its size to decide whether to show
     * the no-data message.
     */
    public ArrayList<AcademicYearWiseKitsModel> academicYearWiseKitList = new ArrayList<>();
    public Dialog mLanguageSelectionDialog;
    /**
     * One entry per language row currently in the dialog, each holding that row's spinner; it is
     * rebuilt on every language response and read by the Update button.
     */
    public ArrayList<SchoolStoreLanguagesModelClass> languageList = new ArrayList<>();
    public Typeface typeface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the logged-in ids from preferences before initializations; loading data waits for
        // onResume, which runs after onCreate.
        setContentView(R.layout.fragment_home);
        activity = this;
        context = getApplicationContext();
        buyKits = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("School Store");
        typeface = Utility.getFontStyle(context);

        // The progress dialog is built on the activity and reused by every request.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = Utility.getSharedPrefs(context);
        mEditor = mSharedPref.edit();
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentGUID = mSharedPref.getString("StudentGUID", "");
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        classId = mSharedPref.getString("ClassidKey", classId);

        initializations();
    }

    /**
     * The up arrow goes through onBackPressed, so it also finishes NavigationActivity's instance
     * the same way the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the views, hides every data section until a response decides its visibility, and
     * builds the language dialog once for reuse.
     */
    public final void initializations() {
        mKitsHeading = (TextView) findViewById(R.id.txv_kits_heading);
        mCategoriesHeading = (TextView) findViewById(R.id.txv_categories_heading);
        mCartCount = (TextView) findViewById(R.id.txv_cartcount);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mKits = (NonScrollListView) findViewById(R.id.lst_academic_year_wise_kits);
        mCategories = (MyGridView) findViewById(R.id.lst_categories);
        mCategoriesRL = (RelativeLayout) findViewById(R.id.rl_categories_heading);
        // A zero divider height leaves no gap drawn between kit rows.
        mKits.setDividerHeight(0);
        mCartCountRL = (RelativeLayout) findViewById(R.id.rl_cartcount);
        mCart = (ImageView) findViewById(R.id.img_cart);
        // The badge and the cart icon both route to this activity's onClick, which opens the cart
        // only when cartCount is above zero.
        mCartCountRL.setOnClickListener(this);
        mCart.setOnClickListener(this);

        // The badge shows "0" until the first cart response replaces it.
        mCartCount.setText("0");

        mKitsHeading.setVisibility(View.GONE);
        mKits.setVisibility(View.GONE);

        mCategoriesRL.setVisibility(View.GONE);
        mCategories.setVisibility(View.GONE);

        mNoData.setVisibility(View.GONE);

        mKitsHeading.setTypeface(typeface, Typeface.BOLD);
        mCategoriesHeading.setTypeface(typeface, Typeface.BOLD);
        mNoData.setTypeface(typeface, Typeface.BOLD);

        // The dialog is created once here; only its rows are replaced per language response.
        createLanguagesDialog();
    }


    /*To create languages and corresponding subjects dialog */
    public final void createLanguagesDialog() {
        // The dialog needs an activity window, so the activity is used here rather than the
        // application context.
        mLanguageSelectionDialog = new Dialog(activity);
        mLanguageSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLanguageSelectionDialog.setContentView(R.layout.dialog_language_subject_selection);
        // A cancelled dialog sends nothing and does not navigate; only Update continues the chain.
        mLanguageSelectionDialog.setCancelable(true);
        mLanguagesTL = (LinearLayout) mLanguageSelectionDialog.findViewById(R.id.tl_languages);
        mUpdate = (TextView) mLanguageSelectionDialog.findViewById(R.id.txv_update);

        // Builds the payload from one "languageTypeId,subjectId" pair per language, joined by "/".
        // For example, language 3 with subject 12 and language 5 left on the placeholder give
        // "3,12/5,0".
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String langPayload="";
                for (SchoolStoreLanguagesModelClass lmc : languageList) {
                    // Every spinner adapter holds SchoolStoreSubjectModelClass items, so the cast
                    // matches; index 0 is the placeholder with subject id 0.
                    SchoolStoreSubjectModelClass smc = (SchoolStoreSubjectModelClass) lmc.getSubjectSpn().getSelectedItem();

                    String tmp = lmc.getLanguageTypeId() + "," + smc.getSubjectId();
                    // The first pair gets no leading separator; every later pair is prefixed with
                    // "/".
                    if (langPayload.length() == 0) {
                        langPayload = tmp;
                    } else {
                        langPayload = langPayload + "/" + tmp;
                    }
                }

                // Closes the dialog before the request so the progress dialog is not hidden behind
                // it.
                if(mLanguageSelectionDialog!=null && mLanguageSelectionDialog.isShowing()) {
                    mLanguageSelectionDialog.dismiss();
                }
                updateSchoolStoreStudentLanguages(langPayload);
            }
        });
    }

    /**
     * Opens the bill summary only after a cart response has reported at least one entry. It passes
     * the login-time academic year and class from preferences rather than the kit selection, with
     * IsKit false and SaleTypeId and AssignedLevel both 0.
     */
    @Override
    public void onClick(View view) {
        if(cartCount>0) {
            Intent cart = new Intent(context, SchoolStoreBillSummaryActivity.class);
            cart.putExtra("IsKit", false);
            cart.putExtra("AcademicYearId",Integer.parseInt(academicYearId));
            cart.putExtra("ClassId", Integer.parseInt(classId));
            cart.putExtra("SaleTypeId", 0);
            cart.putExtra("AssignedLevel",0);
            startActivity(cart);
        }
    }

    @Override
    public void buyKit(int academicYearId,int aClassId, KitWiseModelClass kitDetails) {
        model = kitDetails;
        selectedAcademicYearId = academicYearId;
        selectedClassId = aClassId;

        /*get School Store display settings*/
        getSchoolStoreSettings();
    }

    /*Check network connection status*/
    public final void getSchoolStoreSettings() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network. When offline, a toast is shown
        // and the chain stops here with nothing retried.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreDisplaySettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Fetch the store display settings, save them and continue to the kit*/
    public final void getSchoolStoreDisplaySettings() {
        // Shown only if not already up, since the chained calls reuse the same dialog.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // Settings are keyed by enrollment id and the academic year of the chosen kit.
        ApiClient.getClient1(context).create(ApiInterface.class)
                .GetSchoolStoreSettings(Integer.parseInt(studentEnrollmentId), selectedAcademicYearId, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<SchoolStoreSettingsModel>() {
                    @Override
                    public void onResponse(Call<SchoolStoreSettingsModel> call, Response<SchoolStoreSettingsModel> response) {
                        // Every callback dismisses the progress dialog first, so a failure or a
                        // null body never leaves it spinning.
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (response != null && response.body() != null) {
                            ArrayList<SchoolStoreKitDisplaySettingsModel> list = response.body().getDisplaySettings();
                            // Only the first settings entry is used; a null or empty list resets
                            // all five flags to true.
                            if(list!=null && list.size()>0) {
                                SchoolStoreKitDisplaySettingsModel smc = list.get(0);
                                isUniformCatWiseSale = smc.isUniformCatWiseSale();
                                isBooksCatWiseSale = smc.isBooksCatWiseSale();
                                showMRP = smc.isShowMRP();
                                showItemPrice = smc.isShowItemPrice();
                                showGST = smc.isShowGST();
                            } else {
                                isUniformCatWiseSale = isBooksCatWiseSale = showMRP = showItemPrice = showGST = true;
                            }

                            // Saves the chosen year, class and display flags under these keys
                            // before navigating; commit writes synchronously, so they are stored
                            // before the next screen starts.
                            mEditor.putInt("AcademicYearId", selectedAcademicYearId);
                            mEditor.putInt("AcademicClassId", selectedClassId);

                            mEditor.putBoolean("IsUniformCatWiseSale", isUniformCatWiseSale);
                            mEditor.putBoolean("IsBooksCatWiseSale", isBooksCatWiseSale);
                            mEditor.putBoolean("ShowMRP",showMRP);
                            mEditor.putBoolean("ShowItemPrice",showItemPrice);
                            mEditor.putBoolean("ShowGST",showGST);
                            mEditor.commit();

                            // Uniform kits (level 4) skip the language step; every other level
                            // asks for languages first.
                            if(model.getAssignedLevel()==4) {
                                moveToNextPage();
                            } else {
                                /*get School Store languages*/
                                getSchoolStoreLanguages();
                            }
                        } else {
                            // A null body shows the generic alert and does not navigate.
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<SchoolStoreSettingsModel> call, Throwable error) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /*Check network connection status*/
    public final void getSchoolStoreAcademicYearWiseKits() {
        // The same connectivity guard as the settings step, here in front of the kits request that
        // onResume starts.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            geAcademicYearWiseKits();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Fetch and list the academic year wise kits*/
    public final void geAcademicYearWiseKits() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // Kits are requested only by enrollment id, covering every academic year the server
        // returns.
        ApiClient.getClient1(context).create(ApiInterface.class)
                .GetSchoolStoreAcademicYearWiseKits(Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<AcademicYearWiseKitsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<AcademicYearWiseKitsModel>> call, Response<ArrayList<AcademicYearWiseKitsModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (response != null && response.body() != null) {
                            // Clears the old list object, then points the field at the new
                            // response list; the adapter built next wraps the new list.
                            academicYearWiseKitList.clear();
                            academicYearWiseKitList = response.body();
                            // Passing buyKits (this activity) lets a kit row's action call buyKit
                            // here.
                            SchoolStoreAcademicYearWiseKitsAdapter adapter = new SchoolStoreAcademicYearWiseKitsAdapter(context, academicYearWiseKitList, buyKits);
                            mKits.setAdapter(adapter);

                            if (academicYearWiseKitList.size() > 0) {
                                mKitsHeading.setVisibility(View.VISIBLE);
                                mKits.setVisibility(View.VISIBLE);
                            } else {
                                mKitsHeading.setVisibility(View.GONE);
                                mKits.setVisibility(View.GONE);
                            }

                            // Categories load after any successful kits response, even an empty
                            // one; a failed kits request ends the chain, so categories and the
                            // cart badge are not refreshed.
                            getSchoolStoreItemCategories();
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<AcademicYearWiseKitsModel>> call, Throwable error) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /*Check network connection status*/
    public final void getSchoolStoreItemCategories() {
        // Guards the categories request the same way; offline, the categories and cart steps are
        // skipped.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getItemCategories();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Fetch and list the item categories*/
    public final void getItemCategories() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiClient.getClient1(context).create(ApiInterface.class)
                .GetSchoolStoreItemCategories(Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<SchoolStoreItemsCatsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Response<ArrayList<SchoolStoreItemsCatsModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (response != null && response.body() != null) {
                            ArrayList<SchoolStoreItemsCatsModel> list = response.body();

                            // The grid adapter is set even for an empty list, replacing any
                            // earlier categories.
                            SchoolStoreCatsAdapter adapter = new SchoolStoreCatsAdapter(context, list);
                            mCategories.setAdapter(adapter);

                            if (list.size() > 0) {
                                mCategoriesRL.setVisibility(View.VISIBLE);
                                mCategories.setVisibility(View.VISIBLE);

                                // The cart count is fetched only when there is at least one
                                // category; with none, the badge and cartCount keep their previous
                                // values.
                                getSchoolStoreCartItems();
                            } else {
                                mCategoriesRL.setVisibility(View.GONE);
                                mCategories.setVisibility(View.GONE);
                            }

                            // The no-data message appears only when both the latest kits list and
                            // this categories list are empty.
                            if (academicYearWiseKitList.size() == 0 && list.size() == 0) {
                                mNoData.setVisibility(View.VISIBLE);
                            } else {
                                mNoData.setVisibility(View.GONE);
                            }
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Throwable error) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /*Check network connection status*/
    public final void getSchoolStoreCartItems() {
        // Guards the cart request; offline, cartCount keeps its previous value.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Fetch the cart items and show their count*/
    public final void getCartItems() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // The cart is looked up by the student GUID together with the enrollment id.
        ApiClient.getClient1(context).create(ApiInterface.class)
                .GetSchoolStoreCartItems(studentGUID,Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (response != null && response.body() != null) {
                            ArrayList<SchoolStoreCartItemsModel> list = response.body();
                            // Counts entries, not quantities; a response with 3 entries sets the
                            // badge to "3" and enables the cart click.
                            cartCount = list.size();
                            mCartCount.setText(String.valueOf(cartCount));
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable error) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /**
     * Chooses the next screen from the kit's assigned level. Level 4 follows the uniform flag and
     * every other level follows the books flag; true opens SchoolStoreKitCatsActivity and false
     * opens SchoolStoreKitCatWiseItemsActivity. For example, level 2 with isBooksCatWiseSale false
     * opens SchoolStoreKitCatWiseItemsActivity.
     */
    public final void moveToNextPage() {
        Intent intent;
        if (model.getAssignedLevel() == 4) {/*In case of Uniform assigned level is 4*/
            if (isUniformCatWiseSale) {
                /*If category wise uniform sale selected*/
                intent = new Intent(context, SchoolStoreKitCatsActivity.class);
            } else {
                intent = new Intent(context, SchoolStoreKitCatWiseItemsActivity.class);
            }
        } else {
            if (isBooksCatWiseSale) {
                /*If category wise books sale selected*/
                intent = new Intent(context, SchoolStoreKitCatsActivity.class);
            } else {
                intent = new Intent(context, SchoolStoreKitCatWiseItemsActivity.class);
            }
        }
        // The intent is started from the application context rather than an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the kit's level, id and name as the item group for the next screen.
        intent.putExtra("AssignedLevel", model.getAssignedLevel());
        intent.putExtra("SchoolStoreItemGroupId", model.getKitId());
        intent.putExtra("SchoolStoreItemGroupName", model.getKitName());
        context.startActivity(intent);
    }

    /*Check network connection status*/
    public final void getSchoolStoreLanguages() {
        // Guards the language request; offline, the user stays on this screen after the settings
        // were already saved.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreLanguageSubjectsByKit();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Fetch the kit's languages and subjects; ask for a choice when there is more than one language*/
    public final void getSchoolStoreLanguageSubjectsByKit() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // Languages and subjects are keyed by the chosen kit, the enrollment and the kit's
        // academic year.
        ApiClient.getClient1(context).create(ApiInterface.class)
                .GetSchoolStoreLanguageSubjectsByKit(model.getKitId(), Integer.parseInt(studentEnrollmentId), selectedAcademicYearId, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<SchoolStoreLanguagesModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SchoolStoreLanguagesModel>> call, Response<ArrayList<SchoolStoreLanguagesModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (response != null && response.body() != null) {
                            ArrayList<SchoolStoreLanguagesModel> list = response.body();
                            // Clears the old rows and languageList together so the Update loop
                            // sees exactly the rows now shown.
                            mLanguagesTL.removeAllViews();
                            languageList.clear();
                            // The dialog appears only for more than one language; zero or one
                            // language goes straight to the kit screen with no update request.
                            if (list.size() > 1) {
                                LayoutInflater inflater = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                for (SchoolStoreLanguagesModel slm : list) {
                                    TableRow langView = (TableRow) inflater.inflate(R.layout.tr_language_subject, null);
                                    TextView language = (TextView) langView.findViewById(R.id.txv_language);
                                    Spinner spnsubjects = (Spinner) langView.findViewById(R.id.spn_subjects);

                                    language.setText(slm.getLanguageTypeName());
                                    ArrayList<SchoolStoreSubjectModelClass> subjects = slm.getSubjects();

                                    // Puts a placeholder subject with id 0 at index 0, and the
                                    // spinner starts on it; a row left untouched sends subject 0.
                                    ArrayList<SchoolStoreSubjectModelClass> tmpsubjects = new ArrayList<>();
                                    SchoolStoreSubjectModelClass ssmc = new SchoolStoreSubjectModelClass();
                                    ssmc.setSubjectId(0);
                                    ssmc.setSubjectName("Select Subject");
                                    ssmc.setSelected(0);
                                    tmpsubjects.add(ssmc);
                                    if(subjects!=null) {
                                        for (SchoolStoreSubjectModelClass ms : subjects) {
                                            // Copies each subject into a new object carrying this
                                            // row's language type id; a null subject list leaves
                                            // only the placeholder.
                                            SchoolStoreSubjectModelClass sm = new SchoolStoreSubjectModelClass();
                                            sm.setSubjectId(ms.getSubjectId());
                                            sm.setSubjectName(ms.getSubjectName());
                                            sm.setItemCount(ms.getItemCount());
                                            sm.setItemQuantity(ms.getItemQuantity());
                                            sm.setItemGroupPrice(ms.getItemGroupPrice());
                                            sm.setTaxValue(ms.getTaxValue());
                                            sm.setLanguageTypeId(slm.getLanguageTypeId());
                                            tmpsubjects.add(sm);
                                        }
                                    }

                                    // ArrayAdapter renders each item through its toString, so the
                                    // visible subject text comes from that model class.
                                    ArrayAdapter<SchoolStoreSubjectModelClass> subjectSpnAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, tmpsubjects);
                                    subjectSpnAdapter.setDropDownViewResource(R.layout.spinner_item);
                                    spnsubjects.setAdapter(subjectSpnAdapter);
                                    spnsubjects.setSelection(0);

                                    SchoolStoreLanguagesModelClass smclass = new SchoolStoreLanguagesModelClass();
                                    smclass.setLanguageTypeId(slm.getLanguageTypeId());
                                    smclass.setLanguageTypeName(slm.getLanguageTypeName());
                                    smclass.setSubjects(tmpsubjects);
                                    // Keeps the row's spinner so the Update button can read the
                                    // current selection from languageList.
                                    smclass.setSubjectSpn(spnsubjects);

                                    languageList.add(smclass);

                                    mLanguagesTL.addView(langView);
                                }
                                // Shows the dialog only if it is not already open; Update then
                                // drives the rest of the chain.
                                if (mLanguageSelectionDialog != null && !mLanguageSelectionDialog.isShowing())
                                    mLanguageSelectionDialog.show();
                            } else {
                                moveToNextPage();
                            }
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SchoolStoreLanguagesModel>> call, Throwable error) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /*Check network connection status*/
    public final void updateSchoolStoreStudentLanguages(String langPayload) {
        // Guards the save; offline, the dialog is already closed and the choices are not sent.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            updateStudentLanguages(langPayload);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Save the selected language subjects and continue to the kit*/
    public final void updateStudentLanguages(String langPayload) {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // Sends the enrollment id, the chosen kit's academic year and the "/"-joined payload as
        // named string parameters.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("StudentEnrollmentID", studentEnrollmentId);
        parameters.put("AcademicYearID", String.valueOf(selectedAcademicYearId));
        parameters.put("tabledata",langPayload);
        parameters.put("apikey", Utility.getSchoolApiKey(context));

        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class)
                .UpdateSchoolStoreStudentLanguages(parameters)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (response != null && response.body() != null) {
                            // The body's text does not change what follows; any non-null body
                            // leads on to the kit screen.
                            String status = response.body();
                            moveToNextPage();
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable error) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.school_store_menu, menu);
        menu.findItem(R.id.action_orders).setOnMenuItemClickListener(this);
        menu.findItem(R.id.action_measurements).setOnMenuItemClickListener(this);
        menu.findItem(R.id.action_notifications).setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_orders:
                Intent orders = new Intent(context,MySchoolStoreOrdersActivity.class);
                startActivity(orders);
                break;
            case R.id.action_measurements:
                Intent measurements = new Intent(context,BaseLineMeasurementsActivity.class);
                startActivity(measurements);
                break;
            case R.id.action_notifications:
                Intent notifications = new Intent(context,SchoolStoreNotificationsActivity.class);
                startActivity(notifications);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (NavigationActivity.mActivityObj != null) {
            NavigationActivity.mActivityObj.finish();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPref = getSharedPreferences("", MODE_PRIVATE);
        String username = sharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_SCHOOL_STORE_KITS", bundle);

        getSchoolStoreAcademicYearWiseKits();
    }

    @Override
    public void onStop() {
        if (mProgressbar!=null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
