/*
 * Shows the items of one school store subcategory in a one- or two-column grid, each item
 * pre-filled with what the student already has in the cart. The items come in through the
 * constructor's arguments and are read back in onActivityCreated. Each onResume fetches the cart
 * from the API, copies selection fields onto matching items, serializes the cart to JSON for the
 * adapter and rebuilds the grid through setDataToView. The list or grid mode is kept in the static
 * SchoolStoreIndividualItemCatsActivity.instance.isList field, which the options menu toggles and
 * setDataToView reads.
 */
package com.dalbenia.edify.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.edify.adapter.SchoolStoreIndividualItemsAdapter;
import com.dalbenia.edify.model.SchoolStoreCartItemsModel;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsCatsModelClass;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Android recreates fragments through the empty constructor; the items then come from the
 * arguments that the other constructor keeps.
 */
@SuppressLint("ValidFragment")
public class SchoolStoreIndividualItemsFragment extends Fragment implements MenuItem.OnMenuItemClickListener {

    public TransparentProgressDialog mProgressbar;
    public Context context;
    public Activity activity;
    public TextView mNoData;
    public GridView mIndividualData;
    public ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems = new ArrayList<>();
    public ConnectivityManager conMgr;
    public SharedPreferences mSharedPref;
    /**
     * Id strings default to "0" so that Integer.parseInt of academicYearId and studentEnrollmentId
     * gives 0 when a preference key is missing.
     */
    public String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0",
            academicYearId = "0", studentGUID = "";
    /**
     * Starts as an empty JSON array and is replaced by the serialized cart after each successful
     * fetch; setDataToView passes it to the adapter.
     */
    public String cartItems = "[]";

    public SchoolStoreIndividualItemsFragment(){

    }

    public SchoolStoreIndividualItemsFragment(SchoolStoreIndividualItemsCatsModelClass subCatData) {
        subCatData.getSchoolStoreSubCategoryId();
        schoolStoreItems = subCatData.getSchoolStoreItems();
        Bundle arguments = new Bundle();
        // putParcelableArrayList requires the item class to be Parcelable, which is what lets the
        // list survive fragment recreation.
        arguments.putParcelableArrayList("SchoolStoreItems", schoolStoreItems);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_school_store_individual, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call onCreateOptionsMenu would not run, and the view-type toggle would
        // never be wired.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        // After recreation the arguments are the only source of the items, since the empty
        // constructor leaves the list empty.
        schoolStoreItems = getArguments().getParcelableArrayList("SchoolStoreItems");
        initializations();
    }

    @SuppressLint("NewApi")
    public final void initializations() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = Utility.getSharedPrefs(context);
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        studentGUID = mSharedPref.getString("StudentGUID", "");

        // getView() is non-null here because initializations is only called from
        // onActivityCreated, after onCreateView.
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        mIndividualData = (GridView) getView().findViewById(R.id.lst_individual);

        // Both views stay hidden until setDataToView chooses one based on the item count.
        mNoData.setVisibility(View.GONE);
        mIndividualData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE)
                .getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_STORE_INDIVIDUAL_ITEMS", bundle);
        // The cart is refetched on every resume, so selections made elsewhere show up when the
        // user returns to this screen.
        getSchoolStoreCartItems();
    }

    public void setDataToView() {
        // isList true gives one column and false gives two; the same flag also tells the adapter
        // which row style to use.
        if (SchoolStoreIndividualItemCatsActivity.instance.isList) {
            mIndividualData.setNumColumns(1);
        } else {
            mIndividualData.setNumColumns(2);
        }
        // A new adapter is created on each call, whether from menu creation, a toggle or a cart
        // fetch, and before the first fetch it receives the default "[]".
        SchoolStoreIndividualItemsAdapter lstAdapter = new SchoolStoreIndividualItemsAdapter(context,
                activity, schoolStoreItems, SchoolStoreIndividualItemCatsActivity.instance.isList,
                Integer.parseInt(academicYearId), cartItems);
        mIndividualData.setAdapter(lstAdapter);
        lstAdapter.notifyDataSetChanged();

        if (schoolStoreItems.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mIndividualData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mIndividualData.setVisibility(View.GONE);
        }
    }

    public final void getSchoolStoreCartItems() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getCartItems() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // studentEnrollmentId is parsed here, so a non-numeric stored value throws before the
        // request is sent.
        Call<ArrayList<SchoolStoreCartItemsModel>> call = apiService.GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {

                    ArrayList<SchoolStoreCartItemsModel> cartItemsList = response.body();
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>() {
                    }.getType();
                    // Gson writes the whole cart list as a JSON array; for example, an empty cart
                    // gives "[]" (length 2).
                    cartItems = gson.toJson(cartItemsList, type);

                    // An empty cart passes this check, and the nested loop then finds nothing to
                    // copy.
                    if (cartItems != null && cartItems.length() > 1) {
                        for (SchoolStoreIndividualItemsModelClass data : schoolStoreItems) {
                            // An item matches a cart entry when the names are equal ignoring case
                            // and the category ids are equal; the break keeps only the first
                            // matching entry per item.
                            for (SchoolStoreCartItemsModel cartData : cartItemsList) {
                                String sItemName = cartData.getItemName();
                                int sItemCatId = cartData.getSchoolStoreItemCategoryId();
                                if (sItemName.equalsIgnoreCase(data.getItemName())
                                        && sItemCatId == data.getSchoolStoreItemCategoryId()) {
                                    // Items without a match keep whatever selection values they
                                    // already had, because nothing here clears them.
                                    data.setSelectedItemQuantity(cartData.getSelectedItemQuantity());
                                    data.setSelectedSize(cartData.getSelectedSize());
                                    data.setSelectedColour(cartData.getSelectedColour());
                                    data.setSelectedItemId(cartData.getSelectedItemId());

                                    data.setSelectedSizePrice(cartData.getSelectedSizePrice());
                                    data.setSelectedSizeMrp(cartData.getSelectedMrp());
                                    data.setSelectedSizeTaxValue(cartData.getTaxValue());
                                    data.setSelectedSizeTaxType(cartData.getTaxType());
                                    data.setSelectedSizeTaxName(cartData.getTaxName());
                                    data.setSelectedSizeImagePath(cartData.getImagePath());

                                    break;
                                }
                            }
                        }
                    }
                    // The grid is rebuilt only after the cart data has been merged into the items.
                    setDataToView();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This method inflates no menu, so the item must come from a menu already inflated by the
        // host; the icon shows the mode a tap would switch to.
        MenuItem menuView = menu.findItem(R.id.action_view_type);
        if (SchoolStoreIndividualItemCatsActivity.instance.isList) {
            menuView.setIcon(R.drawable.ic_action_grid);
        } else {
            menuView.setIcon(R.drawable.ic_action_list);
        }

        // Rebuilding here makes the column count match the flag whenever the menu is created.
        setDataToView();

        menuView.setOnMenuItemClickListener(SchoolStoreIndividualItemsFragment.this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        final int id = item.getItemId();
        if (id == R.id.action_view_type) {
            // The icon is set from the old flag value before flipping it; for example, isList true
            // shows the list icon, then becomes false and gives two columns.
            if (SchoolStoreIndividualItemCatsActivity.instance.isList) {
                item.setIcon(R.drawable.ic_action_list);
            } else {
                item.setIcon(R.drawable.ic_action_grid);
            }
            SchoolStoreIndividualItemCatsActivity.instance.isList = !SchoolStoreIndividualItemCatsActivity.instance.isList;

            setDataToView();
        }
        // Returning true consumes every click routed here, including ids other than the view-type
        // item.
        return true;
    }
}
