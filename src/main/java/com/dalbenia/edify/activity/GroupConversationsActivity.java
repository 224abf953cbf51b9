/*
 * Fetches the conversation groups for the stored enrollment, academic year and organization on
 * every resume, and shows them by name in a plain list, or a no-data text when there are none. A
 * tap passes the chosen group and the full group list to ViewGroupConversationsActivity. A
 * progress dialog covers each fetch, and the generic alert covers a missing body or a failed call.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.GroupConversationListener;
import com.dalbenia.edify.model.GroupsConversationModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's conversation groups; a group opens its posts in ViewGroupConversationsActivity
 */
public class GroupConversationsActivity extends AppCompatActivity implements GroupConversationListener {
    public Activity myActivity;
    public TransparentProgressDialog mProgressbar;
    /**
     * Read once in onCreate; each must parse as an int before a fetch.
     */
    public String mStudentEnrollmentID, mOrgId;
    public int academicYearId;
    public ListView mGroupsList;
    public TextView mNoDataTv;
    public ArrayList<GroupsConversationModel> groupsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_conversations);
        myActivity = this;
        getSupportActionBar().setTitle("Group Conversations");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // The field's own value is the default, so with nothing stored the id stays null.
        mStudentEnrollmentID = preferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mOrgId = preferences.getString("orgnizationIdKey", mOrgId);
        // Unlike the fee screen, the year here is stored as a string under its own key and parsed;
        // when absent it becomes "0", which parses to 0.
        academicYearId = Integer.parseInt(preferences.getString("academicyearIdKey", String.valueOf(0)));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mGroupsList = (ListView) findViewById(R.id.lst_groups);
        // The listener reads groupsList at tap time, so it always indexes the most recently
        // fetched list.
        mGroupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap passes false for both flags.
                groupOnItemClick(groupsList.get(position), false, false);
            }
        });
    }

    // reloads on every resume, so the post counts are fresh after coming back from a group
    @Override
    public void onResume() {
        super.onResume();
        // Without a network, the last list stays on screen and a toast is shown.
        if (Utility.hasNetworkConnection(this)) {
            getSchoolConversationGroups();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolConversationGroups() {
        // The guard prevents a second show if a fetch is still running when the screen resumes.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<GroupsConversationModel>> call = apiInterface.getSchoolConversationGroups(Integer.parseInt(mStudentEnrollmentID), academicYearId, Integer.parseInt(mOrgId), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<GroupsConversationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GroupsConversationModel>> call, Response<ArrayList<GroupsConversationModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The list is replaced as a whole, and both the tap listener and the next
                    // intent use the new one.
                    groupsList = response.body();
                    // a row shows the group's name (its toString)
                    mGroupsList.setAdapter(new ArrayAdapter<>(myActivity, R.layout.list_item_group_conversation, R.id.txv_group_name, groupsList));
                    // An empty reply switches to the no-data text instead of an empty list.
                    if (groupsList.size() > 0) {
                        mNoDataTv.setVisibility(View.GONE);
                        mGroupsList.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTv.setVisibility(View.VISIBLE);
                        mGroupsList.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body keeps whatever list was shown before.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GroupsConversationModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    // the group's posts, with every group for the new-post screen's choice
    @Override
    public void groupOnItemClick(GroupsConversationModel groupsConversationModel, boolean isLongClick, boolean isChecked) {
        Intent intent = new Intent(getApplicationContext(), ViewGroupConversationsActivity.class);
        // The chosen group goes under "group_info" and every group under "groups";
        // putParcelableArrayListExtra requires GroupsConversationModel to be Parcelable.
        intent.putExtra("group_info", groupsConversationModel);
        intent.putParcelableArrayListExtra("groups", groupsList);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
