/*
 * Screen for creating or editing a delivery address. onCreate reads the address id from the intent
 * extras: an edit pre-fills every field from the extras, while a new address takes the parent's
 * address, name and phone from shared preferences. Typing in the locality box shows suggestions
 * from GooglePlacesAutocompleteAdapter, which shares the static placeIds list and the results list
 * with this class. Picking a suggestion fetches its coordinates from Places, then reverse-geocodes
 * them to fill the pincode. Saving validates the fields, checks the network and posts them with
 * Retrofit; a saved address is returned to the caller with result code 200.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.textfield.TextInputLayout;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.GooglePlacesAutocompleteAdapter;
import com.dalbenia.edify.model.AddressModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDeliveryAddressActivity extends AppCompatActivity {
    public static final String TAG = AddDeliveryAddressActivity.class.getName();
    /**
     * Input fields; next() reads and trims them, and every one except the locality must be
     * non-empty before a save.
     */
    public EditText mAddressTitle, mFirstName, mLastName, mMobileNo, mFlat, mStreet, mPincode;
    public AutoCompleteTextView  mLocality;
    public TextInputLayout mAddressTitleTL;
    public Typeface typeface;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    /**
     * title starts as "Home" to match the radio button and the title text set in initializations.
     */
    public String title = "Home", firstName, lastName, mobileNo = "", flat, street, locality, pincode;

    /**
     * -1 marks a new address; onCreate overwrites it with the addressId extra, and it is sent to
     * the server as SchoolStoreStudentAddressDetailsID.
     */
    public int customerAddressDetailsId = -1;
    /**
     * These are static, so coordinates and place ids are shared by every instance and outlive this
     * screen. An edit takes the coordinates from its extras and a new address starts at 0.0.
     */
    public static double lng = 0.0, lat = 0.0;
    public Context context;

    /**
     * Set true only when a suggestion is picked and reset by every text change; nothing in this
     * class reads it.
     */
    public boolean isValidLocality;
    public String address1 = "", address2 = "";
    /**
     * Nothing here assigns isDefault, so it is always sent as its int default of 0.
     */
    public int isDefault;
    public RadioGroup mTitleRGP;
    public RadioButton mHomeRBtn, mWorkRBtn, mOtherBtn;

    /**
     * Text of the last picked suggestion; static, so it outlives this screen.
     */
    public static String area = "";
    /**
     * Suggestion place ids, shared with the autocomplete adapter; the click handler reads placeIds
     * and results at the same position, so entry i of each must describe the same suggestion.
     */
    public static ArrayList<String> placeIds = new ArrayList<>();
    public ArrayList<String> results = new ArrayList<>();
    /**
     * Static reference to the latest instance; the Retrofit callbacks pass it to
     * Utility.showAlertDialog.
     */
    public static Activity myActivity = null;
    /**
     * Both default to "0" when the preference keys are missing.
     */
    public String userId = "0", studentEnrollmentId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        myActivity = AddDeliveryAddressActivity.this;
        context = getApplicationContext();
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        getSupportActionBar().setTitle("Add Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Bundle.getInt returns 0 for a missing key, and initializations treats any id above -1 as
        // an edit, so only an explicit negative id gives the new-address path. getExtras() must
        // not be null here.
        customerAddressDetailsId = getIntent().getExtras().getInt("addressId");

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        // The user and enrolment ids come from preferences before initializations runs, because
        // the new-address path reads the same preferences.
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        // Views, listeners and pre-filled values are set up only after the ids above are known.
        initializations();
    }

    public final void initializations() {

        mProgressbar = new TransparentProgressDialog(AddDeliveryAddressActivity.this,
                R.drawable.spinner_loading_imag);

        mTitleRGP           = (RadioGroup) findViewById(R.id.rgp_title_address);
        mHomeRBtn           = (RadioButton) findViewById(R.id.rbtn_home);
        mWorkRBtn           = (RadioButton) findViewById(R.id.rbtn_work);
        mOtherBtn           = (RadioButton) findViewById(R.id.rbtn_other);
        mAddressTitleTL     = (TextInputLayout) findViewById(R.id.fl_title_address);
        mAddressTitle       = (EditText) findViewById(R.id.edt_title_address);
        mFirstName          = (EditText) findViewById(R.id.edt_first_name_address);
        mLastName           = (EditText) findViewById(R.id.edt_last_name_address);
        mMobileNo           = (EditText) findViewById(R.id.edt_mobileno_address);
        mFlat               = (EditText) findViewById(R.id.edt_flat_address);
        mStreet             = (EditText) findViewById(R.id.edt_street_address);
        mLocality = (AutoCompleteTextView) findViewById(R.id.edt_location_address);
        // The watcher is attached before the edit branch fills the locality box, so that
        // programmatic setText also passes through it.
        mLocality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new address loses its coordinates once the locality is edited by hand
                if (customerAddressDetailsId <= 0) {
                    lng = 0;
                    lat = 0;
                }
                // Runs on every change, including the setText in the suggestion click handler,
                // which is why that handler sets the flag to true only after its setText.
                isValidLocality = false;
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPincode            = (EditText) findViewById(R.id.edt_pincode_address);

        mAddressTitle.setTypeface(typeface);
        mFirstName.setTypeface(typeface);
        mLastName.setTypeface(typeface);
        mMobileNo.setTypeface(typeface);
        mFlat.setTypeface(typeface);
        mStreet.setTypeface(typeface);
        mLocality.setTypeface(typeface);
        mPincode.setTypeface(typeface);



        // Defaults for a new address: title "Home" with the free-text title box hidden; the box
        // appears only for "Other".
        mAddressTitle.setText("Home");
        mAddressTitleTL.setVisibility(View.GONE);

        if (customerAddressDetailsId > -1) {
            Bundle mBundle = getIntent().getExtras();
            title = mBundle.getString("title");
            firstName = mBundle.getString("firstName");
            lastName = mBundle.getString("lastName");
            mobileNo = mBundle.getString("mobileNo");
            address1 = mBundle.getString("address1");
            address2 = mBundle.getString("address2");
            locality = mBundle.getString("selectedLocation");
            lat = mBundle.getDouble("lat");
            lng = mBundle.getDouble("lang");
            pincode = mBundle.getString("pincode");

            // The raw title is shown first; Home or Work, matched without regard to case, is then
            // rewritten to its fixed spelling and its radio button checked. Any other title keeps
            // its text and opens the title box.
            mAddressTitle.setText(title);
            mFlat.setText(address1);
            mStreet.setText(address2);
            mFirstName.setText(firstName);
            mLastName.setText(lastName);
            mMobileNo.setText(mobileNo);

            if (title.equalsIgnoreCase("Home")) {
                mHomeRBtn.setChecked(true);
                mAddressTitle.setText("Home");
            } else if (title.equalsIgnoreCase("Work")) {
                mWorkRBtn.setChecked(true);
                mAddressTitle.setText("Work");
            } else {
                mOtherBtn.setChecked(true);
                mAddressTitleTL.setVisibility(View.VISIBLE);

            }

            // A null, empty or literal "null" (any case) pincode is shown as an empty field.
            if ((pincode != null) && (pincode.length() > 0) && (!pincode.equalsIgnoreCase("null")))
                mPincode.setText(pincode);
            else mPincode.setText("");


            if ((locality != null) && (locality.length() > 0) && (!locality.equalsIgnoreCase("null")))
                mLocality.setText(locality);
            else mLocality.setText("");

        } else {
            // A new address starts at 0,0 and is filled from the parent details in preferences.
            lat = 0;
            lng = 0;
            getAddressOfStudent();
        }

        // Checking a button overwrites the title text. "Other" clears it and focuses the box, so
        // next() refuses to save until a title is typed.
        mTitleRGP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                mAddressTitleTL.setVisibility(View.GONE);
                if (i == R.id.rbtn_home) {
                    mAddressTitle.setText("Home");
                } else if (i == R.id.rbtn_work) {
                    mAddressTitle.setText("Work");
                } else if (i == R.id.rbtn_other) {
                    mAddressTitleTL.setVisibility(View.VISIBLE);
                    mAddressTitle.setText("");
                    mAddressTitle.requestFocus();
                }
            }
        });

        // The adapter gets the same list objects this class reads from, so it fills them in place
        // as the user types.
        mLocality.setAdapter(new GooglePlacesAutocompleteAdapter(context, R.layout.item_textview, placeIds, results));
        mLocality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The guard covers an empty list; any exception in the handler, such as a
                    // position past the end of a list, is caught and ignored, leaving the field
                    // unchanged.
                    if (placeIds.size() > 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mLocality.getWindowToken(), 0);

                        String areaName = results.get(position);
                        area = areaName;
                        // This setText fires the watcher, which resets isValidLocality and, for a
                        // new address, zeroes the coordinates; getLatLng later replaces them.
                        mLocality.setText(areaName);
                        mLocality.setSelection(0);
                        isValidLocality = true;
                        // Coordinates arrive asynchronously, so a save made before the callback
                        // sends the zeroed or previous values.
                        getLatLng(placeIds.get(position));




                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Asks Places for only the id, name and coordinates of the chosen place. On success the static
     * lat/lng are overwritten and the pincode is looked up from them; on failure nothing changes.
     */
    public final void getLatLng(String placeId) {
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
        // A new PlacesClient is created for each lookup.
        PlacesClient placesClient = Places.createClient(context);
        placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse response) {
                Place place = response.getPlace();
                LatLng latLng = place.getLatLng();
                lat = latLng.latitude;
                lng = latLng.longitude;

                getAddressFromLocation(lat, lng);


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
            }
        });
    }

    /**
     * Reverse-geocodes one result and uses only its postal code. The pincode field is overwritten
     * only when a code is found, so a lookup with no match leaves any typed pincode in place.
     */
    public final void getAddressFromLocation(double latitude, double longitude) {
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Geocoder.getFromLocation is a blocking call made on the thread that runs the success
            // listener; an IOException, such as no connection to the geocoding service, is logged
            // and the field is left unchanged.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                if (address != null) {
                    String pincode = address.getPostalCode();
                    if (pincode != null) {
                        mPincode.setText(pincode);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable connect to Geocoder", e);
        }
    }

    /**
     * Pre-fills a new address from the parent details in preferences; the last name and street are
     * left empty.
     */
    public final void getAddressOfStudent() {

        new MyClassBoardDB(AddDeliveryAddressActivity.this);
        String address = "", fatherName = "", motherName = "", fatherPhone = "", motherPhone = "";
        address = mSharedPref.getString("Parent_address", "");
        fatherName = mSharedPref.getString("Father_name", "");
        motherName = mSharedPref.getString("Mother_name", "");
        fatherPhone = mSharedPref.getString("Father_phone", "");
        motherPhone = mSharedPref.getString("Mother_phone", "");

        // Null, empty or "null" values are treated as missing and shown as empty fields.
        if ((address != null) && (address.length() > 0) && (!address.equalsIgnoreCase("null")))
            mFlat.setText(address);
        else mFlat.setText("");

        // The mother's name is used when the father's is missing; for example, an empty
        // Father_name and a non-empty Mother_name put the mother's name in First Name, and if both
        // are missing the field is cleared.
        if ((fatherName == null) || (fatherName.length() == 0) || (fatherName.equalsIgnoreCase("null")))
            fatherName = motherName;
        if ((fatherName != null) && (fatherName.length() > 0) && (!fatherName.equalsIgnoreCase("null")))
            mFirstName.setText(fatherName);
        else mFirstName.setText("");

        // The mother's phone fills in for a missing father's phone, so Mobile is empty only when
        // both are missing.
        if ((fatherPhone == null) || (fatherPhone.length() == 0) || (fatherPhone.equalsIgnoreCase("null")))
            fatherPhone = motherPhone;
        if ((fatherPhone != null) && (fatherPhone.length() > 0) && (!fatherPhone.equalsIgnoreCase("null")))
            mMobileNo.setText(fatherPhone);
        else mMobileNo.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // A progress dialog still showing is dismissed when the activity stops.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_icon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen without setting a result.
            case android.R.id.home:
                AddDeliveryAddressActivity.this.finish();
                return true;
            case R.id.action_save:
                // Save runs validation and, if it passes, the network request.
                next();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Trims every field and saves only when all except the locality are non-empty. Otherwise only
     * the first empty field, in the order listed, gets a toast; for example, an empty title and an
     * empty last name show only "Enter Address Title".
     */
    public void next() {
        title = mAddressTitle.getText().toString().trim();
        firstName = mFirstName.getText().toString().trim();
        lastName = mLastName.getText().toString().trim();
        mobileNo = mMobileNo.getText().toString().trim();
        flat = mFlat.getText().toString().trim();
        street = mStreet.getText().toString().trim();
        locality = mLocality.getText().toString().trim();//Google location
        pincode = mPincode.getText().toString().trim();

        if (title.length() > 0 && firstName.length() > 0 && lastName.length() > 0 && mobileNo.length() > 0
                && flat.length() > 0 && street.length() > 0  && pincode.length() > 0) {
            // The flat and street become the address1 and address2 values sent to the server.
            address1 = flat;
            address2 = street;
            addAddress();
        } else {
            if (title.length() == 0)
                Toast.makeText(getApplicationContext(), "Enter Address Title", Toast.LENGTH_SHORT).show();
            else if (firstName.length() == 0)
                Toast.makeText(getApplicationContext(), "Enter First Name", Toast.LENGTH_SHORT).show();
            else if (lastName.length() == 0)
                Toast.makeText(getApplicationContext(), "Enter Last Name", Toast.LENGTH_SHORT).show();
            else if (mobileNo.length() == 0)
                Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
            else if (flat.length() == 0)
                Toast.makeText(getApplicationContext(), "Enter Flat/House/Office No", Toast.LENGTH_SHORT).show();
            else if (street.length() == 0)
                Toast.makeText(getApplicationContext(), "Enter Street/Society/Office Name", Toast.LENGTH_SHORT).show();
            else if (pincode.length() == 0)
                Toast.makeText(getApplicationContext(), "Enter Pincode", Toast.LENGTH_SHORT).show();
        }


    }


    public final void addAddress() {
        // When there is no active, available and connected network, a toast is shown and nothing
        // is sent.
        final ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (!(mConnectivityManager.getActiveNetworkInfo() != null
                && mConnectivityManager.getActiveNetworkInfo().isAvailable()
                && mConnectivityManager.getActiveNetworkInfo().isConnected())) {
            Toast.makeText(getApplicationContext(), "Check your Network Connection",
                    Toast.LENGTH_LONG).show();
        } else
            saveSchoolStoreAddresses();
    }

    public final void saveSchoolStoreAddresses() {
        // Shown only if not already visible, so repeated taps don't stack dialogs; the callbacks
        // dismiss it.
        if((mProgressbar != null) && (!mProgressbar.isShowing()))
        mProgressbar.show();

        // This local value, read again from preferences with default "0", shadows the field and is
        // the one sent.
        String studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        // The city id and state id are always sent as "0", and the middle name and Locality as
        // empty strings; the place text travels as selectedLocation.
        String cityId = "0";
        String stateId = "0";
        String middleName = "";

        HashMap<String,String> params = new HashMap<String, String>();

        params.put("Address1",address1);
        params.put("Address2",address2);
        params.put("CityID",String.valueOf(cityId));
        params.put("StateId",String.valueOf(stateId));
        params.put("Pincode",pincode);
        params.put("Mobile",mobileNo);
        params.put("FirstName",firstName);
        params.put("MiddleName",middleName);
        params.put("LastName",lastName);
        params.put("IsDefault",String.valueOf(isDefault));
        params.put("StudentEnrollmentID",studentEnrollmentId);
        // -1 for a new address, otherwise the id of the address being edited.
        params.put("SchoolStoreStudentAddressDetailsID",String.valueOf(customerAddressDetailsId));
        params.put("Locality","");
        // Sends the static coordinates as they stand at save time: 0.0 for a new address whose
        // locality was typed by hand or never resolved.
        params.put("Latitude", String.valueOf(lat));
        params.put("Langitude", String.valueOf(lng));
        params.put("AddressTitle", title);
        params.put("selectedLocation", locality);
        String schoolApiKey = Utility.getSchoolApiKey(context);
        params.put("apikey", schoolApiKey);

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<ArrayList<AddressModel>> call = apiInterface.SaveSchoolStoreAddresses(params);
        call.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {

                // Retrofit delivers onResponse for any HTTP status; body() is null for non-success
                // codes, which falls to the alert below.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if(response != null && response.body() != null) {
                    ArrayList<AddressModel> list = response.body();

                    // Only the first returned address is used; its fields are copied into the
                    // result intent with the same keys the caller reads.
                    if ((list != null) && (list.size() > 0)) {
                        Toast.makeText(getApplicationContext(), "Address Added Successfully", Toast.LENGTH_SHORT).show();
                        AddressModel addressModel = list.get(0);
                        int addressId = addressModel.getAddressId();
                        String addressTitle1 = addressModel.getAddressTitle();
                        String fullName = addressModel.getFirstName() + " " + addressModel.getLastName();
                        String mobileNo = addressModel.getMobileNo();
                        String address1 = addressModel.getAddress1();
                        String address2 = addressModel.getAddress2();
                        String city = addressModel.getCityName();
                        String state = addressModel.getStateName();
                        String pincode = addressModel.getPincode();
                        String latitude = "" + addressModel.getLatitude();
                        String langitude = "" + addressModel.getLangitude();
                        Intent mIntent = new Intent();
                        mIntent.putExtra("addressId", addressId);
                        mIntent.putExtra("title", addressTitle1);
                        mIntent.putExtra("name", fullName);
                        mIntent.putExtra("mobileNo", mobileNo);
                        mIntent.putExtra("address1", address1);
                        mIntent.putExtra("address2", address2);
                        mIntent.putExtra("city", city);
                        mIntent.putExtra("state", state);
                        mIntent.putExtra("pincode", pincode);
                        // The coordinates are turned into text and parsed back to double for the
                        // extras.
                        mIntent.putExtra("latitude", Double.parseDouble(latitude));
                        mIntent.putExtra("langitude", Double.parseDouble(langitude));
                        mIntent.putExtra("SelectedLocality", addressModel.getSelectedLocality());
                        // Result code 200 marks a saved address; leaving through the up arrow sets
                        // no result.
                        AddDeliveryAddressActivity.this.setResult(200, mIntent);
                        AddDeliveryAddressActivity.this.finish();
                    } else {
                        // An empty list means the server saved nothing; the screen stays open so
                        // the user can retry.
                        Toast.makeText(getApplicationContext(), "Address not saved", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }


            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                // Network or parsing failures dismiss the dialog and show the same alert as an
                // empty body.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only hides the dialog; the request keeps running and its callback can still
        // finish the screen.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}
