/*
 * Lists a student's certificates in a vertical RecyclerView and offers a link that opens the
 * certificate submission screen. The enrollment id is read from shared preferences in
 * onActivityCreated, and initializations then wires the views. The fetch itself runs from
 * onResume, so it repeats every time the fragment comes back, including after the submission
 * screen closes. The response callback either fills the list or shows the empty-state label, while
 * a missing body or a failed call shows an alert dialog.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.SubmitCertificatesActivity;
import com.dalbenia.edify.adapter.StudentCertificatesAdapter;
import com.dalbenia.edify.model.StudentCertificatesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are filled in onActivityCreated and initializations, both of which run before the first
 * onResume fetch uses them.
 */
public class StudentCertificatesFragment extends Fragment {
    public Context context;
    public Activity myActivity;
    public TextView mUploadDocTv, mNoData;
    public String studentEnrollmentId;
    public RecyclerView mCertificatesRv;
    public TransparentProgressDialog mProgressbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sutdent_certificates, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Opting in to the options menu is what makes onCreateOptionsMenu run for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the shared search action in the host's menu while this fragment's menu is in
        // effect.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myActivity = getActivity();
        context = myActivity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);
        SharedPreferences mPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Defaults to "0" when no enrollment id is stored, so the later Integer.parseInt gets a
        // number and the request asks for enrollment 0.
        studentEnrollmentId = mPref.getString("studentEnrollmentIdKey", "0");
        String academicYearId = mPref.getString("academicyearIdKey", "0");
        String organizationId = mPref.getString("orgnizationIdKey", "0");
        String branchId = mPref.getString("BranchIdKey", "0");

        // Must follow the view's creation, as initializations reads widgets through getView().
        initializations();
    }

    public final void initializations() {
        mUploadDocTv = getView().findViewById(R.id.txv_upload_documents);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mCertificatesRv = getView().findViewById(R.id.rcv_certificates);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Certificates stack one per row.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCertificatesRv.setLayoutManager(linearLayoutManager);

        // Both views stay hidden until a response decides which one to show.
        mNoData.setVisibility(View.GONE);
        mCertificatesRv.setVisibility(View.GONE);
        mUploadDocTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent only needs a context to name the target class; the fragment's
                // startActivity launches it. Coming back triggers onResume, which reloads the
                // list.
                Intent intent = new Intent(context, SubmitCertificatesActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mPref.getString("usernamekey", "");
        // Fetching here rather than once at creation refreshes the list on every resume. context
        // is already set, because onActivityCreated runs before onResume.
        getCertificates();
    }

    public final void getCertificates(){
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When offline, a toast is shown and any list already on screen stays as it was.
        if (mgr.getActiveNetworkInfo() != null && mgr.getActiveNetworkInfo().isAvailable() && mgr.getActiveNetworkInfo().isConnected()) {
            getStudentCertificates();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentCertificates(){
        // The guards stop quick repeated resumes from showing the dialog twice, and stop a dismiss
        // of one that is not showing.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();

        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentCertificatesModel>> call = apiInterface.getStudentCertificates(Integer.parseInt(studentEnrollmentId),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentCertificatesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentCertificatesModel>> call, Response<ArrayList<StudentCertificatesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // A new adapter is built on each response and replaces the old one, so the
                    // rows always match the latest body.
                    ArrayList<StudentCertificatesModel> certificatesList = response.body();
                    StudentCertificatesAdapter certificatesAdapter = new StudentCertificatesAdapter(context, certificatesList);
                    mCertificatesRv.setAdapter(certificatesAdapter);

                    // An empty body shows the no-data label and a non-empty one shows the list.
                    if(certificatesList.size() > 0){
                        mCertificatesRv.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mCertificatesRv.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, as Retrofit gives for a non-success response, lands here, the
                    // same as onFailure below.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentCertificatesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }
}
