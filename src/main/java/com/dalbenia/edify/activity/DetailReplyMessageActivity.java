/*
 * Shows a chat-style thread between the logged-in user and one staff member, and lets the user
 * send that staff member a new message. onCreate reads the school and user IDs from shared
 * preferences and the staff details from intent extras. Both sets feed the query parameters and
 * request maps. While the screen is resumed, a Timer fires after one second and then every five
 * seconds. Each tick posts GetInBoxMessages to the main thread, which checks connectivity and
 * calls getMessages; that callback rebuilds mReplyList, sorts it by creation time and installs a
 * fresh adapter. Sending runs onClick → sendMessage → composeMessage, and a confirmed send
 * triggers an immediate reload.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ReplyMessageAdapter;
import com.dalbenia.edify.model.InboxMessagesModelClass;
import com.dalbenia.edify.model.ReplyModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailReplyMessageActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the typed text; it is trimmed on send and cleared only after the server confirms the
	 * message.
	 */
	public EditText mMessageEdit;

	public ImageButton mCompose;
	/**
	 * The user ID is kept as read from preferences: getMessages parses it to an int, while
	 * composeMessage sends it as text.
	 */
	public String mUserID;

	public ListView mListView;
	public PullToRefreshListView mPullRefreshListView;
	public TextView mShowNodataText;
	/**
	 * Holds the rows on screen and is rebuilt on each non-empty load; after a load, mReplyListDup
	 * refers to this same list object.
	 */
	public ArrayList<ReplyModelClass> mReplyList = new ArrayList<>();
	public ArrayList<ReplyModelClass> mReplyListDup = new ArrayList<>();
	public ReplyMessageAdapter mAdapter;

	public ConnectivityManager conMgr;
	public Activity myActivity;

	public TransparentProgressDialog mProgressbar;
	public String orgId;
	public String academicYearId;
	public String locId;
	public String branchId;
	public String classId;
	public String sectionid;
	public String Subject;
	public String Message;
	public String staffName;
	public String staffCode;
	/**
	 * Sent as the "To" value when composing.
	 */
	public String staffCode1;
	public String staffSubject;
	public int branchSection;
	/**
	 * Comes from the extras and defaults to 0 when absent. It is the other party in the inbox
	 * query and is stamped on every row.
	 */
	public int staffUserId;
	public String type;
	/**
	 * Stays true until the first non-empty load, which scrolls to the newest row; later loads
	 * restore the previous scroll position instead.
	 */
	public boolean isFirstTime=true;
	public Timer timer;
	public TimerTask timerTask;
	/**
	 * Built on the main thread along with the activity, so runnables posted from the Timer thread
	 * run where views may be touched.
	 */
	public final Handler handler = new Handler();


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_messages);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		myActivity=DetailReplyMessageActivity.this;
		SharedPreferences pref=	getSharedPreferences("", MODE_PRIVATE);

		// Each lookup passes the still-null field as its default, so a missing key leaves that
		// field null.
		orgId =pref.getString("orgnizationIdKey", orgId);
		mUserID =pref.getString("UseridKey", mUserID);
		academicYearId =pref.getString("academicyearIdKey", academicYearId);
		locId =pref.getString("LocIdKey", locId);
		branchId =pref.getString("BranchIdKey", branchId);
		classId =pref.getString("ClassidKey", classId);
		sectionid =pref.getString("BranchSectionIDKey", sectionid);

		Bundle bundle=getIntent().getExtras();
		// Missing string extras stay null, and missing int extras become 0, because the defaults
		// are the fields' initial values.
		staffName=bundle.getString("StaffName",staffName);
		staffCode=bundle.getString("StaffCode",staffCode);
		staffCode1=bundle.getString("StaffCode1",staffCode1);
		staffSubject=bundle.getString("SubjectName",staffSubject);
		branchSection=bundle.getInt("BranchSectionID",branchSection);
		staffUserId=bundle.getInt("UserID",staffUserId);
		type=bundle.getString("Type",type);


		getSupportActionBar().setTitle(staffName);
		// For example, type "A" and subject "B" give the subtitle "A-B".
		getSupportActionBar().setSubtitle(type+"-"+staffSubject);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setUps();
		// Runtime permission requests only exist from Android 6.0 (API 23).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getMultiplePermissions();

		}

	}

	public final void setUps() {

		mCompose=findViewById(R.id.enter_chat);
		mMessageEdit=findViewById(R.id.chat_edit_text);

		mShowNodataText=findViewById(R.id.alert_message_text);
		mShowNodataText.setVisibility(View.GONE);

		mProgressbar = new TransparentProgressDialog(this,
				R.drawable.spinner_loading_imag);


		mPullRefreshListView = findViewById(R.id.listview_messages);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
											   @Override
											   public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
												   // Stamps the pull header with the current date and
												   // time before reloading.
												   String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
												   refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
												   GetInBoxMessages();
											   }

											   @Override
											   public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
											   }
										   }
		);
		// DISABLED mode turns the pull gestures off while the listener stays registered, so
		// reloads come from the timer and from sending.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setVisibility(View.VISIBLE);

		mCompose.setOnClickListener(this);

	}


	@Override
	public void onClick(View view) {
		if (view==mCompose){
			// The subject is always the staff name, so "Enter Subject" appears only when that name
			// is empty.
			Subject=staffName;
			Message=mMessageEdit.getText().toString().trim();

			if (Subject.length()>0 && Message.length()>0){
				sendMessage();
			}
			else if (Subject.length()==0){
				Toast.makeText(getApplicationContext(), "Enter Subject", Toast.LENGTH_SHORT).show();
			}else if (Message.length()==0){
				Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public final void GetInBoxMessages() {

		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// All three checks must pass. Otherwise a toast is shown and no request is made; the next
		// timer tick tries again.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			getMessages();
		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}

	}


	public final void sendMessage() {

		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			composeMessage();
		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	public final void composeMessage() {

		// The spinner is shown only for sends. Polling loads in getMessages run without it.
		if (mProgressbar != null && !mProgressbar.isShowing()) {
			mProgressbar.show();
		}
		HashMap<String,String> mHashMap=new HashMap<>();
		mHashMap.put("To",staffCode1);
		mHashMap.put("OrganisationID",orgId);
		mHashMap.put("UserId",mUserID);
		mHashMap.put("Subject",Subject);
		mHashMap.put("Message",Message);
		mHashMap.put("apikey", Utility.getSchoolApiKey(this));


		ApiInterface communicationAPI = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
		Call<String> call = communicationAPI.ComposeMessage(mHashMap);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (mProgressbar != null && mProgressbar.isShowing()) {
					mProgressbar.dismiss();
				}
				// A body of exactly "1" means the message was sent: the input is cleared and the
				// thread reloads so the message appears. Any other body opens a non-cancelable
				// error dialog whose OK also reloads.
				if (response!=null && response.body()!=null){
					if (response.body().equals("1")){
						mMessageEdit.setText("");
						GetInBoxMessages();
					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(DetailReplyMessageActivity.this);
						builder.setTitle("ERROR");
						builder.setMessage("Message sending error.Try again !!")
								.setCancelable(false)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										GetInBoxMessages();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}

				}else {

					// A response with no body gets the same generic alert as a network failure.
					Utility.showAlertDialog(myActivity);
				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				if (mProgressbar != null && mProgressbar.isShowing()) {
					mProgressbar.dismiss();
				}
				Utility.showAlertDialog(myActivity);
			}
		});

	}

	public final void getMessages() {

		ApiInterface orginazationAPI = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
		// Each preference ID passed to parseInt must be a numeric string, or a
		// NumberFormatException is thrown here before any request is made.
		Call<ArrayList<InboxMessagesModelClass>> call = orginazationAPI.GetInBoxMessages(Integer.parseInt(mUserID),staffUserId,Integer.parseInt(branchId),Integer.parseInt(orgId),Integer.parseInt(classId),Integer.parseInt(sectionid),Utility.getSchoolApiKey(this));
		call.enqueue(new Callback<ArrayList<InboxMessagesModelClass>>() {
			@Override
			public void onResponse(Call<ArrayList<InboxMessagesModelClass>> call, Response<ArrayList<InboxMessagesModelClass>> response) {
				if (response!=null && response.body()!=null){


					ArrayList<InboxMessagesModelClass> messagesModelClassArrayList=response.body();

					if (messagesModelClassArrayList!= null && messagesModelClassArrayList.size() != 0) {
						if (messagesModelClassArrayList.size() > 0) {

							// On later loads mReplyListDup aliases the previous mReplyList, so
							// both clears empty that same list before it is replaced.
							mReplyList.clear();
							mReplyListDup.clear();

							mReplyList = null;
							mReplyList = new ArrayList<>();

							for (InboxMessagesModelClass mInboxModel : messagesModelClassArrayList) {

								String fileName = mInboxModel.getFileName();
								String filePath = mInboxModel.getFilePath();

								// A file path of the form "name,path" carries both parts
								String array[]=filePath.split(",");
								if (array.length>=2){
									fileName=array[0];
									filePath=array[1];
								}

								ReplyModelClass mInboxMessage = new ReplyModelClass();

								mInboxMessage.setFrom(mInboxModel.getFrom());
								mInboxMessage.setIsReply(mInboxModel.getIsReply());
								mInboxMessage.setMessage(mInboxModel.getMessage());
								mInboxMessage.setMessageFrom(mInboxModel.getMessageFrom());
								mInboxMessage.setMessageID(mInboxModel.getMessageID());
								mInboxMessage.setReplyOrForwardedMessageID(mInboxModel.getReplyOrForwardedMessageID());
								mInboxMessage.setSubject(mInboxModel.getSubject());
								mInboxMessage.setTo(mInboxModel.getTo());
								mInboxMessage.setCreatedDate(mInboxModel.getCreatedDate());
								mInboxMessage.setFromId(mInboxModel.getFromId());
								mInboxMessage.setReplyMessage(mInboxModel.getReplyMessage());
								mInboxMessage.setStaffUserId(staffUserId);
								mInboxMessage.setFileName(fileName);
								mInboxMessage.setFilePath(filePath);

								mReplyList.add(mInboxMessage);
							}
						}

					} else {
						// An empty result leaves mReplyList as it was, and the steps below still
						// run on it.
						mShowNodataText.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					}

					// The first visible row and its pixel offset are captured before the adapter
					// is replaced, so the same view can be restored.
					int index = mListView.getFirstVisiblePosition();
					View v = mListView.getChildAt(0);
					int top = (v == null) ? 0 : v.getTop();


					// Sorts ascending by creation time, so the newest message ends up at the
					// bottom. Dates must match "dd MMM yyyy HH:mm" in the US locale; a date that
					// does not parse throws IllegalArgumentException out of the sort and the
					// callback.
					Collections.sort(mReplyList, new Comparator<ReplyModelClass>() {
						public SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);

						@Override
						public int compare(ReplyModelClass lhs, ReplyModelClass rhs) {
							try {
								return f.parse(lhs.getCreatedDate()).compareTo(f.parse(rhs.getCreatedDate()));
							} catch (ParseException e) {
								throw new IllegalArgumentException(e);
							}
						}
					});

					mReplyListDup=mReplyList;
					// A new adapter is built on every load rather than updating the existing one.
					mAdapter = new ReplyMessageAdapter(getApplicationContext(),myActivity,mReplyList,mPullRefreshListView);
					mPullRefreshListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					if (mReplyList != null && mReplyList.size() > 0) {

						// The first load jumps to the last row, which is the newest after the
						// sort.
						if (isFirstTime){
							if (messagesModelClassArrayList!=null){
								mListView.setSelection(mReplyList.size()-messagesModelClassArrayList.size());
							}
							mListView.setSelection(mListView.getAdapter().getCount() - 1);
						}else {
							// Later loads, mostly from polling, put the same row back at the same
							// offset, so the view does not jump every five seconds.
							mListView.setSelectionFromTop(index, top);
						}
						isFirstTime=false;
						mShowNodataText.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);

					} else {
						mShowNodataText.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					}
				}else {
					Utility.showAlertDialog(myActivity);
				}
			}

			@Override
			public void onFailure(Call<ArrayList<InboxMessagesModelClass>> call, Throwable t) {
				Utility.showAlertDialog(myActivity);
			}
		});

	}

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


	public void startTimer() {
		// Cancelling any existing timer first means repeated onResume calls never leave two timers
		// polling. The first tick comes after 1000 ms, then one every 5000 ms.
		stopTimerTask();
		timer = new Timer();
		initializeTimerTask();

		timer.schedule(timerTask, 1000, 5000);

	}

	public final void initializeTimerTask() {

		// The TimerTask runs on the Timer's own background thread. Posting to the handler moves
		// the reload onto the UI thread, where the list and toasts are touched.
		timerTask = new TimerTask() {

			@Override
			public void run() {

				handler.post(new Runnable() {
					public void run() {
						GetInBoxMessages();

					}
				});

			}
		};
	}



	public void stopTimerTask() {

		if (timer != null) {
			timer.cancel();
			// Setting the field to null marks that no timer is running, which onBackPressed
			// checks.
			timer = null;
		}

	}


	@Override
	public void onDestroy() {
		// Polling stops before teardown, so no reload callbacks are started after destruction.
		stopTimerTask();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mProgressbar.isShowing()){
			mProgressbar.dismiss();
		}
		if (timer!=null) {
			timer.cancel();
			timer = null;

			// The lists are cleared only when a timer was still running.
			mReplyList.clear();
			mReplyListDup.clear();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mProgressbar.isShowing()){
			mProgressbar.dismiss();
		}
	}

	@Override
	public void onStop() {

		if(mProgressbar!=null&&mProgressbar.isShowing()){
			mProgressbar.dismiss();
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Polling restarts on each resume.
		startTimer();

		SharedPreferences pref=getSharedPreferences("", MODE_PRIVATE);
		String userName =pref.getString("usernamekey", "");


		// Logs a page-view event carrying the stored user name, or an empty string if none is
		// stored.
		Bundle bundle = new Bundle();
		bundle.putString("user_name", userName);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.logEvent("PAGE_DETAIL_CHAT_REPLY_MESSAGE", bundle);


	}
}
