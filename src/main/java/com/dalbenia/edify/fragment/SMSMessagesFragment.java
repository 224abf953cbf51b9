/*
 * Fetches the SMS messages for the stored user and child once, when the activity is created, after
 * checking the network. A progress dialog covers the request. The list shows the messages, or the
 * no-data text when the server returns none; a null body or a failed call shows the alert dialog
 * instead.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SMSMessagesAdapter;
import com.dalbenia.edify.model.SMSMessagesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "SMS Messages" tab: the SMS the school sent to the parent, as the server lists them
 */
public class SMSMessagesFragment extends Fragment {
    public Activity activity;
    public Context context;
    public SharedPreferences mSharedPref;
    /**
     * Both are read once from preferences in onActivityCreated and parsed to ints for the request.
     */
    public String mUserId, mStudentEnrollmentID;
    public TransparentProgressDialog mProgressbar;
    public ListView mListView;
    public TextView mShowNodataText;
    public ArrayList<SMSMessagesModel> mMessagesList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms_messages, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The default is the field itself, still null at this point, so a missing key leaves null
        // and Integer.parseInt throws NumberFormatException in getSMSMessages.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mListView = (ListView) getView().findViewById(R.id.lst_sms_messages);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        // Hidden until a response says whether there are messages.
        mShowNodataText.setVisibility(View.GONE);

        // With no connection nothing is fetched; the list stays empty until the fragment's view is
        // created again.
        if (Utility.hasNetworkConnection(context)) {
            getSMSMessages();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSMSMessages() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // The stored user and enrollment ids go to the server as ints with the school's API key.
        Call<ArrayList<SMSMessagesModel>> call = ApiClient.getClient1(context).create(ApiInterface.class)
                .GetSMSMessages(Integer.parseInt(mUserId), Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SMSMessagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SMSMessagesModel>> call, Response<ArrayList<SMSMessagesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, from an HTTP error or an empty reply, shows the alert and leaves
                // the views unchanged.
                if (response != null && response.body() != null) {
                    mMessagesList = response.body();
                    // The adapter is set even for an empty list, so that rows from an earlier load
                    // are cleared.
                    mListView.setAdapter(new SMSMessagesAdapter(context, mMessagesList));
                    // an empty list shows "No Data Available" instead
                    if (mMessagesList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SMSMessagesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The alert appears for any failed call, as the call is never cancelled.
                Utility.showAlertDialog(activity);
            }
        });
    }
}
