/*
 * A screen that shows one day's class diary for the signed-in student, with day-by-day navigation,
 * a date picker, an academic-year spinner and a text filter. On start it reads the user,
 * enrollment, year and branch ids from shared preferences, wires the views, checks connectivity
 * and fetches the academic years, which fill the spinner. Selecting a year, changing the date
 * through the arrows, labels or picker, all end in loadData, which relabels the date strip and
 * asks the server for that day's diary. Each response is reshaped into DiaryModelClass rows with
 * attachments sorted into six lists, and stored twice: once as the shown list and once as the
 * unfiltered copy used by search. Embedded video players are paused on scroll and pause and
 * released when the view or fragment is destroyed.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ClassDiaryRecyclerAdapter;
import com.dalbenia.edify.model.AcademicYearWithGradeModel;
import com.dalbenia.edify.model.DiaryAttachmentModel;
import com.dalbenia.edify.model.DiaryDataModelClass;
import com.dalbenia.edify.model.DiaryModelClass;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassDiaryFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * mDairyList is what the adapter shows and may be a filtered subset; mDairyListDup holds every
     * entry returned for the current date and is the source for each search pass.
     */
    public ArrayList<DiaryModelClass> mDairyList=new ArrayList<>(),mDairyListDup=new ArrayList<>();
    public TextView mNoDataTxv,mPrevDate,mCurrentDate,mNextDate,mCurrentDay;
    public RecyclerView mListView;
    public SearchView searchView;
    public Spinner mAcademicYearsSp;
    public String mUserId;
    public String mOrganizationId;
    public String mStudentEnrollmentID;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    public Context context;
    public  Activity activity;
    /**
     * Holds the vertical scroll delta that last triggered a video reset, not an absolute position;
     * the scroll listener compares each new dy against it.
     */
    public int lastScrollPosition;
    public Typeface mLatoFont;
    /**
     * Starts from the stored preference and is overwritten whenever the spinner selects a year;
     * every diary request sends its current value.
     */
    public int mAcademicYearId = 0;
    public String mBranchID = "";
    /**
     * The single date the screen is showing; arrows, labels and the picker all mutate this
     * instance before reloading.
     */
    public Calendar myCalendar = Calendar.getInstance();
    public DatePickerDialog dateDialog;
    public ImageView mCalenderIv,mLeftArrow,mRightArrow;
    /**
     * Replaced wholesale by each academic-year response, so spinner positions index straight into
     * it.
     */
    public List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();
    public ConnectivityManager conMgr;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_classdairy,container,false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be set for onCreateOptionsMenu to be called, which is where the search view is
        // hooked up.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() is non-null by the time setUpIds looks up the
        // child views.
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // The stored year id must be a numeric string; a missing key falls back to "0", while a
        // non-numeric value would throw NumberFormatException here.
        mAcademicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = mSharedPref.getString("BranchIdKey",mBranchID);
        setUpIds();
    }
    /**
     * Binds every view, sets fonts and listeners, creates the progress dialog, and ends by
     * requesting academic years, which is what eventually leads to the first diary load.
     */
    public final void setUpIds(){
        mListView = (RecyclerView) getView().findViewById(R.id.listview_dairy);
        mListView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mNoDataTxv = (TextView)getView().findViewById(R.id.txv_no_data);
        mNoDataTxv.setTypeface(mLatoFont);
        mNoDataTxv.setText("No Diary Data");
        mPrevDate = (TextView)getView().findViewById(R.id.txv_prev_date);
        mCurrentDate = (TextView)getView().findViewById(R.id.txv_current_date);
        mCurrentDay = (TextView)getView().findViewById(R.id.txv_current_day);
        mNextDate = (TextView)getView().findViewById(R.id.txv_next_date);
        mLeftArrow = (ImageView) getView().findViewById(R.id.img_left_arrow);
        mRightArrow = (ImageView)getView().findViewById(R.id.img_right_arrow);
        mCalenderIv = (ImageView)getView().findViewById(R.id.calender_iv);
        RelativeLayout rootView = (RelativeLayout)getView().findViewById(R.id.diary_main_rl);
        mPrevDate.setTypeface(mLatoFont);
        mCurrentDate.setTypeface(mLatoFont);
        mCurrentDay.setTypeface(mLatoFont);
        mNextDate.setTypeface(mLatoFont);
        mPrevDate.setOnClickListener(this);
        mNextDate.setOnClickListener(this);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // The list starts visible and the empty message hidden; addDiaryToView flips them once
        // data arrives.
        mNoDataTxv.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Measures how far the current dy is from the last one that caused a reset; for
                // example with lastScrollPosition 0 and dy 15 the difference is 15, so videos are
                // paused and 15 is stored, and a following dy of 20 differs by only 5 and is
                // ignored.
                int scrollDiff = 0;
                if(lastScrollPosition>dy)
                    scrollDiff = lastScrollPosition-dy;
                else if(dy>lastScrollPosition)
                    scrollDiff = dy-lastScrollPosition;
                if(scrollDiff>10){
                    lastScrollPosition = dy;
                    resetVideos();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mCalenderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        mAcademicYearsSp = (Spinner)getView().findViewById(R.id.spn_academic_years);
        // Each selection, including one made by setSelection after years load, sets the year id
        // and reloads the diary for the date already in myCalendar.
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // With an empty year list the stored year id is kept, but loadData still runs.
                if(academicYearList.size()>0){
                    mAcademicYearId = academicYearList.get(position).getAcademicYearId();
                    String academicYear = academicYearList.get(position).getAcademicYear();
                }
                loadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        loadAcademicYearClasses();
    }
    /**
     * Without an active, available and connected network only a toast is shown, and the spinner
     * stays empty.
     */
    public final void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context,"Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches the years for the enrollment id; the response fills the spinner and preselects the
     * stored year, and the spinner listener takes over from there.
     */
    public final void getAcademicYears() {

        // Guarded so overlapping requests do not call show on a dialog already on screen.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID must hold a numeric string; a null or non-numeric value throws
        // before any request is sent.
        int studentEnrollmentId = Integer.parseInt(mStudentEnrollmentID);
        Call<ArrayList<AcademicYearWithGradeModel>> call = apiService.GetAcademicYearsWithGrades(studentEnrollmentId,Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call, Response<ArrayList<AcademicYearWithGradeModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null response body, such as from a non-success HTTP status, is treated like a
                // failure and raises the shared alert.
                if (response != null && response.body() != null) {
                    academicYearList.clear();
                    academicYearList = response.body();
                    ArrayAdapter<AcademicYearWithGradeModel> academicYearAdapter = new ArrayAdapter<>(context, R.layout.custom_textview, academicYearList);
                    mAcademicYearsSp.setAdapter(academicYearAdapter);
                    // Only selects when there is at least one entry, since setSelection on an
                    // empty adapter has no valid position.
                    if (academicYearList.size() > 0)
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                } else {
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<AcademicYearWithGradeModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    /**
     * Linear search for the entry whose id equals mAcademicYearId, falling back to the first
     * entry; with ids 5, 7, 9 and a stored id of 7 it returns 1, and a stored id of 0 returns 0.
     */
    public final int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> list){
        for (int i = 0;i<list.size();i++){
            int ayId = list.get(i).getAcademicYearId();
            if(mAcademicYearId == ayId){
                return i;
            }
        }
        return 0;
    }
    /**
     * Opens the picker preset to myCalendar's day; onDateSet on this fragment receives the choice.
     */
    public final void showDateDialog() {
        dateDialog = DatePickerDialog.newInstance(this ,
                myCalendar.get(Calendar.YEAR),  // Initial year selection
                myCalendar.get(Calendar.MONTH),  // Initial month selection
                myCalendar.get(Calendar.DATE)     // Initial day selection
        );
        // Caps selection at the current day, so future dates cannot be picked from the dialog.
        dateDialog.setMaxDate(Calendar.getInstance());
        dateDialog.setAccentColor(ContextCompat.getColor(context,R.color.ColorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * The picker's month is zero-based, matching Calendar.MONTH, so it is stored without
     * adjustment.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        loadData();
    }

    /**
     * Refreshes the date strip and then requests the diary; the weekday name and the request date
     * use Locale.US so the output does not vary with the device language.
     */
    public final void loadData(){
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE",Locale.US);
        String strDay = sdf.format(myCalendar.getTime());
        mCurrentDate.setText(getDateStr(myCalendar));
        mCurrentDay.setText(strDay);
        // Copies are made through setTimeInMillis so that adding or subtracting a day does not
        // shift myCalendar; a current date of the 31st of a 31-day month shows the 1st of the next
        // month on the right because Calendar.add rolls over.
        Calendar prevDate = Calendar.getInstance();
        prevDate.setTimeInMillis(myCalendar.getTimeInMillis());
        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(myCalendar.getTimeInMillis());
        prevDate.add(Calendar.DATE,-1);
        nextDate.add(Calendar.DATE,1);
        mPrevDate.setText(getDateStr(prevDate));
        mNextDate.setText(getDateStr(nextDate));
        // The server receives the date as MM/dd/yyyy, separate from the ordinal format used on
        // screen.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        String selectedDateStr = dateFormat.format(myCalendar.getTime());
        loadDairyData(selectedDateStr);
    }
    /**
     * Formats a day with an English ordinal suffix chosen from the day number's last digits,
     * followed by the short month and four-digit year.
     */
    public final String getDateStr(Calendar date){
        SimpleDateFormat format1 = new SimpleDateFormat("d", Locale.US);
        String temp = format1.format(date.getTime());
        SimpleDateFormat outputFormat;
        // Suffix choice by example: 1, 21 and 31 get st; 2 and 22 get nd; 3 and 23 get rd; 11, 12
        // and 13 are excluded from those cases and get th like every other day.
        if (temp.endsWith("1") && !temp.endsWith("11"))
            outputFormat = new SimpleDateFormat("d'st' MMM, yyyy", Locale.US);
        else if (temp.endsWith("2") && !temp.endsWith("12"))
            outputFormat = new SimpleDateFormat("d'nd' MMM, yyyy", Locale.US);
        else if (temp.endsWith("3") && !temp.endsWith("13"))
            outputFormat = new SimpleDateFormat("d'rd' MMM, yyyy", Locale.US);
        else
            outputFormat = new SimpleDateFormat("d'th' MMM, yyyy", Locale.US);
        String outputDateStr = outputFormat.format(date.getTime());
        return outputDateStr;
    }
    /**
     * Same connectivity gate as the year request; offline, the date labels are already updated but
     * the list keeps the previous day's entries.
     */
    public final void loadDairyData(String date) {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getDairyData(date);
        } else {
            Toast.makeText(context,"Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Requests diary entries for the user, year and date, then converts each into a
     * DiaryModelClass with trimmed text and its attachments split by media kind and by attachment
     * type.
     */
    public final void getDairyData(String date) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // mUserId must hold a numeric string; a null or non-numeric value throws
        // NumberFormatException before the call is made.
        int userId = Integer.parseInt(mUserId);
        Call<ArrayList<DiaryDataModelClass>> call = apiService.GetDairyByDate(userId,mAcademicYearId,date,Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<DiaryDataModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DiaryDataModelClass>> call, Response<ArrayList<DiaryDataModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<DiaryDataModelClass> diaryData = response.body();
                    DiaryModelClass diaryModelClass;
                    // Both lists are emptied before rebuilding so entries from the previously
                    // shown date never mix in.
                    mDairyList.clear();
                    mDairyListDup.clear();
                    for (DiaryDataModelClass models : diaryData) {
                        diaryModelClass = new DiaryModelClass();
                        diaryModelClass.setDairyId(models.getDairyId());
                        diaryModelClass.setCreatedDate(models.getCreatedDate());
                        diaryModelClass.setDate1(models.getDate1());
                        // The text fields are trimmed without a null check, so the server must
                        // send every one of them as a string; a null field throws a
                        // NullPointerException inside the callback.
                        diaryModelClass.setClassWork(models.getClassWork().trim());
                        diaryModelClass.setHomeWork(models.getHomeWork().trim());
                        diaryModelClass.setAssignment(models.getAssignment().trim());
                        diaryModelClass.setProjectWork(models.getProjectWork().trim());
                        diaryModelClass.setSubjectName(models.getSubjectName().trim());
                        diaryModelClass.setTitle(models.getTitle().trim());
                        diaryModelClass.setDescription(models.getDescription().trim());
                        diaryModelClass.setFileStatus(models.getFileStatus());

                        diaryModelClass.setSubjectId(models.getSubjectId());
                        ArrayList<FilePathModelClass> filePathModelClassArrayList = new ArrayList<>();
                        ArrayList<FilePathModelClass> filePathModelClassArrayList1 = new ArrayList<>();
                        ArrayList<FilePathModelClass> filePathModelClassArrayList2 = new ArrayList<>();
                        ArrayList<FilePathModelClass> filePathModelClassArrayList3 = new ArrayList<>();
                        ArrayList<FilePathModelClass> filePathModelClassArrayList4 = new ArrayList<>();
                        ArrayList<FilePathModelClass> filePathModelClassArrayList5 = new ArrayList<>();
                        // A null attachment list leaves all six lists empty but still set on the
                        // entry, so later code never meets a null list from this path.
                        ArrayList<DiaryAttachmentModel>attachmentModelArrayList = models.getAttachments();
                        if (attachmentModelArrayList != null) {
                            for (DiaryAttachmentModel diaryAttachmentModel : attachmentModelArrayList) {
                                String path = diaryAttachmentModel.getFilePath();
                                String displayNaem = diaryAttachmentModel.getFileName();
                                // A display name that is null, empty or the literal text null in
                                // any case becomes an empty string.
                                if(displayNaem != null && displayNaem.length()>0 && !displayNaem.equalsIgnoreCase("null"))
                                    displayNaem = displayNaem;
                                else
                                    displayNaem = "";
                                // Backslashes become slashes and spaces become %20; for example
                                // notes\week one.pdf turns into notes/week%20one.pdf, and the file
                                // name taken after the last slash is week%20one.pdf.
                                path = path.replace("\\", "/");
                                path = path.replace(" ", "%20");
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                int attachmentType = diaryAttachmentModel.getAttachmentType();
                                FilePathModelClass filePathModelClass = new FilePathModelClass();
                                filePathModelClass.setFileName(fileName);
                                filePathModelClass.setFilePath(path);
                                filePathModelClass.setDisplayFileName(displayNaem);
                                Filename fileExp = new Filename(path, '/', '.');
                                String fileType = fileExp.extension();
                                // Listed video and image extensions are compared
                                // case-insensitively and go to the media lists; anything else,
                                // including an empty extension, is treated as a plain file.
                                if (fileType.equalsIgnoreCase("AVI") || fileType.equalsIgnoreCase("MP4")
                                        || fileType.equalsIgnoreCase("M4P") || fileType.equalsIgnoreCase("M4V")
                                        || fileType.equalsIgnoreCase("WMV") || fileType.equalsIgnoreCase("MOV")
                                        || fileType.equalsIgnoreCase("WEBM") || fileType.equalsIgnoreCase("MPG")
                                        || fileType.equalsIgnoreCase("MP2") || fileType.equalsIgnoreCase("MPEG")
                                        || fileType.equalsIgnoreCase("MPE") || fileType.equalsIgnoreCase("MPV")
                                        || fileType.equalsIgnoreCase("OGG") || fileType.equalsIgnoreCase("FLV")
                                        || fileType.equalsIgnoreCase("MKV") || fileType.equalsIgnoreCase("png")
                                        || fileType.equalsIgnoreCase("jpg")|| fileType.equalsIgnoreCase("jpeg")
                                        || fileType.equalsIgnoreCase("heic")|| fileType.equalsIgnoreCase("heif")) {
                                    // Media routing: attachment type 1 goes to the class-work
                                    // media list, type 2 to the home-work media list, and any
                                    // other value to the general media list.
                                    if (attachmentType == 1) {
                                        filePathModelClassArrayList1.add(filePathModelClass);
                                    } else if (attachmentType == 2) {
                                        filePathModelClassArrayList3.add(filePathModelClass);
                                    } else {
                                        filePathModelClassArrayList5.add(filePathModelClass);
                                    }
                                } else {
                                    // File routing mirrors the media case: type 1 to class-work
                                    // files, type 2 to home-work files, anything else to the
                                    // general file list.
                                    if (attachmentType == 1) {
                                        filePathModelClassArrayList.add(filePathModelClass);
                                    } else if (attachmentType == 2) {
                                        filePathModelClassArrayList2.add(filePathModelClass);
                                    } else {
                                        filePathModelClassArrayList4.add(filePathModelClass);
                                    }
                                }
                            }
                        }
                        // The numbered lists map to setters as follows: no suffix and 1 are class
                        // work, 2 and 3 are home work, 4 and 5 are general; even numbers hold
                        // files and odd numbers hold media.
                        diaryModelClass.setClassWorkFileList(filePathModelClassArrayList);
                        diaryModelClass.setClassWorkVideoOrImgList(filePathModelClassArrayList1);
                        diaryModelClass.setHomeWorkFileList(filePathModelClassArrayList2);
                        diaryModelClass.setHomeWorkVideoOrImgList(filePathModelClassArrayList3);
                        diaryModelClass.setFileList(filePathModelClassArrayList4);
                        diaryModelClass.setVideoOrImgList(filePathModelClassArrayList5);
                        mDairyList.add(diaryModelClass);
                    }
                    // The unfiltered copy is filled only after the whole response is converted, so
                    // search always works over the complete day.
                    mDairyListDup.addAll(mDairyList);
                    addDiaryToView();
                } else {
                    // A null body leaves the previous lists untouched and only shows the alert.
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<DiaryDataModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    /**
     * The arrows and date labels shift myCalendar by one day; the previous and next labels act the
     * same as their arrows.
     */
    @Override
    public void onClick(View view) {
        if(view == mLeftArrow || view == mPrevDate){
            myCalendar.add(Calendar.DATE,-1);
        }else if(view == mRightArrow || view == mNextDate){
            myCalendar.add(Calendar.DATE,1);
        }
        // Runs for every click, so any view registered with this listener causes a reload even
        // without a date change.
        loadData();
    }
    /**
     * Dismisses the loading dialog and pauses videos before the fragment leaves the foreground; a
     * callback that arrives later only dismisses if the dialog is showing.
     */
    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        resetVideos();
        super.onPause();
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }
    /**
     * Filters mDairyListDup by a case-insensitive substring match on subject name, class work,
     * home work, project work and assignment, then rebuilds the adapter; an empty query restores
     * the full day.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<DiaryModelClass> mDairyList1=new ArrayList<>();
        if (newText.length() > 0) {
            for (int textsearch = 0; textsearch< mDairyListDup.size(); textsearch++){

                DiaryModelClass diaryModelClass1= mDairyListDup.get(textsearch);
                String title = diaryModelClass1.getSubjectName();
                String description = diaryModelClass1.getClassWork();
                String agenda = diaryModelClass1.getHomeWork();
                String date = diaryModelClass1.getProjectWork();
                String createddate = diaryModelClass1.getAssignment();
                // These fields come from trimmed strings set in getDairyData, and an entry matches
                // if any one of the five contains the query.
                if ((title.toLowerCase()).contains(newText.toLowerCase()) ||
                        (description.toLowerCase()).contains(newText.toLowerCase()) ||
                        (agenda.toLowerCase()).contains(newText.toLowerCase())
                        ||(date.toLowerCase()).contains(newText.toLowerCase())
                        ||(createddate.toLowerCase()).contains(newText.toLowerCase())){
                    mDairyList1.add(diaryModelClass1);
                }
            }
            // The filtered list replaces mDairyList, so resetVideos and releaseVideos then walk
            // only the entries currently shown.
            mDairyList =  mDairyList1;
        } else {
            // copy so that the backing list is never shared with the displayed one
            mDairyList =  new ArrayList<>(mDairyListDup);
        }
        addDiaryToView();
        // Returning false lets the search view apply its default handling as well.
        return false;
    }
    /**
     * Builds a new adapter over mDairyList on every call, then shows either the list or the
     * empty-data message depending on whether any entries remain.
     */
    public final void addDiaryToView(){
        final RecyclerView.Adapter<ClassDiaryRecyclerAdapter.DiaryViewHolder> adapter = new ClassDiaryRecyclerAdapter(context,activity, mDairyList);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (mDairyList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoDataTxv.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mNoDataTxv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Players are released here and in onDestroyView; the per-item null checks let a second pass
     * run after the first.
     */
    @Override
    public void onDestroy() {
        releaseVideos();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        releaseVideos();
        super.onDestroyView();
    }

    /**
     * Pauses every player attached to the media lists of the shown entries and swaps each item
     * back to its image and download icon; file lists are skipped because they hold no players.
     */
    public final void resetVideos(){
        if(mDairyList != null && mDairyList.size()>0){
            for (DiaryModelClass diaryModelClass : mDairyList){
                ArrayList<FilePathModelClass>classWorkVideoOrImgList = diaryModelClass.getClassWorkVideoOrImgList();
                ArrayList<FilePathModelClass>homeWorkVideoOrImgList = diaryModelClass.getHomeWorkVideoOrImgList();
                ArrayList<FilePathModelClass>videoOrImgList = diaryModelClass.getVideoOrImgList();
                if(classWorkVideoOrImgList != null && classWorkVideoOrImgList.size()>0){
                    for (FilePathModelClass filePathModelClass : classWorkVideoOrImgList){
                        // Items whose player view or player was never set are skipped, so entries
                        // not yet bound to a player are left alone.
                        if(filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null){
                            filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if(homeWorkVideoOrImgList != null && homeWorkVideoOrImgList.size()>0){
                    for (FilePathModelClass filePathModelClass : homeWorkVideoOrImgList){
                        if(filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null){
                            filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if(videoOrImgList != null && videoOrImgList.size()>0){
                    for (FilePathModelClass filePathModelClass : videoOrImgList){
                        if(filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null){
                            filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as resetVideos, but frees each player instead of pausing it, for use when the view
     * or fragment is going away.
     */
    public final void releaseVideos(){
        if(mDairyList != null && mDairyList.size()>0){
            for (DiaryModelClass diaryModelClass : mDairyList){
                ArrayList<FilePathModelClass>classWorkVideoOrImgList = diaryModelClass.getClassWorkVideoOrImgList();
                ArrayList<FilePathModelClass>homeWorkVideoOrImgList = diaryModelClass.getHomeWorkVideoOrImgList();
                ArrayList<FilePathModelClass>videoOrImgList = diaryModelClass.getVideoOrImgList();
                if(classWorkVideoOrImgList != null && classWorkVideoOrImgList.size()>0){
                    for (FilePathModelClass filePathModelClass : classWorkVideoOrImgList){
                        // Only items with a player view and a player are released, and their image
                        // and download icon are shown again in place of the video view.
                        if(filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null){
                            filePathModelClass.getPlayerView().getPlayer().release();
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if(homeWorkVideoOrImgList != null && homeWorkVideoOrImgList.size()>0){
                    for (FilePathModelClass filePathModelClass : homeWorkVideoOrImgList){
                        if(filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null){
                            filePathModelClass.getPlayerView().getPlayer().release();
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if(videoOrImgList != null && videoOrImgList.size()>0){
                    for (FilePathModelClass filePathModelClass : videoOrImgList){
                        if(filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null){
                            filePathModelClass.getPlayerView().getPlayer().release();
                            filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getImage().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs a screen-view analytics event carrying the stored user name, using an empty string when
     * none is stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences loginPreferences = context.getSharedPreferences("",Context.MODE_PRIVATE);
        String usernamekeySet = loginPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",usernamekeySet);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_CLASS_DIARY", bundle);
    }

    /**
     * Reuses the action_search item that must already exist in the menu, makes it visible and
     * styles its text field white.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        this.searchView=(SearchView) MenuItemCompat.getActionView( item);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context,R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context,R.color.white));
        Utility.setCursorColor(searchEditText,getResources().getColor(R.color.white));
        // Routes typing in the search box to onQueryTextChange, which filters the shown diary
        // entries.
        searchView.setOnQueryTextListener(this);
    }
}
