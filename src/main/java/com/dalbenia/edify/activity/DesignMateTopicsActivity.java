/*
 * Lists the topic names of one subject, fetched once when the screen opens. onCreate reads the ids
 * and the demo flag from the extras, hides both the list and the no-data text, and calls getTopics
 * if a network is connected. getTopics picks the demo request or the licensed-topics request by
 * isDemo. It keeps only topics whose subject id equals subjectId, then shows the list or the
 * no-data text depending on whether any name remains.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ApiResponse;
import com.dalbenia.edify.model.DesignMateTopicsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A DesignMate subject's topics (extras MasterClassId, Grade, Subjects, DesignmateLicenseId,
 * SubjectId, IsDemo): the demo's topics of the subject, or the subject's topics under the
 * student's licence. Status other than 1 or no topics shows the no-data text.
 */
public class DesignMateTopicsActivity extends AppCompatActivity {

    public Context context;
    public Activity activity;
    public ListView mTopics;
    public TextView mNoData;
    public TransparentProgressDialog mProgressbar;
    /**
     * Read from the extras with 0 when missing; subjectId also filters the reply in both request
     * modes.
     */
    public int masterClassId, designmateLicenseId, subjectId;
    public boolean isDemo;
    /**
     * Backs the list adapter; it is cleared at the start of each reply so names from an earlier
     * reply are not carried over.
     */
    public ArrayList<String> topicNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_topics);
        activity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        Bundle bundle = getIntent().getExtras();
        masterClassId = bundle.getInt("MasterClassId", 0);
        designmateLicenseId = bundle.getInt("DesignmateLicenseId", 0);
        subjectId = bundle.getInt("SubjectId", 0);
        isDemo = bundle.getBoolean("IsDemo", false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(bundle.getString("Subjects", ""));
        getSupportActionBar().setSubtitle(bundle.getString("Grade", ""));

        mTopics = findViewById(R.id.lst_topics);
        mNoData = findViewById(R.id.alert_message_text);
        // Both views start hidden, so neither the empty list nor the no-data text shows while the
        // request runs or when there is no network.
        mTopics.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(context)) {
            getTopics();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTopics() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        // The demo request sends only masterClassId; the licensed request also sends subjectId and
        // designmateLicenseId.
        Call<ApiResponse<DesignMateTopicsModel>> call = isDemo ? service.getDesignMateDemo(masterClassId)
                : service.getDesginmateSubjectTopics(masterClassId, subjectId, designmateLicenseId);
        call.enqueue(new Callback<ApiResponse<DesignMateTopicsModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateTopicsModel>> call, Response<ApiResponse<DesignMateTopicsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body, as on an error status, shows the alert and leaves both views
                // hidden.
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                topicNames.clear();
                // With status 1 but a null result nothing is added either, and the name check
                // below decides what shows. A result of three topics, two of them with subjectId,
                // lists just those two in server order.
                if (response.body().getStatus() == 1 && response.body().getResult() != null) {
                    for (DesignMateTopicsModel topic : response.body().getResult()) {
                        // the demo holds every subject's topics
                        if (topic.getSubjectId() == subjectId) {
                            topicNames.add(topic.getTopicName());
                        }
                    }
                }
                if (topicNames.size() > 0) {
                    // A new adapter is set on every reply; spinner_row_layout supplies the row and
                    // text1 the TextView that receives the name.
                    mTopics.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_row_layout, R.id.text1, topicNames));
                    mTopics.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                } else {
                    mTopics.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateTopicsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returns true so the up press is reported as handled after finish.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Dismissed when the screen stops so the spinner is not left up; the callbacks check
        // isShowing before dismissing again.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
