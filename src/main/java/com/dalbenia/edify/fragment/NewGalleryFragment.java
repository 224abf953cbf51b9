/*
 * Shows a gallery of dated activity entries for the student whose ids are stored in preferences,
 * filtered by academic year. Once the view exists, setUpIds reads the stored ids, wires the row
 * click and the year spinner, and requests the year list. Choosing a year resets the list state
 * and requests the entries for that year, class and section. Each response is merged with earlier
 * entries and sorted newest first. parseData then turns each entry into one ItemList of at most
 * mMaxDisplay_Size tiles for a new ParentAdapter, and tapping a row opens DetailGalleryActivity
 * with that entry's fields.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DetailGalleryActivity;
import com.dalbenia.edify.adapter.ParentAdapter;
import com.dalbenia.edify.model.AcademicYearWithGradeModel;
import com.dalbenia.edify.model.AttachmentModel;
import com.dalbenia.edify.model.GalleryModelClass;
import com.dalbenia.edify.model.ItemImage;
import com.dalbenia.edify.model.ItemList;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.RecyclerTouchListener;
import com.dalbenia.edify.utils.RecyclerViewClickListener;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all screen state in public fields shared by the asynchronous network callbacks below,
 * which update these fields and the views when responses arrive.
 */
public class NewGalleryFragment extends Fragment {
    public Context context;
    public Activity activity;
    public Typeface fontMuseo;
    public RecyclerView recyclerView;
    public TransparentProgressDialog mProgressbar;
    /**
     * mMaxDisplay_Size caps the tiles kept per entry at 3, mTotal_Size is set to 10 before being
     * handed to ParentAdapter, and mBranchSectionId is the section sent with the gallery request.
     */
    public int mMaxDisplay_Size = 3, mTotal_Size = 0, mBranchSectionId = 0;
    public List<ItemList> mItemList;
    /**
     * Row to scroll to after a rebuild: four rows before the end of the merged earlier entries, so
     * 7 entries give position 3; otherwise it keeps its value from the previous load.
     */
    public int listItemPosition = 0;
    /**
     * Entries in display order, newest first after sorting; row positions from the click listener
     * index into it, matching mItemList because parseData adds one ItemList per entry in the same
     * order.
     */
    public ArrayList<GalleryModelClass> mGalleryList = new ArrayList<>();
    /**
     * Unsorted copy of every entry shown so far; each non-empty response is appended after a
     * rebuilt copy of it, and only a year change empties it.
     */
    public ArrayList<GalleryModelClass> mGalleryListDup = new ArrayList<>();
    public ConnectivityManager conMgr;
    public TextView mShowNodataText;
    /**
     * True until a non-empty gallery response is shown; it chooses between the progress dialog and
     * tapBt while loading, and decides whether an empty response shows the no-data text.
     */
    public boolean isFirstHit = false;
    public Spinner mAcademicYearsSp;
    public int mAcademicYearId = 0, mClassId = 0;
    public List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();
    /**
     * Defaults used when nothing is stored; the string ids are parsed with Integer.parseInt at
     * request time, so a stored non-numeric value throws NumberFormatException.
     */
    public String mUserId = "0", mStudentEnrollmentID = "0", organisationId = "0",branchId="0";
    public RelativeLayout tapBt;

    /**
     * mItemList is created once here and afterwards only cleared and refilled, so the same list
     * object is passed to every ParentAdapter built.
     */
    public NewGalleryFragment() {
        this.mItemList = new ArrayList<ItemList>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; setUpIds later finds the child views through getView().
        View view = inflater.inflate(R.layout.fragment_new_gallery, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() in setUpIds returns the inflated layout; it also
        // comes before onResume, which relies on the context set there.
        super.onActivityCreated(savedInstanceState);
        setUpIds();
    }

    public final void setUpIds() {
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context serves resources, preferences, the network service and Toasts,
        // while activity is kept for dialogs and for starting activities.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");
        SharedPreferences preferences = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        // Each stored id falls back to the field's current value, which is "0" for all of them at
        // this point.
        mUserId = preferences.getString("UseridKey", mUserId);
        mStudentEnrollmentID=preferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        organisationId=preferences.getString("orgnizationIdKey", organisationId);
        branchId=preferences.getString("BranchIdKey", branchId);
        // These three are parsed at once, so a stored non-numeric value throws
        // NumberFormatException here.
        mAcademicYearId=Integer.parseInt(preferences.getString("academicyearIdKey", "0"));
        mClassId=Integer.parseInt(preferences.getString("ClassidKey", "0"));
        mBranchSectionId=Integer.parseInt(preferences.getString("BranchSectionIDKey", "0"));
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(fontMuseo);
        recyclerView = (RecyclerView) getView().findViewById(R.id.new_gallery_recycler_view);
        // Makes the first gallery load block with the progress dialog instead of showing tapBt.
        isFirstHit = true;
        tapBt=(RelativeLayout)getView().findViewById(R.id.tapBt);
        tapBt.setVisibility(View.GONE);
        mAcademicYearsSp=(Spinner)getView().findViewById(R.id.spn_academic_years);
        // Row positions index mGalleryList; the attachments are serialized with Gson using the
        // full list type so DetailGalleryActivity receives them as one string extra.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position) {
                GalleryModelClass galleryModel = mGalleryList.get(position);
                String id = galleryModel.getIds();
                String date = galleryModel.getDate();
                String heading = galleryModel.getTitle();
                String description = galleryModel.getDescription();
                ArrayList<AttachmentModel> attachmentArray = galleryModel.getAttachments();
                String AttachmentsStr = new Gson().toJson(attachmentArray,new TypeToken<ArrayList<AttachmentModel>>(){}.getType());
                Intent intent = new Intent(activity, DetailGalleryActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("heading", heading);
                intent.putExtra("date", date);
                intent.putExtra("description",description);
                intent.putExtra("AttachmentsStr",AttachmentsStr);
                startActivity(intent);
            }
            @Override
            public void onLongClick(View view, int position) {
            }

        }));
        // This listener is the only caller of loadGalleryData, so the gallery loads only after the
        // spinner reports a selection.
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With an empty year list the ids read from preferences stay in use.
                if (academicYearList.size() > 0) {
                    mAcademicYearId = academicYearList.get(position).getAcademicYearId();
                    mClassId = academicYearList.get(position).getClassId();
                    mBranchSectionId = academicYearList.get(position).getSectionId();
                }
                // Clearing both lists and the adapter starts the new year from scratch;
                // mGalleryListDup must be emptied too or the previous year's entries would be
                // merged into the new ones.
                isFirstHit = true;
                mGalleryList.clear();
                mGalleryListDup.clear();
                recyclerView.setVisibility(View.GONE);
                // loadGalleryData hides this text again at its start, so it stays visible only if
                // a later response shows it.
                mShowNodataText.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);
                loadGalleryData();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Called last so both listeners are attached before the spinner receives its adapter.
        loadAcademicYearClasses();
    }

    /**
     * Requests the year list only when an active network reports itself available and connected;
     * otherwise a Toast is shown and nothing loads, since the gallery request waits on a year
     * selection.
     */
    public final void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAcademicYears() {
        // The isShowing checks before show and dismiss keep the dialog from being shown twice or
        // dismissed when not visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored enrollment id is parsed on each call, so a non-numeric value throws before
        // the request is sent.
        Call<ArrayList<AcademicYearWithGradeModel>> call = apiService.GetAcademicYearsWithGrades(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call, Response<ArrayList<AcademicYearWithGradeModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The old list is emptied and then replaced by the response list; the spinner
                    // adapter and later onItemSelected lookups use this new list object.
                    academicYearList.clear();
                    academicYearList = response.body();
                    ArrayAdapter<AcademicYearWithGradeModel> spinnerAdapter = new ArrayAdapter<AcademicYearWithGradeModel>(context, R.layout.custom_textview, academicYearList);
                    mAcademicYearsSp.setAdapter(spinnerAdapter);
                    if (academicYearList.size() > 0) {
                        // Preselects the stored year; the selection the spinner reports reaches
                        // onItemSelected, which starts the gallery load for it.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                    }
                } else {
                    // A null response or body shows the shared alert dialog and leaves the spinner
                    // unchanged.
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
     * Returns the index of the first entry whose year id equals mAcademicYearId, or 0 when none
     * match; for year ids 3, 5, 7 and mAcademicYearId 5 it returns 1.
     */
    public final int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> academicYearList) {
        int selectionPos = 0;
        for (int i = 0; i < academicYearList.size(); i++) {
            if (mAcademicYearId == academicYearList.get(i).getAcademicYearId()) {
                selectionPos = i;
                break;
            }
        }
        return selectionPos;
    }
    public final void loadGalleryData() {
        // Hidden before the network check, so when offline the Toast appears with both the list
        // and the no-data text hidden.
        mShowNodataText.setVisibility(View.GONE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentActivities();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }
    public final void getStudentActivities() {
        // The first load shows the progress dialog; later loads show tapBt, which is hidden again
        // only when a response comes back empty.
        if(isFirstHit) {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }else {
            tapBt.setVisibility(View.VISIBLE);
        }
        ApiInterface apiService =  ApiClient.getClient1(context).create(ApiInterface.class);
        // All ids come from preferences or from the selected spinner entry; the string ids are
        // parsed here on each call.
        Call<ArrayList<GalleryModelClass>> call =  apiService.GetStudentActivities(Integer.parseInt(organisationId),
                Integer.parseInt(branchId), mClassId, mBranchSectionId, Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<GalleryModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GalleryModelClass>> call, Response<ArrayList<GalleryModelClass>> response) {
                // Dismissed for every response, including null bodies and empty lists.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if(response!=null && response.body()!=null) {
                    ArrayList<GalleryModelClass> galleryModelArray = response.body();
                    // An empty list leaves mGalleryList and the adapter as they were; the no-data
                    // text replaces the list only while isFirstHit is still true, and isFirstHit
                    // stays true in this case.
                    if (galleryModelArray.size() == 0) {
                        tapBt.setVisibility(View.GONE);
                        if(isFirstHit) {
                            mShowNodataText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }else {
                        // Rebuilds the list as fresh copies of all entries shown so far, in
                        // arrival order, before this response is appended; the copies share their
                        // attachment lists with the originals.
                        mGalleryList.clear();
                        if(mGalleryListDup!=null && mGalleryListDup.size()>=1) {
                            for(int l=0;l<mGalleryListDup.size();l++) {
                                GalleryModelClass galleryModel = new GalleryModelClass();
                                galleryModel.setIDs(mGalleryListDup.get(l).getIds());
                                galleryModel.setTitle(mGalleryListDup.get(l).getTitle());
                                galleryModel.setDescription(mGalleryListDup.get(l).getDescription());
                                galleryModel.setDate(mGalleryListDup.get(l).getDate());
                                galleryModel.setAttachments(mGalleryListDup.get(l).getAttachments());
                                mGalleryList.add(galleryModel);
                            }
                            if (mGalleryList.size() >= 4) {
                                listItemPosition = mGalleryList.size() - 4;
                            }
                        }
                        if (galleryModelArray.size() > 0) {
                            for (GalleryModelClass galleryModel : galleryModelArray) {
                                String description = galleryModel.getDescription();
                                String id = galleryModel.getIds();
                                String heading = galleryModel.getTitle();
                                String date = galleryModel.getDate();
                                ArrayList<AttachmentModel> attachmentArray = galleryModel.getAttachments();
                                ArrayList<AttachmentModel> attachmentArrayDup = new ArrayList<>();
                                for(AttachmentModel attachment: attachmentArray) {
                                    // Backslashes become slashes and spaces become %20, so dir\img
                                    // 1.jpg becomes dir/img%201.jpg; a null attachment list or
                                    // file path throws here.
                                    String substring = attachment.getFilePath().replace("\\", "/").replace( " ", "%20");
                                    AttachmentModel attachment1=new AttachmentModel();
                                    attachment1.setAttachmentId(attachment.getAttachmentId());
                                    attachment1.setAttachmentType(attachment.getAttachmentType());
                                    attachment1.setFileName(attachment.getFileName());
                                    attachment1.setFilePath(substring);
                                    attachmentArrayDup.add(attachment1);
                                }
                                // Each response entry is copied into a new model that carries the
                                // rewritten attachments, leaving the response objects unchanged.
                                GalleryModelClass studentActivity = new GalleryModelClass();
                                studentActivity.setIDs(id);
                                studentActivity.setTitle(heading);
                                studentActivity.setDescription(description);
                                studentActivity.setDate(date);
                                studentActivity.setAttachments(attachmentArrayDup);
                                mGalleryList.add(studentActivity);
                            }
                            mShowNodataText.setVisibility(View.GONE);
                        } else {
                            mShowNodataText.setVisibility(View.VISIBLE);
                        }
                        if (mGalleryList != null && mGalleryList.size() > 0) {
                            // The merged list is saved before sorting, so the next response is
                            // appended in arrival order and the whole list is sorted again.
                            mGalleryListDup.clear();
                            mGalleryListDup.addAll(mGalleryList);
                            // Sorts newest first by parsing each date with the pattern dd MMM yyyy
                            // in the US locale; a date that fails to parse makes the sort throw
                            // IllegalArgumentException out of this callback, and equal dates keep
                            // their order because Collections.sort is stable.
                            Collections.sort(mGalleryList, new Comparator<GalleryModelClass>() {
                                SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                @Override
                                public int compare(GalleryModelClass o1, GalleryModelClass o2) {
                                    try {
                                        return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));
                                    } catch (ParseException e) {
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });
                            // Rebuilds mItemList from the sorted list so adapter rows line up with
                            // mGalleryList for the click listener.
                            parseData(mGalleryList);
                            mTotal_Size = 10;
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(mLayoutManager);
                            // A new layout manager and a new adapter are built on every non-empty
                            // response rather than updating the old adapter.
                            ParentAdapter mAdapter = new ParentAdapter(getActivity(), mItemList, mMaxDisplay_Size, mTotal_Size, recyclerView);
                            // Scrolls only when listItemPosition falls inside the current list.
                            if(listItemPosition<mGalleryList.size()) {
                                mLayoutManager.scrollToPosition(listItemPosition);
                            }
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            mShowNodataText.setVisibility(View.GONE); } else {
                            mShowNodataText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // Cleared only after a non-empty response, so later loads show tapBt
                        // instead of the progress dialog.
                        isFirstHit = false;
                    }
                }else {
                    // A null response or body shows the shared alert dialog and leaves the list as
                    // it was.
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<GalleryModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds one ItemList per entry in list order, with index equal to its position; any
     * exception, such as an entry with null attachments, is printed and ends the loop, leaving
     * mItemList with only the entries built before it.
     */
    public final void parseData(ArrayList<GalleryModelClass> galleryList) {
        mItemList.clear();
        int index = 0;
        try {
            for (int i = 0; i < galleryList.size(); i++) {
                prepareGalleryData(galleryList.get(i).getAttachments(), index, galleryList.get(i).getTitle(), galleryList.get(i).getDate());
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Running tile position across all entries; it is never reset, so it keeps growing across
     * parseData calls and reloads, advancing only by the tiles kept for each entry.
     */
    public int currentOffset = 0;
    /**
     * Scratch list for the current entry's tiles, cleared at the start of each prepareGalleryData
     * call; the kept tiles are moved into a fresh list before the next call clears it.
     */
    public ArrayList<ItemImage> Pathitems = new ArrayList<ItemImage>();
    /**
     * Makes up to nine tiles from the first nine attachments, numbered 1 to 9 with square spans of
     * 1 or 2, then keeps the first mMaxDisplay_Size and records the full attachment count; an
     * entry with 5 attachments and currentOffset 0 gets positions 0 to 4, keeps 0 to 2, stores
     * count 5 and moves currentOffset to 3.
     */
    public final void prepareGalleryData(ArrayList<AttachmentModel> attachmentArray, int index, String title, String date) {
        int spanPos1 = 2, totalImages = attachmentArray.size();
        List<ItemImage> itemsImage = new ArrayList<>();
        Pathitems.clear();
        int span;
        // Only one of the first nine images may get the large (2x2) span
        boolean spanSet = false;
        // With no attachments no tiles are made, the ItemList gets an empty tile list and a count
        // of 0, and currentOffset stays unchanged.
        if (totalImages > 0) {
            spanPos1 = getSpanCountForPosition(1);
            // A large first tile takes the single large span for this entry.
            if (spanPos1 == 2) {
                spanSet = true;
            }
            ItemImage itemCurrentOffset = new ItemImage(1, attachmentArray.get(0).getFilePath(), attachmentArray.get(0).getFilePath(),attachmentArray.get(0).getAttachmentType());
            itemCurrentOffset.setColumnSpan(spanPos1);
            itemCurrentOffset.setRowSpan(spanPos1);
            itemCurrentOffset.setPosition(currentOffset + 0);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 1) {
            span = getSpanCountForPosition(2);
            // A later tile keeps a random large span only if none was given yet, and a large pick
            // is otherwise reduced to 1; random picks of 2, 1, 2 give spans 2, 1, 1.
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(2, attachmentArray.get(1).getFilePath(), attachmentArray.get(1).getFilePath(), attachmentArray.get(1).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 1);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 2) {
            span = getSpanCountForPosition(3);
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(3, attachmentArray.get(2).getFilePath(), attachmentArray.get(2).getFilePath(),attachmentArray.get(2).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 2);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 3) {
            span = getSpanCountForPosition(4);
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(4, attachmentArray.get(3).getFilePath(), attachmentArray.get(3).getFilePath(),attachmentArray.get(3).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 3);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 4) {
            span = getSpanCountForPosition(5);
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(5, attachmentArray.get(4).getFilePath(), attachmentArray.get(4).getFilePath(), attachmentArray.get(4).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 4);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 5) {
            span = getSpanCountForPosition(6);
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(6, attachmentArray.get(5).getFilePath(), attachmentArray.get(5).getFilePath(), attachmentArray.get(5).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 5);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 6) {
            span = getSpanCountForPosition(7);
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(7, attachmentArray.get(6).getFilePath(), attachmentArray.get(6).getFilePath(), attachmentArray.get(6).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 6);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 7) {
            span = getSpanCountForPosition(8);
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(8, attachmentArray.get(7).getFilePath(), attachmentArray.get(7).getFilePath(), attachmentArray.get(7).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 7);
            Pathitems.add(itemCurrentOffset);
        }
        if (totalImages > 8) {
            span = getSpanCountForPosition(9);
            if (span == 2 && spanSet == false) {
                span = 2;
                spanSet = true;
            } else if (span == 2 && spanSet == true) {
                span = 1;
            }
            ItemImage itemCurrentOffset = new ItemImage(9, attachmentArray.get(8).getFilePath(), attachmentArray.get(8).getFilePath(), attachmentArray.get(8).getAttachmentType());
            itemCurrentOffset.setColumnSpan(span);
            itemCurrentOffset.setRowSpan(span);
            itemCurrentOffset.setPosition(currentOffset + 8);
            Pathitems.add(itemCurrentOffset);
        }
        // Keeps at most mMaxDisplay_Size tiles: with a cap of 3 and 5 tiles, tiles 1 to 3 are
        // kept, and with 2 tiles both are kept.
        if (mMaxDisplay_Size < Pathitems.size()) {
            for (int i = 0; i < mMaxDisplay_Size; i++) {
                itemsImage.add(Pathitems.get(i));
            }
        } else {
            for (int i = 0; i < Pathitems.size(); i++) {
                itemsImage.add(Pathitems.get(i));
            }
        }
        ItemList itemCompare = new ItemList(index, title, date, itemsImage, totalImages);
        // Stores the full attachment count, not the number of tiles kept.
        itemCompare.setImgCount(totalImages);
        mItemList.add(itemCompare);
        currentOffset = currentOffset + itemsImage.size();
    }
    // Picks a large span (2) with a 20% chance, otherwise 1
    private int getSpanCountForPosition(int p) {
        int res = 1;
        double value = Math.random();
        if (value < 0.2f) {
            res = 2;
        }
        return res;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated, so context and activity are already set; logs a
        // PAGE_GALLERY event carrying the stored user name, or the empty default when none is
        // stored.
        SharedPreferences preferences = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        String loginkey_username = preferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", loginkey_username);
        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_GALLERY", params);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Also enabled in setUpIds; calling it here means options menu callbacks apply from
        // creation on.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action while this fragment takes part in the options menu; findItem
        // returns null when the menu has no item with that id, so this relies on the menu
        // containing it.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }
}
