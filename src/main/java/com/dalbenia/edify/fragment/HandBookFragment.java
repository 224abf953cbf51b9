/*
 * Shows a student's handbook entries for one academic year, with search filtering and inline media
 * players that are paused or released as the user scrolls or leaves. onActivityCreated reads
 * stored IDs from shared preferences, then setUpIds wires the views and starts loadAcademicYears,
 * which fills the year spinner from the API. Picking a year (including the selection made right
 * after the years load) calls getHandBookDetails. That fetch turns each entry into a
 * HandBookDetailsModel, with its attachments split into media and file lists. The full result is
 * kept in mHandBookListDup, while mHandBookList is the displayed list that the search filter
 * rebuilds.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.HandBookRecyclerAdapter;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.model.HandBookAcademicYearsModelClass;
import com.dalbenia.edify.model.HandBookAttachmentModel;
import com.dalbenia.edify.model.HandBookDetailsModel;
import com.dalbenia.edify.model.HandBookModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the SearchView query listener so the toolbar search box filters the loaded entries in
 * place.
 */
public class HandBookFragment extends Fragment implements SearchView.OnQueryTextListener{

    public Activity activity;
    public Context context;
    /**
     * Filled from shared preferences in onActivityCreated. academicYearId stays null until the
     * spinner reports a selection, and the refresh listener relies on that.
     */
    public String mUserId, mStudentEnrollmentID,
            academicYearStr = "", currentAcademicYearId = "0", academicYearId;
    /**
     * The list the adapter shows. onQueryTextChange rebuilds it from mHandBookListDup, and the
     * video helpers walk it.
     */
    public ArrayList<HandBookDetailsModel> mHandBookList = new ArrayList<>();
    /**
     * Full result of the last handbook fetch; filtering always starts from this list, so clearing
     * the query restores every entry.
     */
    public ArrayList<HandBookDetailsModel> mHandBookListDup = new ArrayList<>();
    public Spinner year_sp;
    /**
     * Spinner positions index directly into this list, so it must match the adapter set on
     * year_sp.
     */
    public ArrayList<HandBookAcademicYearsModelClass> yearsModelClassList = new ArrayList<>();
    public RecyclerView mAnnouncements;
    public ConnectivityManager conMgr;
    public TransparentProgressDialog mProgressbar;
    public Typeface fontMuseo;
    public TextView mShowNodataText;
    public RelativeLayout mDataRL;
    public SwipeRefreshLayout mSwipeRefreshLayout = null;
    public SearchView searchView;
    /**
     * The dy value of the last scroll event that triggered a video reset, used as the baseline for
     * the next comparison.
     */
    public int lastScrollPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hand_book, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be set so onCreateOptionsMenu is called and the search view exists for this
        // fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is non-null when setUpIds looks up the views.
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each read passes the field's current value as the default, so a missing key keeps the
        // initial value (currentAcademicYearId stays "0").
        mUserId = sharedpreferences.getString("UseridKey", mUserId);
        mStudentEnrollmentID = sharedpreferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        academicYearStr = sharedpreferences.getString("AcademicYearKey", academicYearStr);
        currentAcademicYearId = sharedpreferences.getString("academicyearIdKey", currentAcademicYearId);
        setUpIds();
    }

    /**
     * Binds the views and listeners, then starts the academic year request. Must run only after
     * the view is inflated.
     */
    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        year_sp = getView().findViewById(R.id.year_spinner);
        mAnnouncements = getView().findViewById(R.id.listview_announcements);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mAnnouncements.setLayoutManager(linearLayoutManager);
        mDataRL = getView().findViewById(R.id.rl_data);
        mSwipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh clears and collapses the search first, so the refetched list is not
        // shown through an old query.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchView.setQuery("",false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                // With no year chosen there is nothing to fetch, and getHandBook would parse a
                // null id. The indicator is stopped here because no callback will stop it.
                if (academicYearId == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getHandBookDetails();
            }
        });
        mShowNodataText = getView().findViewById(R.id.alert_message_text_alert);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(fontMuseo);
        year_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                academicYearId = yearsModelClassList.get(position).getAcademicYearId();
                getHandBookDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Do Nothing
            }
        });
        // Treats a large change in per-event scroll delta as real scrolling and pauses media then.
        // Example: baseline 0 and dy 15 give a difference of 15, which is over 10, so videos reset
        // and the baseline becomes 15. A following dy of 12 gives 3, which is ignored.
        mAnnouncements.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int diffScroll;
                if (lastScrollPosition > dy) {
                    diffScroll = lastScrollPosition - dy;
                } else {
                    diffScroll = 0;
                }
                if (dy > lastScrollPosition) {
                    diffScroll = dy - lastScrollPosition;
                }
                if (diffScroll > 10) {
                    lastScrollPosition = dy;
                    resetVideos();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadAcademicYears();
    }

    /**
     * Requests years only when an active network reports both available and connected. Otherwise a
     * toast is shown and the spinner stays empty, so no handbook fetch can follow.
     */
    public final void loadAcademicYears() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYearsForHandBook();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both IDs must be numeric strings, since Integer.parseInt throws NumberFormatException
     * otherwise. The progress dialog shown here is dismissed in both callbacks.
     */
    public final void getAcademicYearsForHandBook() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<HandBookAcademicYearsModelClass>> call = apiInterface.GetAcademicYearsForHandBook(
                Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(currentAcademicYearId),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<HandBookAcademicYearsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<HandBookAcademicYearsModelClass>> call,
                                   Response<ArrayList<HandBookAcademicYearsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    yearsModelClassList.clear();
                    yearsModelClassList = response.body();
                    // Preselects the last year whose text equals the stored academic year,
                    // ignoring case and surrounding spaces, or index 0 if none match. Example:
                    // years "2022-2023" and "2023-2024" with stored "2023-2024 " select position
                    // 1.
                    int position = 0;
                    for (int i = 0; i < yearsModelClassList.size(); i++) {
                        if (yearsModelClassList.get(i).getAcademicYear().equalsIgnoreCase(academicYearStr.trim())) {
                            position = i;
                        }
                    }
                    // ArrayAdapter labels each row with the model's toString().
                    ArrayAdapter<HandBookAcademicYearsModelClass> dataAdapter = new ArrayAdapter<HandBookAcademicYearsModelClass>(context, R.layout.custom_textview, yearsModelClassList);
                    year_sp.setAdapter(dataAdapter);
                    year_sp.setSelection(position);
                } else {
                    // A null response or body is treated like a failure and shows the generic
                    // alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HandBookAcademicYearsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Same connectivity gate as loadAcademicYears. When offline, the list keeps whatever was shown
     * before.
     */
    public final void getHandBookDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getHandBook();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs academicYearId set from the spinner and numeric. The refresh indicator and progress
     * dialog are stopped in both callbacks.
     */
    public final void getHandBook() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<HandBookModel>> call = apiInterface.GetHandBookDetails(
                Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(academicYearId),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<HandBookModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HandBookModel>> call, Response<ArrayList<HandBookModel>> response) {
                if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Cleared before rebuilding so entries from a previously selected year do not
                    // remain.
                    mHandBookList.clear();
                    for (HandBookModel handBookModel : response.body()) {
                        int mHandBookId = handBookModel.getHandBookId();
                        String mHandBookName = handBookModel.getHandBookName();
                        String mHandBookDesc = handBookModel.getHandBookDesc();
                        String mHandBookDate = handBookModel.getHandBookDate();
                        ArrayList<HandBookAttachmentModel> attachmentsList = handBookModel.getAttachments();
                        ArrayList<FilePathModelClass> fileList = new ArrayList<>();
                        ArrayList<FilePathModelClass> videoOrImgList = new ArrayList<>();
                        for (HandBookAttachmentModel attachment : attachmentsList) {
                            String mAttachmentUrl = attachment.getHandBookUrl();
                            // Attachments without a URL are skipped entirely, so they appear in
                            // neither list.
                            if (mAttachmentUrl != null) {
                                mAttachmentUrl = mAttachmentUrl.trim();
                            } else {
                                continue;
                            }
                            // Normalises the path into URL form. Example: "Docs\My File.pdf"
                            // becomes "Docs/My%20File.pdf", and fileName becomes "My%20File.pdf".
                            // With no slash, lastIndexOf returns -1 and the whole string is used.
                            mAttachmentUrl = mAttachmentUrl.replace("\\", "/").replace(" ", "%20");
                            String fileName = mAttachmentUrl.substring(mAttachmentUrl.lastIndexOf("/") + 1);
                            String displayName = attachment.getFileName();

                            FilePathModelClass filePathModelClass = new FilePathModelClass();
                            filePathModelClass.setFileName(fileName);
                            filePathModelClass.setFilePath(mAttachmentUrl);
                            filePathModelClass.setDisplayFileName(displayName);

                            // Videos and images are shown inline; everything else is listed as a file
                            Filename filename = new Filename(mAttachmentUrl , '/', '.');
                            // Matching ignores case, so "mp4" and "MP4" both count as inline
                            // media.
                            String extention = filename.extension();
                            if(extention.equalsIgnoreCase("AVI") || extention.equalsIgnoreCase("MP4")
                                    || extention.equalsIgnoreCase("M4P") || extention.equalsIgnoreCase("M4V")
                                    || extention.equalsIgnoreCase("WMV") || extention.equalsIgnoreCase("MOV")
                                    || extention.equalsIgnoreCase("WEBM") || extention.equalsIgnoreCase("MPG")
                                    || extention.equalsIgnoreCase("MP2") || extention.equalsIgnoreCase("MPEG")
                                    || extention.equalsIgnoreCase("MPE") || extention.equalsIgnoreCase("MPV")
                                    || extention.equalsIgnoreCase("OGG") || extention.equalsIgnoreCase("FLV")
                                    || extention.equalsIgnoreCase("MKV") || extention.equalsIgnoreCase("png") || extention.equalsIgnoreCase("jpg") || extention.equalsIgnoreCase("jpeg") || extention.equalsIgnoreCase("heic") || extention.equalsIgnoreCase("heif")){
                                videoOrImgList.add(filePathModelClass);
                            }else{
                                fileList.add(filePathModelClass);
                            }
                        }
                        // Every entry gets both lists, possibly empty, so the adapter and the
                        // video helpers never see them null from this path.
                        HandBookDetailsModel handBookDetailsModel = new HandBookDetailsModel();
                        handBookDetailsModel.setHandBookId(mHandBookId);
                        handBookDetailsModel.setHandBookName(mHandBookName);
                        handBookDetailsModel.setHandBookDesc(mHandBookDesc);
                        handBookDetailsModel.setHandBookDate(mHandBookDate);
                        handBookDetailsModel.setFileList(fileList);
                        handBookDetailsModel.setVideoOrImgList(videoOrImgList);
                        mHandBookList.add(handBookDetailsModel);
                    }
                    // Copies the new result into the master list before display so later searches
                    // filter the fresh data.
                    mHandBookListDup.clear();
                    mHandBookListDup.addAll(mHandBookList);
                    setData();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HandBookModel>> call, Throwable t) {
                if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds a new adapter on each call, after a fetch or a query change, and swaps between the
     * no-data text and the data layout based on the displayed list's size.
     */
    public final void setData() {
        HandBookRecyclerAdapter handBookRecyclerAdapter = new HandBookRecyclerAdapter(context, activity, mHandBookList);
        mAnnouncements.setAdapter(handBookRecyclerAdapter);
        if (mHandBookList.size() > 0) {
            mShowNodataText.setVisibility(View.GONE);
            mDataRL.setVisibility(View.VISIBLE);
        } else {
            mShowNodataText.setVisibility(View.VISIBLE);
            mDataRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Closes any pending progress dialog and stops playback when the fragment leaves the
        // foreground.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        resetVideos();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shows the search action, styles its text, hint and cursor white, and routes text changes
        // to this fragment.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText,getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because filtering already happens on every text change.
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A non-empty query keeps entries whose name, description or date contains the text,
        // ignoring case. Example: "exam" keeps an entry named "Exam Rules". An empty query
        // restores the full list.
        if (newText.length() > 0) {
            ArrayList<HandBookDetailsModel> filteredModelList = new ArrayList<>();
            for (int i = 0; i < mHandBookListDup.size(); i++) {
                HandBookDetailsModel item = mHandBookListDup.get(i);
                String handBookName = item.getHandBookName();
                String handBookDesc = item.getHandBookDesc();
                String handBookDate = item.getHandBookDate();
                if (handBookName.toLowerCase().contains(newText.toLowerCase())
                        || handBookDesc.toLowerCase().contains(newText.toString().toLowerCase())
                        || handBookDate.toLowerCase().contains(newText.toLowerCase())) {
                    filteredModelList.add(item);
                }
            }
            // The same list object is refilled rather than replaced, so code holding the
            // mHandBookList reference sees the filtered entries.
            mHandBookList.clear();
            mHandBookList.addAll(filteredModelList);
        } else {
            mHandBookList.clear();
            mHandBookList.addAll(mHandBookListDup);
        }
        setData();
        return false;

    }

    @Override
    public void onDestroy() {
        // Players are released both when the view goes and when the fragment is destroyed,
        // whichever comes first.
        releaseVideos();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        releaseVideos();
        super.onDestroyView();
    }

    /**
     * Pauses every bound player and restores the download icon and thumbnail while hiding the
     * video views. Items whose player view or player is null are skipped. The player is kept, so
     * playback can resume later.
     */
    public final void resetVideos() {
        for (HandBookDetailsModel item : mHandBookList) {
            ArrayList<FilePathModelClass> videoOrImgList = item.getVideoOrImgList();
            if (videoOrImgList != null) {
                for (FilePathModelClass videoOrImgModelClass : videoOrImgList) {
                    if (videoOrImgModelClass.getPlayerView() != null) {
                        if (videoOrImgModelClass.getPlayerView().getPlayer() != null) {
                            videoOrImgModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                            videoOrImgModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            videoOrImgModelClass.getImage().setVisibility(View.VISIBLE);
                            videoOrImgModelClass.getVideoView().setVisibility(View.GONE);
                            videoOrImgModelClass.getPlayerView().setVisibility(View.GONE);
                        }
                    }

                }
            }
        }
    }

    /**
     * Like resetVideos, but calls release() to free each player's resources instead of only
     * pausing it.
     */
    public final void releaseVideos() {
        for (HandBookDetailsModel item : mHandBookList) {
            ArrayList<FilePathModelClass> videoOrImgList = item.getVideoOrImgList();
            if (videoOrImgList != null) {
                for (FilePathModelClass videoOrImgModelClass : videoOrImgList) {
                    if (videoOrImgModelClass.getPlayerView() != null) {
                        if (videoOrImgModelClass.getPlayerView().getPlayer() != null) {
                            videoOrImgModelClass.getPlayerView().getPlayer().release();
                            videoOrImgModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            videoOrImgModelClass.getImage().setVisibility(View.VISIBLE);
                            videoOrImgModelClass.getVideoView().setVisibility(View.GONE);
                            videoOrImgModelClass.getPlayerView().setVisibility(View.GONE);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen-view analytics event with the stored username each time the fragment
        // resumes.
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedpreferences.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HAND_BOOK", params);
    }
}
