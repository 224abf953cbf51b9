/*
 * Shows a learning screen with a horizontal strip of subjects and two library tabs, school and
 * MCB, each holding cards with resource counts. On every resume it logs an analytics event and,
 * when online, requests the class subjects. Once that request gets a response, it requests the
 * learning resources, fills the school counts and selects the school tab with a simulated click.
 * The ids sent in both requests are read from shared preferences in onActivityCreated, and the
 * views are looked up there too. Selecting a tab shows or hides the two library layouts, the
 * scroll view and a no-data label based on the lists held in fields. Tapping a card opens the
 * subject content activity.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.LearningSubjectContentActivity;
import com.dalbenia.edify.adapter.HSSubjectsAdapter;
import com.dalbenia.edify.model.LearningResourcesModel;
import com.dalbenia.edify.model.LearningSubjectsModelClass;
import com.dalbenia.edify.model.SchoolContentResourceCountsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.SubjectsHorizontalScrollview;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, used for the progress dialog, alert dialogs and the analytics instance;
     * it is set in onActivityCreated, so it is null before that point.
     */
    public Activity activity;
    /**
     * The application context, not the activity, which serves preferences, colors, API clients and
     * the content intent.
     */
    public Context context;

    public TextView mNoData, mVideosCount, mLinksCount, mFilesCount,
            mQuestionsCount, mAssignmentsCount, mFlashCardsCount;

    public TextView mMCBLibrary, mFreeVideosCount, mPremiumVideosCount,
            mPodcastBooksCount, mStudyMaterialCount, mSchoolLibrary;

    public TextView mNCERTSolutionsCount, mRDSharmaSolutionsCount,
            mNCERTTextBooksCount, mActivitiesCount, mPrimaryAssessmentCount,
            mSecondaryAssessmentCount, mMcbFlashCardCount;

    /**
     * The JSON form of the current subject list, rebuilt on each successful subjects response and
     * handed to the subject adapter.
     */
    public String subjectsJson = "";

    public LinearLayout mSchoolLibraryLL, mMCBLibraryLL;

    public String classId, academicYearId, userId, studentEnrollmentId,
            branchId, orgId;

    /**
     * It starts empty so that the tab logic can test its size before any response arrives; a
     * successful subjects response replaces it with the response list.
     */
    public ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();

    public SubjectsHorizontalScrollview mSubjects;

    /**
     * Replaced by the resources response; the code here only tests it for null or emptiness, to
     * choose between the no-data label and the scroll view on the MCB tab.
     */
    public ArrayList<Object> mcbResources = new ArrayList<>();
    /**
     * Only the first element is read, both for the counts and for deciding whether the school
     * layout shows.
     */
    public ArrayList<SchoolContentResourceCountsModel> schoolResources = new ArrayList<>();

    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;

    public ScrollView mScrollView;
    /**
     * Fallback value used when preferences hold no theme id.
     */
    public int themeId = 1 ;

    public LearningFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_learning, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The application context outlives the activity, so it is kept for non-UI work, while the
        // activity itself is kept for dialogs.
        context = activity.getApplicationContext();

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each read passes the field's current value as the default, so a missing key leaves a
        // string id null on a first creation and leaves themeId at 1.
        themeId = mSharedPref.getInt("ThemeIdKey",themeId);
        classId = mSharedPref.getString("ClassidKey", classId);
        academicYearId = mSharedPref.getString(
                "academicyearIdKey", academicYearId);

        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString(
                "studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        // Created before initializations so that the requests started later in onResume can show
        // it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // This must run here and not in onCreateView, because every lookup goes through getView(),
        // which is only non-null once onCreateView has returned.
        initializations();
    }

    public final void initializations() {

        mScrollView = (ScrollView)getView().findViewById(R.id.scrl);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        mSubjects = (SubjectsHorizontalScrollview) getView().findViewById(R.id.hs_subjects);
        // The label and scroll view start hidden until a tab selection decides which one to show.
        mNoData.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);

        mSchoolLibrary = (TextView) getView().findViewById(R.id.txv_school_library);
        mMCBLibrary = (TextView) getView().findViewById(R.id.txv_mcb_library);
        mSchoolLibraryLL = (LinearLayout) getView().findViewById(R.id.ll_school_library);
        mMCBLibraryLL = (LinearLayout) getView().findViewById(R.id.ll_mcb_library);
        // Both library sections start hidden; getLearningResources and the tab handlers reveal
        // them later.
        mSchoolLibraryLL.setVisibility(View.GONE);
        mMCBLibraryLL.setVisibility(View.GONE);

        mVideosCount = (TextView) getView().findViewById(R.id.txv_videos_count);
        mLinksCount = (TextView) getView().findViewById(R.id.txv_links_count);
        mFilesCount = (TextView) getView().findViewById(R.id.txv_files_count);
        mQuestionsCount = (TextView) getView().findViewById(R.id.txv_questions_count);
        mAssignmentsCount = (TextView) getView().findViewById(R.id.txv_assignments_count);
        mFlashCardsCount = (TextView) getView().findViewById(R.id.txv_flash_cards_count);

        mFreeVideosCount = (TextView) getView().findViewById(R.id.txv_free_videos_count);
        mPremiumVideosCount = (TextView) getView().findViewById(R.id.txv_premium_videos_count);
        mPodcastBooksCount = (TextView) getView().findViewById(R.id.txv_podcasts_books_count);
        mStudyMaterialCount = (TextView) getView().findViewById(R.id.txv_study_material_count);

        mNCERTSolutionsCount = (TextView) getView().findViewById(R.id.txv_ncert_solutions_count);
        mRDSharmaSolutionsCount = (TextView) getView().findViewById(R.id.txv_rd_sharma_solutions_count);
        mNCERTTextBooksCount = (TextView) getView().findViewById(R.id.txv_ncert_text_books_count);
        mActivitiesCount = (TextView) getView().findViewById(R.id.txv_activities_count);
        mPrimaryAssessmentCount = (TextView) getView().findViewById(R.id.txv_primary_assessments_count);
        mSecondaryAssessmentCount = (TextView) getView().findViewById(R.id.txv_secondary_assessments_count);
        mMcbFlashCardCount = (TextView) getView().findViewById(R.id.txv_mcb_flash_cards_count);

        CardView videos = (CardView) getView().findViewById(R.id.cv_videos);
        CardView links = (CardView) getView().findViewById(R.id.cv_links);
        CardView files = (CardView) getView().findViewById(R.id.cv_files);
        CardView questions = (CardView) getView().findViewById(R.id.cv_questions);
        CardView assignments = (CardView) getView().findViewById(R.id.cv_assignments);
        CardView flashCards = (CardView) getView().findViewById(R.id.cv_flash_cards);

        CardView freeVideos = (CardView) getView().findViewById(R.id.cv_free_videos);
        CardView premiumVideos = (CardView) getView().findViewById(R.id.cv_premium_videos);
        CardView podcastBooks = (CardView) getView().findViewById(R.id.cv_podcasts_books);
        CardView studyMaterial = (CardView) getView().findViewById(R.id.cv_study_material);

        CardView ncertSolutions = (CardView) getView().findViewById(R.id.cv_ncert_solutions);
        CardView rdSharmaSolutions = (CardView) getView().findViewById(R.id.cv_rd_sharma_solutions);
        CardView ncertTextBooks = (CardView) getView().findViewById(R.id.cv_ncert_text_books);
        CardView activities = (CardView) getView().findViewById(R.id.cv_activities);
        CardView primaryAssessments = (CardView) getView().findViewById(R.id.cv_primary_assessments);
        CardView secondaryAssessments = (CardView) getView().findViewById(R.id.cv_secondary_assessments);
        CardView mcbFlashCards = (CardView) getView().findViewById(R.id.cv_mcb_flash_cards);

        // The fragment is the single listener for both tab labels and every card, and onClick
        // tells them apart by view id.
        mSchoolLibrary.setOnClickListener(this);
        mMCBLibrary.setOnClickListener(this);
        videos.setOnClickListener(this);
        links.setOnClickListener(this);
        files.setOnClickListener(this);
        questions.setOnClickListener(this);
        assignments.setOnClickListener(this);
        flashCards.setOnClickListener(this);

        freeVideos.setOnClickListener(this);
        premiumVideos.setOnClickListener(this);
        podcastBooks.setOnClickListener(this);
        studyMaterial.setOnClickListener(this);

        ncertSolutions.setOnClickListener(this);
        rdSharmaSolutions.setOnClickListener(this);
        ncertTextBooks.setOnClickListener(this);
        activities.setOnClickListener(this);
        primaryAssessments.setOnClickListener(this);
        secondaryAssessments.setOnClickListener(this);
        mcbFlashCards.setOnClickListener(this);
    }

    /**
     * Marks the school tab active and the MCB tab inactive through their backgrounds and text
     * colors.
     */
    public final void onSchoolLibrarySelection() {

        mSchoolLibrary.setBackgroundResource(R.drawable.left_active_bg);
        mMCBLibrary.setBackgroundResource(R.drawable.right_bg);

        mSchoolLibrary.setTextColor(ContextCompat.getColor(context, R.color.white));
        mMCBLibrary.setTextColor(ContextCompat.getColor(context, R.color.black));

        // The school section appears only when the first school resource exists, matching the
        // check in getLearningResources.
        mSchoolLibraryLL.setVisibility(schoolResources != null && schoolResources.size() > 0
                && schoolResources.get(0) != null ? View.VISIBLE : View.GONE);
        mMCBLibraryLL.setVisibility(View.GONE);

        mNoData.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        // The no-data label is shown only when both the school resources and the subjects are
        // empty. For example, 3 subjects and no school resources keep the scroll view visible,
        // which still shows the subject strip while the school section stays gone.
        if ((schoolResources == null || schoolResources.size() == 0) && (subjects == null || subjects.size() == 0)) {
            mNoData.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is the mirror of the school selection, but the MCB section is always made visible, and
     * only mcbResources decides between the no-data label and the scroll view.
     */
    public final void onMCBLibrarySelection() {

        mSchoolLibrary.setBackgroundResource(R.drawable.left_bg);
        mMCBLibrary.setBackgroundResource(R.drawable.right_active_bg);

        mSchoolLibrary.setTextColor(ContextCompat.getColor(context, R.color.black));
        mMCBLibrary.setTextColor(ContextCompat.getColor(context, R.color.white));

        mSchoolLibraryLL.setVisibility(View.GONE);
        mMCBLibraryLL.setVisibility(View.VISIBLE);

        if (mcbResources == null || mcbResources.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // The two tab labels switch tabs in place; every other registered view launches
        // LearningSubjectContentActivity.
        int mViewId = v.getId();
        if (mViewId == R.id.txv_school_library) {
            onSchoolLibrarySelection();
        } else if (mViewId == R.id.txv_mcb_library) {
            onMCBLibrarySelection();
        } else {
            Intent intent = new Intent(context, LearningSubjectContentActivity.class);
            // Only these five card ids put an int "Type" extra, from 1 to 5, on the intent. Any
            // other card starts the activity with no "Type" extra.
            switch (mViewId) {
                case R.id.cv_videos:
                    intent.putExtra("Type", 1);
                    break;
                case R.id.cv_links:
                    intent.putExtra("Type", 2);
                    break;
                case R.id.cv_files:
                    intent.putExtra("Type", 3);
                    break;
                case R.id.cv_questions:
                    intent.putExtra("Type", 4);
                    break;
                case R.id.cv_assignments:
                    intent.putExtra("Type", 5);
                    break;
            }
            // This is the fragment's startActivity, so the launch goes through the host activity
            // even though the intent was built with the application context.
            startActivity(intent);
        }
    }

    /**
     * Second step of the load chain, started only from a subjects response. It replaces both
     * resource lists from the response body and then selects the school tab.
     */
    public final void getLearningResources() {

        // The check skips a second show when the dialog is already up. Because the subjects
        // response dismisses the dialog first, it normally reappears here for this request.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt needs orgId, branchId, academicYearId and classId to be decimal integer
        // strings. A null or non-numeric value throws on the calling thread before the call is
        // enqueued.
        Call<LearningResourcesModel> call = apiService.GetLearningResources(
                Integer.parseInt(orgId),
                Integer.parseInt(branchId),
                Integer.parseInt(academicYearId),
                Integer.parseInt(classId),
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<LearningResourcesModel>() {
            @Override
            public void onResponse(Call<LearningResourcesModel> call, Response<LearningResourcesModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A non-null body is required; an error status with no body, like a network
                // failure, only raises the alert dialog and leaves the current lists and views as
                // they were.
                if (response != null && response.body() != null) {

                    LearningResourcesModel model = response.body();
                    // Both fields are replaced by whatever the model returns, which may be null,
                    // and the tab handlers test for null before using them.
                    mcbResources = model.getMcbResources();
                    schoolResources = model.getSchoolResources();
                    // The MCB section is hidden because the school tab is about to be selected.
                    mMCBLibraryLL.setVisibility(View.GONE);

                    if (schoolResources != null && schoolResources.size() > 0) {

                        SchoolContentResourceCountsModel res = schoolResources.get(0);
                        if (res != null) {
                            mSchoolLibraryLL.setVisibility(View.VISIBLE);
                            // Each count is concatenated with a suffix, so a video count of 12
                            // displays as "12 Resources".
                            mVideosCount.setText(res.getVideoCount() + " Resources");
                            mLinksCount.setText(res.getLinksCount() + " Resources");
                            mFilesCount.setText(res.getFilesCount() + " Resources");
                            mQuestionsCount.setText(res.getQuestionsCount() + " Resources");
                            mAssignmentsCount.setText(res.getAssignments() + " Resources");
                            mFlashCardsCount.setText(res.getFlashCards() + " Resources");
                        } else {
                            mSchoolLibraryLL.setVisibility(View.GONE);
                        }
                    } else {
                        mSchoolLibraryLL.setVisibility(View.GONE);
                    }
                    // The simulated click goes through onClick to onSchoolLibrarySelection. After
                    // each successful load the school tab is therefore active, and the no-data and
                    // scroll-view state reflect the new lists.
                    mSchoolLibrary.performClick();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<LearningResourcesModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * First step of the load chain started by onResume. It fetches the subjects for the stored
     * class, year, branch and enrollment, and its response handler then starts
     * getLearningResources.
     */
    public final void getClassSubjects() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The ids are parsed the same way as in getLearningResources, and the order of arguments
        // here differs from that call.
        Call<ArrayList<LearningSubjectsModelClass>> call = apiService.GetClassSubjects(
                Integer.parseInt(classId),
                Integer.parseInt(academicYearId),
                Integer.parseInt(branchId),
                Integer.parseInt(studentEnrollmentId),
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LearningSubjectsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningSubjectsModelClass>> call,
                                   Response<ArrayList<LearningSubjectsModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    // Clearing empties the old list object, which the previous adapter received,
                    // before the field is pointed at the new response list.
                    subjects.clear();
                    subjects = response.body();
                    Gson gson = new Gson();
                    // A TypeToken keeps the generic element type, so Gson serializes the list as
                    // LearningSubjectsModelClass entries.
                    Type type = new TypeToken<ArrayList<LearningSubjectsModelClass>>() {
                    }.getType();
                    subjectsJson = gson.toJson(subjects, type);

                    // A new adapter is built on every response, with both the list and its JSON
                    // form.
                    HSSubjectsAdapter adapter = new HSSubjectsAdapter(context,
                            R.layout.grid_item_learning_subjects, subjects, subjectsJson);
                    mSubjects.setAdapter(context, adapter);

                    // An empty response list hides the strip but still reaches
                    // getLearningResources below.
                    if (subjects.size() > 0) {
                        mSubjects.setVisibility(View.VISIBLE);
                    } else {
                        mSubjects.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body shows the alert but, unlike a failure, still continues to the
                    // resources request.
                    Utility.showAlertDialog(activity);
                }
                // Resources are loaded once the subjects request has answered
                getLearningResources();
            }

            // On failure the chain stops here: getLearningResources is not called, so the resource
            // lists and tabs keep their earlier state.
            @Override
            public void onFailure(Call<ArrayList<LearningSubjectsModelClass>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local variable shadows the field but reads the same preferences file through the
        // application context.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String name = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);

        // The event is logged on every resume with the stored user name, or with "" when none is
        // stored.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_LEARNING", bundle);
        // Data is refetched on every resume, so returning from the content activity reloads both
        // subjects and resources; with no connection only a toast appears and the views keep their
        // previous state.
        if (Utility.hasNetworkConnection(context)) {
            getClassSubjects();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
