/*
 * Shows a student's school bus pickup and drop details, fetched from a Retrofit API, and lets the
 * user open live tracking for a trip. onActivityCreated reads the student's IDs from
 * SharedPreferences and calls setUpIds, which binds the views and then calls transportDetails;
 * that method checks connectivity and calls getStudentTransportInfo. The callback fills a pickup
 * card and a drop card, and for each trip decides whether to show a live or a parked "TRACK" link.
 * A link is live when the current time lies between 3 hours before and 4 hours after the scheduled
 * time. When a trip is in that window, the callback stores its track value in preferences, and
 * onClick later reads it back to start BusTrackingActivity. onResume refreshes the clock and sends
 * the request again, so the request goes out twice on first display: once from setUpIds and once
 * from onResume.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.BusTrackingActivity;
import com.dalbenia.edify.activity.TransportNotificationsActivity;
import com.dalbenia.edify.model.TransportModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransportInfoFragment extends Fragment implements View.OnClickListener{

	/**
	 * The editor writes PickupTrackURLKey, DropTrackURLKey and the matching route IDs. onClick
	 * reads these keys back, so the track links depend on values written by an earlier response.
	 */
	public SharedPreferences mSharedPref;
	public SharedPreferences.Editor mEditor;
	/**
	 * These are filled in onActivityCreated. mStudentEnrollmentID and mClassId must hold integer
	 * strings, because getStudentTransportInfo passes them to Integer.parseInt, which throws
	 * NumberFormatException on null or non-numeric text.
	 */
	public String mUserId, mClassId, mStudentEnrollmentID, mAcademicId;
	public String mBranchId;
	/**
	 * mDeviceId is reassigned from each transport entry's getTrackUrl while a response is
	 * processed. onClick declares its own local of the same name, read from preferences, and
	 * ignores this field.
	 */
	public String mDeviceId, mRouteID ;
	public Activity activity;
	public Context context;

	public ConnectivityManager conMgr;
	public TransparentProgressDialog mProgressbar;
	/**
	 * Replaced by the response body on each successful call. Index 0 supplies the pickup trip, and
	 * index 1, when present, supplies the drop trip.
	 */
	public ArrayList<TransportModelClass> mTransportList=new ArrayList<TransportModelClass>();
	public LinearLayout pickupLayout, dropLayout, mTransInfoLayout;
	public TextView pickupDetails, dropDetails, pickupTrack, dropTrack, unPickupTrack, unDropTrack, pickupTimeTxt, dropTimeTxt, pickRouteNameTxt,
			dropRouteNameTxt, pickupAddressTxt, dropAddressTxt, pickupBusNumTxt, dropBusNumTxt, pickupDriverContactTxt,pickupDriverContactTxt1,pickupDriverContactTxt2, dropDriverContactTxt,dropDriverContactTxt1,dropDriverContactTxt2,
			noTransportAvailTxt;
	public Typeface fontMuseo;
	/**
	 * Two calendars are set to the same parsed instant so one can be moved back 3 hours and the
	 * other forward 4 hours. With a single calendar, the second add would start from the already
	 * shifted time.
	 */
	public Calendar calander,iCalendar;
	/**
	 * simpleDateFormat2 builds the "yyyy-MM-dd" prefix held in currentDate. The other three parse
	 * that prefix plus a bus time written as "07:30 AM", "07:30AM" or "07.30 AM", and they are
	 * tried in that order.
	 */
	public SimpleDateFormat simpleDateFormat,simpleDateFormat0,simpleDateFormat1,simpleDateFormat2;
	/**
	 * These are epoch milliseconds. For a pickup time of "07:30 AM" today, pickHourBack is 04:30
	 * AM and pickMinuteAfter is 11:30 AM, and currentTime must fall between them, inclusive, for
	 * the live link to show.
	 */
	public long pickHourBack, pickMinuteAfter, dropHourBack, dropMinuteAfter, currentTime;
	/**
	 * Holds only today's date. Bus times from the server carry no date, so this is prepended to
	 * place them on the current day.
	 */
	public String currentDate;
	
	public TransportInfoFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only inflates the layout. Views are looked up later in setUpIds through getView, which
		// is non-null only after this returns.
		return inflater.inflate(R.layout.fragment_transport, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
		setHasOptionsMenu(true);

		activity = getActivity();
		// The application context serves preferences, assets, system services and toasts. The
		// activity is kept separately for dialogs, intents and the progress dialog.
		context = activity.getApplicationContext();

		// createFromAsset throws a runtime exception if the font file is missing from assets, and
		// that would stop setup before any view is bound.
		fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		mEditor = mSharedPref.edit();
		// Each getString defaults to the field's current value. If a key is absent, the field
		// keeps what it held before, which on first creation is null.
		mUserId = mSharedPref.getString("UseridKey", mUserId);
		mClassId = mSharedPref.getString("ClassidKey", mClassId);
		mAcademicId = mSharedPref.getString("academicyearIdKey", mAcademicId);
		mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
		mBranchId = mSharedPref.getString("BranchIdKey", mBranchId);

		// Must come after the IDs above are read, because setUpIds ends by starting the request
		// that uses them.
		setUpIds();
	}

	/**
	 * This needs getView(), so it can only run after onCreateView has returned a view. It sets
	 * currentTime and currentDate, which onResume refreshes before each later request.
	 */
	public final void setUpIds() {

		calander = Calendar.getInstance();
		iCalendar = Calendar.getInstance();

		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
		simpleDateFormat0 = new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.US);
		simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh.mm a", Locale.US);
		simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		currentTime = new Date().getTime();
		currentDate = simpleDateFormat2.format(new Date());

		// This dialog is shown and dismissed around each API call in getStudentTransportInfo.
		mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
		pickupLayout = (LinearLayout) getView().findViewById(R.id.pickup_layout);
		mTransInfoLayout = (LinearLayout) getView().findViewById(R.id.tran_info_linear_layout);
		dropLayout = (LinearLayout) getView().findViewById(R.id.drop_layout);
		pickupDetails = (TextView) getView().findViewById(R.id.pickup_details);
		dropDetails = (TextView) getView().findViewById(R.id.drop_details);
		pickupTrack = (TextView) getView().findViewById(R.id.pickup_track);
		dropTrack = (TextView) getView().findViewById(R.id.drop_track);
		unPickupTrack = (TextView) getView().findViewById(R.id.unpickup_track);
		unDropTrack = (TextView)getView().findViewById(R.id.undrop_track);
		pickupTimeTxt = (TextView) getView().findViewById(R.id.pickup_time_text);
		dropTimeTxt = (TextView) getView().findViewById(R.id.drop_time_text);
		pickRouteNameTxt = (TextView) getView().findViewById(R.id.pickup_route_name_text);
		dropRouteNameTxt = (TextView) getView().findViewById(R.id.drop_route_name_text);
		pickupAddressTxt = (TextView) getView().findViewById(R.id.pickup_address_text);
		dropAddressTxt = (TextView) getView().findViewById(R.id.drop_address_text);
		pickupBusNumTxt = (TextView) getView().findViewById(R.id.pickup_bus_no_text);
		dropBusNumTxt = (TextView) getView().findViewById(R.id.drop_bus_no_text);
		pickupDriverContactTxt = (TextView) getView().findViewById(R.id.pickup_driver_contact_num);
		pickupDriverContactTxt1 = (TextView) getView().findViewById(R.id.pickup_driver_contact_num1);
		pickupDriverContactTxt2 = (TextView) getView().findViewById(R.id.pickup_driver_contact_num2);
		dropDriverContactTxt = (TextView) getView().findViewById(R.id.drop_driver_contact_num);
		dropDriverContactTxt1 = (TextView) getView().findViewById(R.id.drop_driver_contact_num1);
		dropDriverContactTxt2 = (TextView) getView().findViewById(R.id.drop_driver_contact_num2);
		noTransportAvailTxt = (TextView) getView().findViewById(R.id.no_transport_availed_txt);

		pickupTimeTxt.setTypeface(fontMuseo);
		dropTimeTxt.setTypeface(fontMuseo);
		pickRouteNameTxt.setTypeface(fontMuseo);
		dropRouteNameTxt.setTypeface(fontMuseo);
		pickupAddressTxt.setTypeface(fontMuseo);
		dropAddressTxt.setTypeface(fontMuseo);
		pickupBusNumTxt.setTypeface(fontMuseo);
		dropBusNumTxt.setTypeface(fontMuseo);
		pickupDriverContactTxt.setTypeface(fontMuseo);
		pickupDriverContactTxt1.setTypeface(fontMuseo);
		pickupDriverContactTxt2.setTypeface(fontMuseo);
		dropDriverContactTxt.setTypeface(fontMuseo);
		dropDriverContactTxt1.setTypeface(fontMuseo);
		dropDriverContactTxt2.setTypeface(fontMuseo);


		// One underlined SpannableString spanning the whole word is shared by all four track
		// links. The live and parked variants look identical and differ only in what a click does.
		SpannableString content = new SpannableString("TRACK");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		pickupTrack.setText(content);
		dropTrack.setText(content);
		unPickupTrack.setText(content);
		unDropTrack.setText(content);

		pickupTrack.setOnClickListener(this);
		dropTrack.setOnClickListener(this);
		unPickupTrack.setOnClickListener(this);
		unDropTrack.setOnClickListener(this);

		noTransportAvailTxt.setTypeface(fontMuseo);

		// Starts the first request. onResume, which runs after this, sends a second one with a
		// refreshed clock.
		transportDetails();
	}

	@Override
	public void onClick(View v) {
		// The four checks compare view identity, and only one can match a given click. A live link
		// reads the stored track value instead of the current response, so it uses whatever the
		// last in-window response committed.
		if (v == pickupTrack) {
			String mDeviceId=mSharedPref.getString("PickupTrackURLKey","");
			// Both the literal text "null" and an empty value count as unassigned. This covers
			// servers that serialize a missing value as the string "null".
			if(mDeviceId!=null && !mDeviceId.equalsIgnoreCase("null") && !mDeviceId.equalsIgnoreCase("")){
				Intent mMapsIntent = new Intent(activity, BusTrackingActivity.class);
				mMapsIntent.putExtra("DeviceId", mDeviceId);
				startActivity(mMapsIntent);
			}else {
				Constants.showAlertDialog(activity,"Track","This route is not assigned");
			}
		}
		// A parked link appears when a track value exists but the current time is outside the
		// trip's window. It never opens tracking and only shows this fixed message.
		if (v==unPickupTrack){
			Constants.showAlertDialog(activity, "Track Bus", "Bus in parking area.");
		}
		if (v == dropTrack) {
			String mDeviceId=mSharedPref.getString("DropTrackURLKey","");
			if(mDeviceId!=null && !mDeviceId.equalsIgnoreCase("null") && !mDeviceId.equalsIgnoreCase("")){
				Intent mMapsIntent = new Intent(activity, BusTrackingActivity.class);
				mMapsIntent.putExtra("DeviceId", mDeviceId);
				startActivity(mMapsIntent);
			}else {
				Constants.showAlertDialog(activity,"Track","This route is not assigned");
			}
		}

		if(v==unDropTrack){
			Constants.showAlertDialog(activity, "Track Bus", "Bus in parking area.");
		}
	}

	/**
	 * With no active, available and connected network, only a toast is shown and every view keeps
	 * its previous state. No request is sent, and no progress dialog appears.
	 */
	public final void transportDetails() {
		conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			getStudentTransportInfo();
		} else {
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	public final void getStudentTransportInfo() {
		// The dialog is shown only if not already showing, so overlapping calls from setUpIds and
		// onResume do not stack dialogs. Both callbacks dismiss it.
		if (mProgressbar != null && !mProgressbar.isShowing())
			mProgressbar.show();

		ApiInterface mStudentTransportApi = ApiClient.getClient1(context).create(ApiInterface.class);
		// Both IDs are parsed here on every call, before the request is queued. The response is
		// handled in the callback below, and nothing after enqueue waits for it.
		mStudentTransportApi.GetStudentTransportInfo(Integer.parseInt(mStudentEnrollmentID),Integer.parseInt(mClassId),Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<TransportModelClass>>() {
			@Override
			public void onResponse(Call<ArrayList<TransportModelClass>> call, Response<ArrayList<TransportModelClass>> response) {
				if (mProgressbar != null && mProgressbar.isShowing())
				mProgressbar.dismiss();
				// A missing body, such as from an error response, shows the generic alert from
				// Utility and leaves the cards unchanged.
				if (response!=null && response.body()!=null){
					// Clears the old list object before the field is pointed at the new body. Any
					// other holder of the old list sees it emptied.
					mTransportList.clear();
					mTransportList = response.body();
					// An empty list hides both cards and shows the no-transport text.
					// mTransInfoLayout is left at whatever visibility it already had.
					if (mTransportList != null && mTransportList.size()>0){
						mTransInfoLayout.setVisibility(View.VISIBLE);
						noTransportAvailTxt.setVisibility(View.GONE);
						// Exactly one entry: its type decides which cards it fills. "One Way
						// Pickup" fills only the pickup card, "One Way Drop" fills only the drop
						// card, and any other type fills both cards from the same entry.
						if (mTransportList.size()>0&& mTransportList.size()==1){

							if (mTransportList.get(0).getType().equalsIgnoreCase("One Way Pickup")){
								pickupDetails.setText("PickUp Details");
								pickupTimeTxt.setText("Pickup Time:  " + mTransportList.get(0).getBusPickupTime());
								pickRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
								pickupAddressTxt.setText("Pickup Address:  " + mTransportList.get(0).getBusPickupPlace());
								pickupBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
								pickupDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
								// The leading spaces push the two teacher numbers under the first
								// number, which follows the "Incharge Number:" label.
								pickupDriverContactTxt1.setText("                        " +  mTransportList.get(0).getTeacherincharge1mobileno());
								pickupDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());


								try
								{
									// If all three formats fail, both calendars keep the time they
									// held before. The window is then built from an earlier trip
									// or from setup time, not from this entry's time.
									calander.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
									iCalendar.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
								}catch (ParseException e){
									e.printStackTrace();
									try
									{
										calander.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
										iCalendar.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
									}catch (ParseException e5){
										e5.printStackTrace();
										try
										{
											calander.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
											iCalendar.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
										}catch (ParseException e6){
											e6.printStackTrace();
										}

									}
								}

								// The window is asymmetric: it opens 3 hours before the scheduled
								// time and closes 4 hours after it.
								calander.add(Calendar.HOUR,-3);
								pickHourBack = calander.getTime().getTime();

								iCalendar.add(Calendar.HOUR, 4);
								pickMinuteAfter = iCalendar.getTime().getTime();

								mRouteID = mTransportList.get(0).getBusRouteID();
								mDeviceId = mTransportList.get(0).getTrackUrl();

								// No usable track value hides both links. A usable value then
								// chooses the live or parked link by the time window.
								if (null != mDeviceId && mDeviceId.length() > 0
										&& !mDeviceId.equalsIgnoreCase("null")) {
									// Both bounds are inclusive. currentTime is taken in setUpIds
									// and on each resume, so the check is against the time of the
									// latest setup or resume, not the time of this response.
									if( pickHourBack<=currentTime && currentTime <= pickMinuteAfter) {
										mEditor.putString("PickupRouteIDKey",mRouteID);
										mEditor.putString("PickupTrackURLKey",mDeviceId);
										// The commit is synchronous, so the key is already stored
										// when the user can first tap the link made visible below.
										// Outside the window nothing is written, and an older
										// stored value remains.
										mEditor.commit();

										pickupTrack.setVisibility(View.VISIBLE);
										unPickupTrack.setVisibility(View.GONE);
									}else {
										pickupTrack.setVisibility(View.GONE);
										unPickupTrack.setVisibility(View.VISIBLE);
									}
								} else {
									pickupTrack.setVisibility(View.GONE);
									unPickupTrack.setVisibility(View.GONE);
								}
								pickupLayout.setVisibility(View.VISIBLE);
								// The drop card is hidden because this entry describes a
								// pickup-only trip.
								dropLayout.setVisibility(View.GONE);
							}
							else if (mTransportList.get(0).getType().equalsIgnoreCase("One Way Drop")){
								dropDetails.setText("Drop Details");
								dropTimeTxt.setText("Drop Time:  " + mTransportList.get(0).getBusDropTime());
								dropRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
								dropAddressTxt.setText("Drop Address:  " + mTransportList.get(0).getBusPickupPlace());
								dropBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
								dropDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
								dropDriverContactTxt1.setText("                        " +  mTransportList.get(0).getTeacherincharge1mobileno());
								dropDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());


								try
								{
									// Uses getBusDropTime, not the pickup time, because this
									// branch builds the drop window.
									calander.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
									iCalendar.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
								}catch (ParseException e){
									e.printStackTrace();
									try
									{
										calander.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
										iCalendar.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
									}catch (ParseException e5){
										e5.printStackTrace();
										try
										{
											calander.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
											iCalendar.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
										}catch (ParseException e6){
											e6.printStackTrace();
										}

									}
								}

								calander.add(Calendar.HOUR,-3);
								dropHourBack = calander.getTime().getTime();

								iCalendar.add(Calendar.HOUR, 4);
								dropMinuteAfter = iCalendar.getTime().getTime();
                                mRouteID = mTransportList.get(0).getBusRouteID();
                                mDeviceId = mTransportList.get(0).getTrackUrl();

								if (null != mDeviceId && mDeviceId.length() > 0
										&& !mDeviceId.equalsIgnoreCase("null")) {
									// Same inclusive check as the pickup window, applied to the
									// drop bounds and the same currentTime snapshot.
									if( dropHourBack<=currentTime && currentTime <= dropMinuteAfter) {
										mEditor.putString("DropRouteIDKey",mRouteID);
										mEditor.putString("DropTrackURLKey",mDeviceId);
										mEditor.commit();

										dropTrack.setVisibility(View.VISIBLE);
										unDropTrack.setVisibility(View.GONE);
									}else {
										dropTrack.setVisibility(View.GONE);
										unDropTrack.setVisibility(View.VISIBLE);
									}
								} else {
									dropTrack.setVisibility(View.GONE);
									unDropTrack.setVisibility(View.GONE);
								}
								pickupLayout.setVisibility(View.GONE);
								// Only the drop card is shown for a drop-only entry.
								dropLayout.setVisibility(View.VISIBLE);
							} else {
								// For a round-trip entry, both cards show the same route, bus and
								// contact numbers. Only the time lines differ.
								pickupDetails.setText("PickUp Details");
								pickupTimeTxt.setText("Pickup Time:  " + mTransportList.get(0).getBusPickupTime());
								pickRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
								pickupAddressTxt.setText("Pickup Address:  " + mTransportList.get(0).getBusPickupPlace());
								pickupBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
								pickupDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
								pickupDriverContactTxt1.setText("                        " +  mTransportList.get(0).getTeacherincharge1mobileno());
								pickupDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());

								dropDetails.setText("Drop Details");
								dropTimeTxt.setText("Drop Time:  " + mTransportList.get(0).getBusDropTime());
								dropRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
								dropAddressTxt.setText("Drop Address:  " + mTransportList.get(0).getBusPickupPlace());
								dropBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
								dropDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
								dropDriverContactTxt1.setText("                        " +  mTransportList.get(0).getTeacherincharge1mobileno());
								dropDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());

								// The pickup window is computed and applied first. The calendars
								// are then reused for the drop window, so these two steps must
								// stay in this order.
								try
								{
									calander.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
									iCalendar.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
								}catch (ParseException e){
									e.printStackTrace();
									try
									{
										calander.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
										iCalendar.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
									}catch (ParseException e5){
										e5.printStackTrace();
										try
										{
											calander.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
											iCalendar.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
										}catch (ParseException e6){
											e6.printStackTrace();
										}

									}
								}

								calander.add(Calendar.HOUR,-3);
								pickHourBack = calander.getTime().getTime();

								iCalendar.add(Calendar.HOUR, 4);
								pickMinuteAfter = iCalendar.getTime().getTime();

								mRouteID = mTransportList.get(0).getBusRouteID();
								// Both trips in a single entry share one track value, so both
								// stored keys receive the same value when each trip is within its
								// window.
								mDeviceId = mTransportList.get(0).getTrackUrl();

								if (null != mDeviceId && mDeviceId.length() > 0
										&& !mDeviceId.equalsIgnoreCase("null")) {
									if( pickHourBack<=currentTime && currentTime <= pickMinuteAfter) {
										mEditor.putString("PickupRouteIDKey",mRouteID);
										mEditor.putString("PickupTrackURLKey",mDeviceId);
										mEditor.commit();
										pickupTrack.setVisibility(View.VISIBLE);
										unPickupTrack.setVisibility(View.GONE);

									}else {
										unPickupTrack.setVisibility(View.VISIBLE);
										pickupTrack.setVisibility(View.GONE);
									}
								} else {
									unPickupTrack.setVisibility(View.GONE);
									pickupTrack.setVisibility(View.GONE);
								}

								// Overwrites the calendars' pickup-based times. Both window bounds
								// are set again from the drop time before use.
								try
								{
									calander.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
									iCalendar.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
								}catch (ParseException e){
									e.printStackTrace();
									try
									{
										calander.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
										iCalendar.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
									}catch (ParseException e5){
										e5.printStackTrace();
										try
										{
											calander.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
											iCalendar.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusDropTime()));
										}catch (ParseException e6){
											e6.printStackTrace();
										}

									}
								}
								calander.add(Calendar.HOUR,-3);
								dropHourBack = calander.getTime().getTime();

								iCalendar.add(Calendar.HOUR, 4);
								dropMinuteAfter = iCalendar.getTime().getTime();

								mRouteID = mTransportList.get(0).getBusRouteID();
								mDeviceId = mTransportList.get(0).getTrackUrl();

								if (null != mDeviceId && mDeviceId.length() > 0
										&& !mDeviceId.equalsIgnoreCase("null")) {
									if( dropHourBack<=currentTime && currentTime <= dropMinuteAfter) {
										mEditor.putString("DropRouteIDKey",mRouteID);
										mEditor.putString("DropTrackURLKey",mDeviceId);

										mEditor.commit();
										dropTrack.setVisibility(View.VISIBLE);
										unDropTrack.setVisibility(View.GONE);
									}else {
										unDropTrack.setVisibility(View.VISIBLE);
										dropTrack.setVisibility(View.GONE);
									}
								} else {
									unDropTrack.setVisibility(View.GONE);
									dropTrack.setVisibility(View.GONE);
								}

								pickupLayout.setVisibility(View.VISIBLE);
								// Both cards are shown because this one entry covers both
								// directions.
								dropLayout.setVisibility(View.VISIBLE);
							}
						}
						else {
							// This label is "Pickup Details", while the single-entry branches use
							// "PickUp Details".
							pickupDetails.setText("Pickup Details");
							pickupTimeTxt.setText("Pickup Time:  " + mTransportList.get(0).getBusPickupTime());
							pickRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
							pickupAddressTxt.setText("Pickup Address:  " + mTransportList.get(0).getBusPickupPlace());
							pickupBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
							pickupDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
							pickupDriverContactTxt1.setText("                         " +  mTransportList.get(0).getTeacherincharge1mobileno());
							pickupDriverContactTxt2.setText("                         " + mTransportList.get(0).getTeacherincharge2mobileno());

							dropDetails.setText("Drop Details");
							dropTimeTxt.setText("Drop Time:  " + mTransportList.get(1).getBusDropTime());
							dropRouteNameTxt.setText("Route Name:  " + mTransportList.get(1).getBusRouteName());
							dropAddressTxt.setText("Drop Address:  " + mTransportList.get(1).getBusPickupPlace());
							dropBusNumTxt.setText("Bus No:  " + mTransportList.get(1).getBusNumber());
							dropDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(1).getBusDriverContactNo());
							dropDriverContactTxt1.setText("                        " +  mTransportList.get(1).getTeacherincharge1mobileno());
							dropDriverContactTxt2.setText("                        " + mTransportList.get(1).getTeacherincharge2mobileno());

							// These visibilities are set again by the window checks below, so the
							// final state depends only on those checks.
							pickupTrack.setVisibility(View.VISIBLE);
							dropTrack.setVisibility(View.VISIBLE);



							try
							{
								calander.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
								iCalendar.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
							}catch (ParseException e){
								e.printStackTrace();
								try
								{
									calander.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
									iCalendar.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
								}catch (ParseException e5){
									e5.printStackTrace();
									try
									{
										calander.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
										iCalendar.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(0).getBusPickupTime()));
									}catch (ParseException e6){
										e6.printStackTrace();
									}
								}
							}
							calander.add(Calendar.HOUR,-3);
							pickHourBack = calander.getTime().getTime();

							iCalendar.add(Calendar.HOUR, 4);
							pickMinuteAfter = iCalendar.getTime().getTime();

							// Pickup route and track come from entry 0. The drop block below uses
							// entry 1, so each trip can point to a different bus.
							mRouteID = mTransportList.get(0).getBusRouteID();
							mDeviceId = mTransportList.get(0).getTrackUrl();

							if (null != mDeviceId && mDeviceId.length() > 0
									&& !mDeviceId.equalsIgnoreCase("null")) {
								if( pickHourBack<=currentTime && currentTime <= pickMinuteAfter) {
									mEditor.putString("PickupRouteIDKey",mRouteID);
									mEditor.putString("PickupTrackURLKey",mDeviceId);
									mEditor.commit();
									pickupTrack.setVisibility(View.VISIBLE);
									unPickupTrack.setVisibility(View.GONE);
								}else {
									unPickupTrack.setVisibility(View.VISIBLE);
									pickupTrack.setVisibility(View.GONE);
								}
							} else {
								unPickupTrack.setVisibility(View.GONE);
								pickupTrack.setVisibility(View.GONE);
							}



							try
							{
								// The drop window is built from entry 1's drop time, not entry
								// 0's.
								calander.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(1).getBusDropTime()));
								iCalendar.setTime(simpleDateFormat.parse(currentDate+" "+mTransportList.get(1).getBusDropTime()));
							}catch (ParseException e){
								e.printStackTrace();
								try
								{
									calander.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(1).getBusDropTime()));
									iCalendar.setTime(simpleDateFormat0.parse(currentDate+" "+mTransportList.get(1).getBusDropTime()));
								}catch (ParseException e5){
									e5.printStackTrace();
									try
									{
										calander.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(1).getBusDropTime()));
										iCalendar.setTime(simpleDateFormat1.parse(currentDate+" "+mTransportList.get(1).getBusDropTime()));
									}catch (ParseException e6){
										e6.printStackTrace();
									}
								}
							}

							calander.add(Calendar.HOUR,-3);
							dropHourBack = calander.getTime().getTime();

							iCalendar.add(Calendar.HOUR, 4);
							dropMinuteAfter = iCalendar.getTime().getTime();

							mRouteID = mTransportList.get(1).getBusRouteID();
							mDeviceId = mTransportList.get(1).getTrackUrl();

							if (null != mDeviceId && mDeviceId.length() > 0
									&& !mDeviceId.equalsIgnoreCase("null")) {
								if( dropHourBack<=currentTime && currentTime <= dropMinuteAfter) {
									mEditor.putString("DropRouteIDKey",mRouteID);
									mEditor.putString("DropTrackURLKey",mDeviceId);
									// TrackKey is written only in this two-entry branch, and only
									// when the drop trip is within its window.
									mEditor.putString("TrackKey","Track");
									mEditor.commit();
									dropTrack.setVisibility(View.VISIBLE);
									unDropTrack.setVisibility(View.GONE);
								}else {
									unDropTrack.setVisibility(View.VISIBLE);
									dropTrack.setVisibility(View.GONE);
								}
							} else {
								unDropTrack.setVisibility(View.GONE);
								dropTrack.setVisibility(View.GONE);
							}

							pickupLayout.setVisibility(View.VISIBLE);
							dropLayout.setVisibility(View.VISIBLE);
						}

					} else {
						// No entries: both cards are hidden, and the no-transport message replaces
						// them.
						pickupLayout.setVisibility(View.GONE);
						dropLayout.setVisibility(View.GONE);
						noTransportAvailTxt.setVisibility(View.VISIBLE);
					}
				} else{
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<ArrayList<TransportModelClass>> call, Throwable t) {
				// A network or conversion failure dismisses the progress dialog and shows the same
				// alert as a missing body. Views keep their previous content.
				if (mProgressbar != null && mProgressbar.isShowing())
				mProgressbar.dismiss();
				Utility.showAlertDialog(activity);
			}
		});
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Opens the notifications screen but still returns the superclass result, so other
		// handlers may also see the item.
		if (id == R.id.action_notifications) {
			Intent mNotificationIntent = new Intent(context, TransportNotificationsActivity.class);
			startActivity(mNotificationIntent);
		}
		// Returns the superclass result for every item, including action_notifications.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reads the stored user name only to attach it to the analytics event. An absent key sends
		// an empty value.
		SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
		String currentUserName = preferences.getString("usernamekey", "");

		Bundle fireBaseAnalyticsBundle = new Bundle();
		fireBaseAnalyticsBundle.putString("user_name", currentUserName);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

		mFirebaseAnalytics.logEvent("PAGE_TRANSPORT_INFO", fireBaseAnalyticsBundle);

		// Refreshes the clock and today's date before requesting again. This keeps the window
		// checks valid when the screen is resumed later or on another day.
		currentTime = new Date().getTime();
		currentDate = simpleDateFormat2.format(new Date());
		transportDetails();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Assumes the host's menu already contains action_search. findItem returns null when the
		// item is absent, and calling setVisible on that null would throw.
		menu.findItem(R.id.action_search).setVisible(false);
		// The notifications menu is added after hiding search, so its items, including
		// action_notifications, sit alongside the host's remaining items.
		inflater.inflate(R.menu.notifications_menu, menu);
	}
}
