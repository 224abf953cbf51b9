/*
 * Loads the signed-in student's online exams from a SOAP service and shows them in a vertical
 * list, or a no-data message when there are none. onActivityCreated reads the enrollment and
 * academic-year ids from shared preferences and prepares the views. Each onResume logs a page-view
 * event and, when a network is connected, starts GetStudentOnlineExaminations. That task makes the
 * SOAP call off the main thread, then parses the JSON result with Gson on the main thread, copies
 * each exam into the adapter's model and picks which view is visible; every failure ends in an
 * alert dialog.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.SoapObjectProvider;
import com.dalbenia.edify.adapter.OnlineExamListAdapter;
import com.dalbenia.edify.model.OnlineExamModelClass;
import com.dalbenia.edify.model.OnlineExamSubjectModelClass;
import com.dalbenia.edify.model.OnlineExamsModel;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class OnlineExamsFragment extends Fragment {
    public Activity myActivity;
    public TransparentProgressDialog mProgressbar;
    public Context context;
    public RecyclerView mExamsList;
    public String studentEnrollmentId, academicYearId;
    public TextView mNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_exams, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Turns on the options-menu callbacks so onCreateOptionsMenu below gets called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This fragment inflates no menu of its own, so this hides the search item in the menu its
        // host inflated.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        myActivity = getActivity();
        context = myActivity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The field's current value is the default, so a missing key leaves the id null.
        // Integer.parseInt in doInBackground then throws, and the user sees the alert dialog.
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);

        // getView() is only non-null after onCreateView, which has already run at this point.
        initializations();
    }

    public final void initializations() {
        mNoData = getView().findViewById(R.id.txv_no_data);
        mExamsList = getView().findViewById(R.id.rcv_students);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mExamsList.setLayoutManager(llm);

        // Both stay hidden until onPostExecute decides which one to show.
        mNoData.setVisibility(View.GONE);
        mExamsList.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);

        String userName = prefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_ONLINE_EXAMS", params);

        // Runs on every resume, so coming back to the fragment fetches the list again.
        getExams();
    }

    public final void getExams() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Network info must be present, available and connected. Otherwise only a toast is shown:
        // no spinner appears and the views keep their last state.
        if (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected()) {
            new GetStudentOnlineExaminations().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The String parameters and the String result are unused (the result is always null). The SOAP
     * response goes from doInBackground to onPostExecute through the soapObject field.
     */
    public class GetStudentOnlineExaminations extends AsyncTask<String, String, String> {
        public SoapObject soapObject = null;

        @Override
        public void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // Number-format and network errors are both caught here, which leaves soapObject
                // null, so onPostExecute shows the alert.
                soapObject = SoapObjectProvider.GetStudentOnlineExaminations(context, Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (soapObject != null) {
                try {
                    // If the response lacks this property, the alert dialog is shown.
                    if (soapObject.getProperty("GET_StudentOnlineExaminationsResult") != null) {
                        String jsonString = soapObject.getProperty("GET_StudentOnlineExaminationsResult").toString();

                        Gson gson = new Gson();

                        // The JSON is expected to be an array of exam objects. The null check
                        // below guards against a null result.
                        ArrayList<OnlineExamsModel> list = gson.fromJson(jsonString, new TypeToken<ArrayList<OnlineExamsModel>>() {}.getType());

                        ArrayList<OnlineExamModelClass> listNew = new ArrayList<>();
                        // A null or empty list leaves listNew empty. The adapter is still set and
                        // the no-data text appears; for example, "[]" gives zero entries and
                        // mNoData becomes visible.
                        if (list != null && list.size() > 0)
                            for (OnlineExamsModel mList : list) {
                                ArrayList<OnlineExamSubjectModelClass> subjectList = mList.getOnlineExamSubjects();

                                OnlineExamModelClass newModel = new OnlineExamModelClass();
                                newModel.setExamDate(mList.getExamDate());
                                newModel.setExamName(mList.getExamName());
                                newModel.setIsExamDone(mList.getIsExamDone());
                                newModel.setIsValidExamDate(mList.getIsValidExamDate());
                                newModel.setOnlineExaminationId(mList.getOnlineExaminationId());
                                newModel.setPublishedDate(mList.getPublishedDate());
                                // The subject list is shared with the parsed object, not copied.
                                newModel.setOnlineExamSubjects(subjectList);
                                listNew.add(newModel);
                            }

                        // Each fetch installs a new adapter, replacing the one from the previous
                        // resume.
                        OnlineExamListAdapter adapter = new OnlineExamListAdapter(context, listNew);
                        mExamsList.setAdapter(adapter);

                        if (listNew.size() > 0) {
                            mExamsList.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                        } else {
                            mExamsList.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);

                        }
                    } else
                        Utility.showAlertDialog(myActivity);

                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showAlertDialog(myActivity);
                }
            } else
                Utility.showAlertDialog(myActivity);

            // No branch above returns early, so the spinner is dismissed on success and on every
            // alert path.
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
        }
    }
}
