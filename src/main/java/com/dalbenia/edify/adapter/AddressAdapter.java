/*
 * Shows saved delivery addresses as list rows, and lets each row's menu open an edit screen or
 * delete the address on the server. In delivery mode a row's select button sends that address back
 * to the calling activity as extras and closes it. Delete goes through a confirm dialog, which
 * copies the row's id into the addressId field; deleteCustomerAddress checks the network, sends
 * the delete, and on a non-null reply calls getAddresses, which fetches the list again and
 * refreshes the rows and the empty-state layout. The index and addressId fields carry state from
 * the click handlers into these later steps.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.AddDeliveryAddressActivity;
import com.dalbenia.edify.model.AddressModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends BaseAdapter {

    /**
     * Backs getCount, getItem and getView. The constructor replaces it with the caller's list, and
     * a successful reload replaces it again with the list from the server.
     */
    public ArrayList<AddressModel> addressList = new ArrayList<>();
    public Activity myActivity;
    public Context mContext;
    public LayoutInflater inflater;
    public Typeface typeface;
    /**
     * pos is the row getView is binding. index is the row whose menu was tapped last, read later
     * by the popup and dialog handlers. addressId is the id the delete request sends, and only the
     * delete confirm handler sets it.
     */
    public int pos, addressId, index;
    public RelativeLayout mNoDataRL;
    public ListView mAddress;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    /**
     * When true, rows show the button that returns an address to the caller.
     */
    public boolean isAtDelivery;
    /**
     * One timestamp shared by both kinds of button on every row, so a tap on one row is also
     * dropped if it comes within the threshold of a tap on another row.
     */
    public long mLastClickTime = 0;

    public AddressAdapter(Context context, Activity myActivity, ArrayList<AddressModel> addressList, ListView mAddress,
                          RelativeLayout mNoDataRL, boolean isAtDeliveryAddress) {
        // Keeps the caller's ListView and no-data layout so that a reload can switch between them.
        this.mContext = context;
        this.myActivity = myActivity;
        this.addressList = addressList;
        this.mAddress = mAddress;
        this.mNoDataRL = mNoDataRL;
        this.isAtDelivery = isAtDeliveryAddress;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mSharedPref = Utility.getSharedPrefs(context);
        // One spinner dialog serves both network calls. Each call shows it only if it is hidden,
        // and each callback hides it only if it is showing.
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);
        typeface = Utility.getFontStyle(mContext);

    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay tied to an address across a reload.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // Stores the position in a field that the rest of this method reads. The click handlers do
        // not read it; they take the row from each view's tag.
        pos = position;

        // Listeners are attached only when a row view is first inflated. A recycled view keeps
        // them, and the tags set further down tell them which row they now serve.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_address, null);
            holder.personName = (TextView) view.findViewById(R.id.txv_personname);//PersonName
            holder.mobileNo = (TextView) view.findViewById(R.id.txv_personmobile);//Mobile No
            holder.address = (TextView) view.findViewById(R.id.txv_address);//Address
            holder.nearestAddress = (TextView) view.findViewById(R.id.txv_nearest_locality);//Nearest Locality
            holder.city = (TextView) view.findViewById(R.id.txv_city);//City and Pin Code
            holder.menu = (ImageView) view.findViewById(R.id.img_menu);
            holder.useThisAddress = (TextView) view.findViewById(R.id.txv_deliverthiaddress);
            holder.deliveringNotHere = (TextView) view.findViewById(R.id.txv_deliver_not_address);

            holder.personName.setTypeface(typeface);
            holder.mobileNo.setTypeface(typeface);
            holder.address.setTypeface(typeface);
            holder.nearestAddress.setTypeface(typeface);
            holder.city.setTypeface(typeface);
            holder.useThisAddress.setTypeface(typeface);
            holder.deliveringNotHere.setTypeface(typeface);

            holder.useThisAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The tag holds the position set on the latest bind, so this picks the address
                    // the row shows now, not the one it showed when the listener was made.
                    int index = Integer.parseInt(v.getTag().toString().trim());

                    AddressModel addressDs = addressList.get(index);

                    int addressId = addressDs.getAddressId();
                    String addressTitle = addressDs.getAddressTitle();
                    String name = addressDs.getFirstName() + " " + addressDs.getLastName();
                    String mobileNo = addressDs.getMobileNo();
                    String address1 = addressDs.getAddress1();
                    String address2 = addressDs.getAddress2();
                    String city = addressDs.getCityName();
                    String stateName = addressDs.getStateName();
                    String pincode = addressDs.getPincode();
                    // Turning the value into text and back with Double.parseDouble gives the same
                    // double the model getter returned.
                    String latitude = addressDs.getLatitude() + "";
                    String langitude = addressDs.getLangitude() + "";

                    // The name is first name, a space, then last name, so first name X and last
                    // name Y give "X Y".
                    Intent returnIntent = new Intent();
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    returnIntent.putExtra("addressId", addressId);
                    returnIntent.putExtra("title", addressTitle);
                    returnIntent.putExtra("name", name);
                    returnIntent.putExtra("mobileNo", mobileNo);
                    returnIntent.putExtra("address1", address1);
                    returnIntent.putExtra("address2", address2);
                    returnIntent.putExtra("city", city);
                    returnIntent.putExtra("state", stateName);
                    returnIntent.putExtra("pincode", pincode);
                    returnIntent.putExtra("latitude", Double.parseDouble(latitude));
                    returnIntent.putExtra("langitude", Double.parseDouble(langitude));
                    returnIntent.putExtra("SelectedLocality", addressDs.getSelectedLocality());
                    // finish closes this list so that the caller gets result code 200 with these
                    // extras.
                    myActivity.setResult(200, returnIntent); // Set result code and bundle data for response
                    myActivity.finish();
                }
            });

            // A final copy so the anonymous listener can anchor the popup to this row's menu icon.
            final ViewHolder finalHolder = holder;
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // mis-clicking prevention, using threshold of 500 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Stored in the field, not a local, because the menu handler and the delete
                    // dialog read it later, after this method returns.
                    index = Integer.parseInt(v.getTag().toString().trim());

                    // Above API level 10 a themed popup anchored to the icon is used; on older
                    // levels the activity's options menu opens instead.
                    if (Build.VERSION.SDK_INT > 10) {

                        ContextThemeWrapper ctw = new ContextThemeWrapper(myActivity, R.style.PopupMenu);
                        PopupMenu popup = new PopupMenu(ctw, finalHolder.menu);//Creating the instance of PopupMenu
                        popup.getMenuInflater().inflate(R.menu.edit_delete_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // Items are matched by their displayed title, so the titles in
                                // edit_delete_menu must read exactly Edit or Delete for either
                                // branch to run.
                                if (item.getTitle().equals("Edit")) {

                                    AddressModel addressDs = addressList.get(index);

                                    int addressId = addressDs.getAddressId();
                                    String title = addressDs.getAddressTitle();
                                    String firstName = addressDs.getFirstName();
                                    String lastName = addressDs.getLastName();
                                    String mobileNo = addressDs.getMobileNo();
                                    String address1 = addressDs.getAddress1();
                                    String address2 = addressDs.getAddress2();
                                    String selectedLocation = addressDs.getSelectedLocality();
                                    double lat = addressDs.getLatitude();
                                    double lang = addressDs.getLangitude();
                                    String pincode = addressDs.getPincode();

                                    // Uses different keys from the result intent above: firstName
                                    // and lastName sent separately, and lat and lang in place of
                                    // latitude and langitude.
                                    Intent i = new Intent(mContext, AddDeliveryAddressActivity.class);
                                    // The flag lets startActivity work when mContext is not an
                                    // activity context.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("addressId", addressId);
                                    i.putExtra("title", title);
                                    i.putExtra("firstName", firstName);
                                    i.putExtra("lastName", lastName);
                                    i.putExtra("mobileNo", mobileNo);
                                    i.putExtra("address1", address1);
                                    i.putExtra("address2", address2);
                                    i.putExtra("selectedLocation", selectedLocation);
                                    i.putExtra("lat", lat);
                                    i.putExtra("lang", lang);
                                    i.putExtra("pincode", pincode);

                                    mContext.startActivity(i);

                                } else if (item.getTitle().equals("Delete")) {

                                    // Deleting waits for a Yes. setCancelable(false) stops the
                                    // back button from closing the dialog.
                                    new AlertDialog.Builder(myActivity).setTitle("Alert")
                                            .setMessage("Are you sure you want to delete?")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                    dialog.dismiss();

                                                    // The id is read from index at the moment Yes is
                                                    // tapped. It is stored in the field because
                                                    // deleteSchoolStoreAddressById sends it from there.
                                                    addressId = addressList.get(index).getAddressId();
                                                    deleteCustomerAddress();
                                                }
                                            })
                                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            }).show();

                                }
                                // Returns true for every item, including a title that matched
                                // neither branch.
                                return true;
                            }
                        });
                        popup.show();//showing popup menu
                    } else {
                        // Fallback for API level 10 and below: the activity's own options menu
                        // opens, and this listener sets no edit or delete handler.
                        myActivity.openOptionsMenu();
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The tags are reset on each bind so that recycled listeners act on the row now shown.
        holder.useThisAddress.setTag(pos);
        holder.menu.setTag(pos);

        if (isAtDelivery) {
            holder.useThisAddress.setVisibility(View.VISIBLE);
        } else {
            holder.useThisAddress.setVisibility(View.GONE);
        }

        // This label is hidden on every row; nothing in this method shows it.
        holder.deliveringNotHere.setVisibility(View.GONE);

        final String addressTitle = addressList.get(pos).getAddressTitle();
        final String selectedLocality = addressList.get(pos).getSelectedLocality();
        String address1 = addressList.get(pos).getAddress1();
        final String address2 = addressList.get(pos).getAddress2();
        String cityName = addressList.get(pos).getCityName();
        final String pincode = addressList.get(pos).getPincode();

        final String name = addressList.get(pos).getFirstName() + " " + addressList.get(pos).getLastName();
        final String mobile = addressList.get(pos).getMobileNo();

        // Each field counts as missing when it is null, empty, or the text "null" in any case, and
        // its view is then hidden.
        if (addressTitle != null && addressTitle.length() > 0 && !addressTitle.equalsIgnoreCase("null")) {
            holder.personName.setText(addressTitle);
            holder.personName.setVisibility(View.VISIBLE);
        } else {
            holder.personName.setText("");
            holder.personName.setVisibility(View.GONE);
        }

        // The mobile view shows the name, a dash, then the number, e.g. "X Y - 12345". If there is
        // no number, the name is hidden as well.
        if (mobile != null && mobile.length() > 0 && !mobile.equalsIgnoreCase("null")) {
            holder.mobileNo.setText(name + " - " + mobile);
            holder.mobileNo.setVisibility(View.VISIBLE);
        } else {
            holder.mobileNo.setVisibility(View.GONE);
        }

        if (selectedLocality != null && selectedLocality.length() > 0 && !selectedLocality.equalsIgnoreCase("null")) {

            String nearestLocation = selectedLocality;
            // Only the text before the first comma is shown, so "Park Road, Sector 5, Town" shows
            // as "Park Road".
            if (nearestLocation.indexOf(",") > -1) {
                int index = nearestLocation.indexOf(",");

                nearestLocation = nearestLocation.substring(0, index);
            }
            holder.nearestAddress.setText(nearestLocation);
            holder.nearestAddress.setVisibility(View.VISIBLE);
        } else {
            holder.nearestAddress.setVisibility(View.GONE);
        }

        if (address1 != null && address1.length() > 0 && !address1.equalsIgnoreCase("null")) {
            // The second line is added only when the first exists, so "12 Main St" and "Flat 3"
            // give "12 Main St, Flat 3". A second line on its own hides the view.
            if (address2 != null && address2.length() > 0 && !address2.equalsIgnoreCase("null")) {
                address1 += ", " + address2;
            }
            holder.address.setText(address1);
            holder.address.setVisibility(View.VISIBLE);
        } else {
            holder.address.setVisibility(View.GONE);
        }

        if (cityName != null && cityName.length() > 0 && !cityName.equalsIgnoreCase("null")) {
            // City and pin code follow the same rule: "Town" and "411001" give "Town, 411001", and
            // a pin code without a city hides the view.
            if (pincode != null && pincode.length() > 0 && !pincode.equalsIgnoreCase("null")) {
                cityName += ", " + pincode;
            }
            holder.city.setText(cityName);
            holder.city.setVisibility(View.VISIBLE);
        } else {
            holder.city.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is inflated.
     */
    public static class ViewHolder {
        public TextView personName;
        public TextView mobileNo;
        public TextView address;
        public TextView nearestAddress;
        public TextView city;
        public TextView useThisAddress;
        public TextView deliveringNotHere;
        public ImageView menu;
    }

    /**
     * Deletes only when the active network exists, is available and is connected. Otherwise only a
     * toast appears and addressId keeps its value.
     */
    public final void deleteCustomerAddress() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            
                deleteSchoolStoreAddressById();
            
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    public final void deleteSchoolStoreAddressById()
    {
        // Shows the spinner only if it is hidden, so calling this again does not show it twice.
        if (null != mProgressbar && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Falls back to "0" when no enrollment id is stored, and the request sends that value
        // unchanged.
        String enrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("StudentEnrollmentID", enrollmentId);
        // addressId must already be set when this runs; the delete confirm handler sets it before
        // calling.
        requestParams.put("SchoolStoreStudentAddressDetailsID", String.valueOf(addressId));
        requestParams.put("apikey", Utility.getSchoolApiKey(mContext));

        // The call is asynchronous. Both callbacks hide the spinner first, so it does not stay up
        // after a reply or a failure.
        Call<String> call = ApiClient.getClient1(mContext).create(ApiInterface.class).DeleteSchoolStoreAddressById(requestParams);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // The body text is shown as a toast as it arrives. The list is then fetched again
                // from the server; the row is not removed locally.
                if (null != response && null != response.body()) {
                    String dealSold = response.body();
                    Toast.makeText(mContext, dealSold, Toast.LENGTH_SHORT).show();

                    getAddresses();
                } else {
                    // A missing body is handled as a failure: the shared alert appears and nothing
                    // is reloaded.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(myActivity);
            }
        });

    }

    /**
     * Same network check as for deleting. When offline the list and both views stay as they are.
     */
    public final void getAddresses() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
               
                getSchoolStoreAddresses();
               
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    public final void getSchoolStoreAddresses() {
        if (null != mProgressbar && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // The default "0" parses to 0. A stored value that is not an integer makes
        // Integer.parseInt throw.
        String enrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");

        Call<ArrayList<AddressModel>> call = ApiClient.getClient1(mContext).create(ApiInterface.class).GetSchoolStoreAddresses(Integer.parseInt(enrollmentId), Utility.getSchoolApiKey(mContext));

        call.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (null != response && null != response.body()) {
                    // Empties the list object the field holds (at first the one given to the
                    // constructor), then points the field at the list from the server.
                    addressList.clear();
                    addressList = response.body();

                    // An empty list hides the ListView and shows the no-data layout; any other
                    // list does the reverse.
                    if (addressList.size() > 0) {
                        mAddress.setVisibility(View.VISIBLE);
                        mNoDataRL.setVisibility(View.GONE);
                    } else {
                        mAddress.setVisibility(View.GONE);
                        mNoDataRL.setVisibility(View.VISIBLE);
                    }

                    // Redraws the rows, and getCount now returns the new list's size.
                    notifyDataSetChanged();
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(myActivity);
            }
        });

    }

}
