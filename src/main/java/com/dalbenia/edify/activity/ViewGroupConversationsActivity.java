/*
 * Shows one chat group's posts as cards, built by hand into a LinearLayout inside a ScrollView,
 * and switches between student posts and staff posts. onCreate reads the group and the full group
 * list from the launching intent. setUpIds loads the IDs from preferences and wires the views, and
 * onResume then fetches the chosen kind of post through Retrofit after a connectivity check. Each
 * response replaces groupConversationList1 and groupConversationListDup and rebuilds every card
 * with addDataToUI, which the search listener also calls with a filtered list. The isStaff flag
 * decides the endpoint, the detail screen and whether likes and notification switches appear;
 * media players in videoOrImgList are paused on scroll and pause, and released on destroy.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DetailAdapter;
import com.dalbenia.edify.model.Doc;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.model.GroupsConversationModel;
import com.dalbenia.edify.model.ViewGroupConversationModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.dalbenia.edify.utils.SmartTextView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewGroupConversationsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{
    /**
     * Shared by the three network calls: each shows it only if it is not already showing and
     * dismisses it in both callbacks, and onPause dismisses it too.
     */
    public TransparentProgressDialog mProgressbar;

    /**
     * Enrollment and organisation IDs are kept as strings from preferences and parsed to int on
     * every request, so they must hold numeric text before any fetch runs.
     */
    public String mStudentEnrollmentID;
    public String mOrgId;
    public int academicYearId;
    public FloatingActionButton mNewConversionFab;
    public LinearLayout mGroupConversationsList;
    public ConnectivityManager conMgr;
    /**
     * Full copy of the latest response, redrawn when the search text is cleared.
     */
    public ArrayList<ViewGroupConversationModel> groupConversationList1 = new ArrayList<>();
    /**
     * The list the search filter scans; it holds the same items as groupConversationList1, and
     * filtering never changes either list.
     */
    public ArrayList<ViewGroupConversationModel> groupConversationListDup = new ArrayList<>();
    public TextView mNoDataTv;
    public RadioButton mStudentPosts;
    public RadioButton mStaffPost;
    public RadioGroup mType;
    /**
     * False means student posts and true means staff posts; set by the flag checks in setUpIds and
     * by the radio listener, and read by onResume to pick the fetch.
     */
    public boolean isStaff = false;
    public Activity myActivity;
    /**
     * Scroll offset at the last video reset, used as the baseline for measuring how far the list
     * has moved.
     */
    public int lastScrollPosition;
    /**
     * Media attachments whose players resetVideos pauses and releaseVideos frees; null until the
     * first card with attachments is built.
     */
    public ArrayList<FilePathModelClass> videoOrImgList;

    /**
     * The group being viewed, taken from the intent; setUpIds and onResume check it for null
     * before reading its post flags.
     */
    public GroupsConversationModel groupInfoModel;
    public ArrayList<GroupsConversationModel> groupsList;
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_group_conversations);

        myActivity = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The extra keys "group_info" and "groups" must match what the launching screen puts in
        // the intent.
        groupInfoModel = intent.getParcelableExtra("group_info");
        groupsList = intent.getParcelableArrayListExtra("groups");

        if(groupInfoModel!=null)
            setTitle(groupInfoModel.getGroupName());

        // Must run after groupInfoModel is read, because setUpIds chooses the visible controls
        // from its post flags.
        setUpIds();
    }

    public final void setUpIds() {
        // Reads IDs from the app's private preferences file; the same keys must be written
        // elsewhere before this screen opens.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        // The fallback is the field's current value, which is null on the first call, so a missing
        // key leaves the ID null.
        mStudentEnrollmentID = preferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mOrgId = preferences.getString("orgnizationIdKey", mOrgId);
        // Stored as a string; a missing key falls back to "0" and gives year 0, while non-numeric
        // text makes parseInt throw.
        academicYearId = Integer.parseInt(preferences.getString("academicyearIdKey", String.valueOf(0)));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mNewConversionFab = (FloatingActionButton) findViewById(R.id.new_conversion_fab);
        mGroupConversationsList = (LinearLayout) findViewById(R.id.lst_conversations);
        final ScrollView mScroll = (ScrollView) findViewById(R.id.scroll_view);
        // Pause playing videos once the list has been scrolled by more than 150px
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // The distance is measured in either direction. Example: baseline 0 and scrollY
                // 200 gives 200, so the baseline moves to 200 and videos reset; a later scrollY of
                // 300 gives only 100, and nothing happens.
                int scrollY = mScroll.getScrollY();
                int movedDistance = 0;
                if(lastScrollPosition>scrollY){
                    movedDistance = lastScrollPosition-scrollY;
                }

                if(scrollY >lastScrollPosition){
                    movedDistance = scrollY-lastScrollPosition;
                }
                if (movedDistance >150) {
                    lastScrollPosition = scrollY;
                    resetVideos();
                }
            }
        });
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);

        mStudentPosts = (RadioButton) findViewById(R.id.rbtn_student_posts);
        mStaffPost = (RadioButton) findViewById(R.id.rbtn_staff_posts);
        
        mType = (RadioGroup) findViewById(R.id.rgp_type_of_visitor);

        // The count is appended only when positive; otherwise the button keeps its layout text.
        if(groupInfoModel !=null && groupInfoModel.getNoOfStaffPosts()>0){
            mStaffPost.setText("Staff Posts("+groupInfoModel.getNoOfStaffPosts()+")");
        }

        // Four cases. With both kinds enabled, the radio group is shown and student posts are the
        // default. With neither, a message replaces the list. With only student posts, the
        // new-post button stays. With only staff posts, the button is hidden and isStaff becomes
        // true.
        if(groupInfoModel !=null) {
            if (groupInfoModel.isEnableStudentPosts() && groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.VISIBLE);
                mNewConversionFab.setVisibility(View.VISIBLE);
                isStaff = false;
                mStudentPosts.setChecked(true);
            } else if (!groupInfoModel.isEnableStudentPosts() && !groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.GONE);
                mGroupConversationsList.setVisibility(View.GONE);
                mNoDataTv.setVisibility(View.VISIBLE);
                mNoDataTv.setText("Student posts and staff posts not enabled");
            } else if (groupInfoModel.isEnableStudentPosts()) {
                mType.setVisibility(View.GONE);
                mNewConversionFab.setVisibility(View.VISIBLE);
                isStaff = false;
                mStudentPosts.setChecked(true);
            } else if (groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.GONE);
                mNewConversionFab.setVisibility(View.GONE);
                isStaff = true;
                mStaffPost.setChecked(true);
            }
        }

        // Registered after the setChecked calls above, so the initial selection does not start a
        // fetch; the first load comes from onResume.
        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each radio button's tag must hold an integer; a null lookup leaves the index at
                // 0.
                RadioButton radioButton = group.findViewById(checkedId);
                int index = 0;
                if (radioButton != null) {
                    String studentPosts = radioButton.getTag().toString().trim();
                    index =  Integer.parseInt(studentPosts);
                }
                // Tag 0 selects student posts, which allow new posts. Any other value selects
                // staff posts, which hide the button.
                if (index == 0) {
                    mNewConversionFab.setVisibility(View.VISIBLE);
                    isStaff = false;
                    getConversations();
                } else {
                    mNewConversionFab.setVisibility(View.GONE);
                    isStaff = true;
                    getStaffPosts();
                }
            }
        });

        mNewConversionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same active, available and connected check guards every network action in
                // this activity.
                conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), NewConversationActivity.class);
                    // Forwards the full group list and this group's ID to the new-post screen.
                    intent.putParcelableArrayListExtra("groups", groupsList);
                    intent.putExtra("group_id", groupInfoModel.getGroupId());
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on each return from a detail or new-post screen,
        // so the list is refreshed every time the activity comes to the front.
        if(groupInfoModel !=null && (!groupInfoModel.isEnableStudentPosts() && !groupInfoModel.isEnableStaffPosts())){
            mType.setVisibility(View.GONE);
            mGroupConversationsList.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mNoDataTv.setText("Student posts and staff posts not enabled");
        } else {
            // Restores the empty-list message, because the response handlers only toggle
            // mNoDataTv's visibility and rely on this text.
            mNoDataTv.setText("Data not available");
            if(isStaff){
                getStaffPosts();
            } else {
                getConversations();
            }
        }
    }

    /**
     * Fetches staff posts only when a network is connected; otherwise it shows a toast and leaves
     * the current cards in place.
     */
    public final void getStaffPosts(){
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationStaffTopics();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolConversationStaffTopics() {
        // Checks before showing, so overlapping requests do not show the dialog twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Sends enrollment, academic year, organisation and group IDs plus the stored API key; the
        // IDs are parsed here, so null or non-numeric preference values throw before any request
        // is sent.
        Call<ArrayList<ViewGroupConversationModel>> call = apiInterface.getSchoolConversationStaffTopics(Integer.parseInt(mStudentEnrollmentID), academicYearId, Integer.parseInt(mOrgId), groupInfoModel.getGroupId(), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<ViewGroupConversationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewGroupConversationModel>> call, Response<ArrayList<ViewGroupConversationModel>> response) {
                // Dismissed first, so the spinner closes whatever the result.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit leaves the body null for unsuccessful HTTP responses, so an error reply
                // shows the generic alert and leaves the old cards in place.
                if (response != null && response.body() != null) {
                    ArrayList<ViewGroupConversationModel> listContent = response.body();
                    // New list objects replace the old ones instead of being changed in place.
                    groupConversationList1 = new ArrayList<>();
                    groupConversationList1.clear();
                    groupConversationListDup = new ArrayList<>();
                    groupConversationListDup.clear();
                    // An empty list hides the cards and shows mNoDataTv with the text onResume
                    // last set.
                    if (listContent.size() > 0) {
                        groupConversationList1.addAll(listContent);
                        groupConversationListDup.addAll(listContent);
                        // Passes the current value of isStaff, so the cards follow the post type
                        // selected when the reply arrives.
                        addDataToUI(listContent, isStaff);
                        mGroupConversationsList.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mGroupConversationsList.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewGroupConversationModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Student-post counterpart of getStaffPosts, with the same connectivity guard.
     */
    public final void getConversations(){
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationTopics();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as getSchoolConversationStaffTopics, calling the student-topics endpoint instead.
     */
    public final void getSchoolConversationTopics(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<ViewGroupConversationModel>> call = apiInterface.getSchoolConversationTopics(Integer.parseInt(mStudentEnrollmentID), academicYearId, Integer.parseInt(mOrgId), groupInfoModel.getGroupId(), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<ViewGroupConversationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewGroupConversationModel>> call, Response<ArrayList<ViewGroupConversationModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<ViewGroupConversationModel> listContent = response.body();
                    groupConversationList1 = new ArrayList<>();
                    groupConversationList1.clear();
                    groupConversationListDup = new ArrayList<>();
                    groupConversationListDup.clear();
                    if (listContent.size() > 0) {
                        groupConversationList1.addAll(listContent);
                        groupConversationListDup.addAll(listContent);
                        addDataToUI(listContent, isStaff);
                        mGroupConversationsList.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mGroupConversationsList.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewGroupConversationModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Clears the container first, so repeated calls (one per search keystroke) replace the cards
     * instead of adding duplicates.
     */
    public final void addDataToUI(ArrayList<ViewGroupConversationModel> listContent, boolean isStaff) {
        mGroupConversationsList.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (ViewGroupConversationModel viewGroupConversationModel : listContent) {
            // Inflated without a parent and added to the container at the end of each loop pass.
            View layout = inflater.inflate(R.layout.conversation_list_item, null);

            ImageView userImage = (ImageView) layout.findViewById(R.id.img);
            TextView nameTv = (TextView) layout.findViewById(R.id.txv_Name);
            TextView detailsTv = (TextView) layout.findViewById(R.id.txv_class);

            nameTv.setText(viewGroupConversationModel.getName());
            detailsTv.setText(viewGroupConversationModel.getUserDetails());

            // A null or empty photo URL loads the placeholder drawable, so every card gets a round
            // 40x40 image.
            if (viewGroupConversationModel.getPhoto() != null && viewGroupConversationModel.getPhoto().length() > 0) {
                RequestCreator load = Picasso.get().load(viewGroupConversationModel.getPhoto());
                load.error(R.drawable.nopicture);
                load.transform(new RoundedTransformation(100, 2));
                load.resize(40, 40);
                load.centerCrop();
                load.into(userImage);
            } else {
                RequestCreator load = Picasso.get().load(R.drawable.nopicture);
                load.error(R.drawable.nopicture);
                load.transform(new RoundedTransformation(100, 2));
                load.resize(40, 40);
                load.centerCrop();
                load.into(userImage);
            }

            CardView cardView = (CardView) layout.findViewById(R.id.cv_main);
            TextView topicTv = (TextView) layout.findViewById(R.id.txv_topic);
            SmartTextView descTv = (SmartTextView) layout.findViewById(R.id.txv_desc);
            TextView likesTv = (TextView) layout.findViewById(R.id.txv_like_count);
            TextView commentsTv = (TextView) layout.findViewById(R.id.txv_comments_count);
            Switch switchNotification = (Switch) layout.findViewById(R.id.switch_notification);

            // The model travels in the view's tag, so the shared listener code acts on its own
            // card's topic.
            switchNotification.setTag(viewGroupConversationModel);
            switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ViewGroupConversationModel viewGroupConversationModel = (ViewGroupConversationModel) compoundButton.getTag();
                    saveSchoolConversationNotificationSettings(viewGroupConversationModel, isChecked);
                }
            });
            switchNotification.setChecked(viewGroupConversationModel.isNotificationEnabled());

            TextView dateTv = (TextView) layout.findViewById(R.id.txv_date_time);
            dateTv.setText(viewGroupConversationModel.getCreatedDate());
            // Posts with user type ID 5 or 6 get the primary colour for the topic title; every
            // other type gets red.
            if (viewGroupConversationModel.getUserTypeID() == 5 || viewGroupConversationModel.getUserTypeID() == 6) {
                topicTv.setTextColor(getResources().getColor(R.color.ColorPrimary));
            } else {
                topicTv.setTextColor(getResources().getColor(R.color.red));
            }

            ExpandedListViewCustom listViewFiles = (ExpandedListViewCustom) layout.findViewById(R.id.listview_files);
            ExpandedListViewCustom listViewVideos = (ExpandedListViewCustom) layout.findViewById(R.id.listview_videos);

            // Called once per card; it fills this card's two attachment lists.
            addMainAttachmentsToUI(viewGroupConversationModel.getDocs(), listViewFiles, listViewVideos);

            topicTv.setText(viewGroupConversationModel.getSchoolConversationTopicName());
            descTv.setSmartText(viewGroupConversationModel.getTopicDescription());
            // Mentions and hashtags are not detected in the description text.
            descTv.setDetectMentions(false);
            descTv.setDetectHashTags(false);
            likesTv.setText(viewGroupConversationModel.getNoOfLikes() + " Likes");
            commentsTv.setText(viewGroupConversationModel.getNoOfComments() + " Comments");

            cardView.setTag(viewGroupConversationModel);
            likesTv.setTag(viewGroupConversationModel);
            commentsTv.setTag(viewGroupConversationModel);

            // Staff posts hide the like count and the notification switch; the comment count stays
            // visible for both kinds.
            if(isStaff){
                likesTv.setVisibility(View.GONE);
                switchNotification.setVisibility(View.GONE);
            } else {
                likesTv.setVisibility(View.VISIBLE);
                switchNotification.setVisibility(View.VISIBLE);
            }

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isStaff here is the method parameter captured when the card was built, not
                    // the field, so the target screen matches the list the card came from.
                    ViewGroupConversationModel viewGroupConversationModel = (ViewGroupConversationModel) v.getTag();
                    Intent intent;
                    if(isStaff){
                        intent = new Intent(getApplicationContext(), StaffPostToStudentCommentsActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), DetailedConversationActivity.class);
                    }
                    intent.putExtra("topic_id", viewGroupConversationModel.getSchoolConversationTopicID());
                    intent.putExtra("group_id", groupInfoModel.getGroupId());
                    // The group name defaults to an empty string when no group model is present.
                    intent.putExtra("GroupName", groupInfoModel != null?groupInfoModel.getGroupName():"");
                    startActivity(intent);
                }
            });
            mGroupConversationsList.addView(layout);
        }
    }

    /**
     * For each attachment that has a player, stops playback and shows the thumbnail and download
     * icon in place of the video view; entries without a player are skipped.
     */
    public final void resetVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {

            for (FilePathModelClass fpmc : videoOrImgList) {
                if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                    fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                    fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                    fpmc.getImage().setVisibility(View.VISIBLE);
                    fpmc.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Like resetVideos but frees each player with release(); it is called from onDestroy, after
     * which those players cannot be reused.
     */
    public final void releaseVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {

            for (FilePathModelClass fpmc : videoOrImgList) {
                if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                    fpmc.getPlayerView().getPlayer().release();
                    fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                    fpmc.getImage().setVisibility(View.VISIBLE);
                    fpmc.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Splits a card's documents by file extension: the listed video formats and png/jpg/jpeg
     * images go to the media list, and everything else goes to the file list.
     */
    public final void addMainAttachmentsToUI(List<Doc> docs, ExpandedListViewCustom listViewFiles, ExpandedListViewCustom listViewVideos) {

        ArrayList<FilePathModelClass> filePathList = new ArrayList<>();
        filePathList.clear();

        // Each call replaces videoOrImgList with this card's media, and that same list is given to
        // the media adapter.
        videoOrImgList = new ArrayList<>();
        videoOrImgList.clear();
        for (Doc doc : docs) {

            FilePathModelClass fpmc = new FilePathModelClass();
            fpmc.setFileName(doc.getFileName());
            fpmc.setFilePath(doc.getFilePath());
            fpmc.setDisplayFileName(doc.getFileName());

            // The extension is compared ignoring case, so "MP4", "mp4" and "Mp4" all count as
            // video.
            String ext = new Filename(doc.getFilePath(), '/', '.').extension();
            if (ext.equalsIgnoreCase("AVI") || ext.equalsIgnoreCase("MP4") ||
                    ext.equalsIgnoreCase("M4P") || ext.equalsIgnoreCase("M4V") ||
                    ext.equalsIgnoreCase("WMV") || ext.equalsIgnoreCase("MOV") ||
                    ext.equalsIgnoreCase("WEBM") || ext.equalsIgnoreCase("MPG") ||
                    ext.equalsIgnoreCase("MP2") || ext.equalsIgnoreCase("MPEG") ||
                    ext.equalsIgnoreCase("MPE") || ext.equalsIgnoreCase("MPV") ||
                    ext.equalsIgnoreCase("OGG") || ext.equalsIgnoreCase("FLV") || ext.equalsIgnoreCase("MKV")) {
                videoOrImgList.add(fpmc);

            } else if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                videoOrImgList.add(fpmc);
            } else {
                filePathList.add(fpmc);
            }
        }

        // Both lists use the same adapter class; only the data list differs.
        listViewFiles.setAdapter(new DetailAdapter(getApplicationContext(), this, filePathList, "Announcements"));
        listViewVideos.setAdapter(new DetailAdapter(getApplicationContext(), this, videoOrImgList, "Announcements"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem _SearchItem = menu.findItem(R.id.action_search);
        _SearchItem.setVisible(true);
        // Uses the support library's SearchView from the menu item; the search text colours and
        // cursor are set white.
        searchView = (SearchView) MenuItemCompat.getActionView(_SearchItem);
        EditText searchEditText =
                searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(getApplicationContext(), R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(getApplicationContext(), R.color.white));
        Utility.setCursorColor(searchEditText,getResources().getColor(R.color.white));
        // This activity receives the query callbacks below.
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Keeps posts whose topic name or description contains the query, ignoring case. Example:
        // "exam" matches the topic "Mid-term Exams". An empty query redraws the full list. Both
        // fields must be non-null, or toLowerCase throws.
        if (s.length() > 0) {
            ArrayList<ViewGroupConversationModel> arrayList = new ArrayList<>();
            for (int i = 0; i < groupConversationListDup.size(); i++) {
                ViewGroupConversationModel viewGroupConversationModel = groupConversationListDup.get(i);

                String chatContentModelString = viewGroupConversationModel.getSchoolConversationTopicName();
                String chatContentModelstring1 = viewGroupConversationModel.getTopicDescription();
                if (chatContentModelString.toLowerCase().contains(s.toLowerCase()) || chatContentModelstring1.toLowerCase().contains(s.toLowerCase())) {
                    arrayList.add(viewGroupConversationModel);
                }
            }
            // Only the cards are redrawn; groupConversationList1 and groupConversationListDup are
            // left as they were.
            addDataToUI(arrayList, isStaff);
        } else {
            addDataToUI(groupConversationList1, isStaff);
        }
        return false;
    }

    @Override
    public void onPause() {

        // Closes any open spinner so it does not remain when the activity leaves the foreground.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        // Pauses players before the superclass call, so no video keeps playing behind another
        // screen.
        resetVideos();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Releases the players before the activity is torn down.
        releaseVideos();
        super.onDestroy();
    }

    /**
     * Adds the usual connectivity check before saving a topic's notification setting; offline,
     * only a toast appears.
     */
    public final void saveSchoolConversationNotificationSettings(ViewGroupConversationModel viewGroupConversationModel, boolean isChecked) {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(viewGroupConversationModel, isChecked);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveConversationNotificationSettings(ViewGroupConversationModel viewGroupConversationModel, boolean isChecked) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Sends form fields; EnableNotifications is "1" when the switch is on and "0" when it is
        // off, together with the IDs and the API key.
        HashMap<String, String> contentMap = new HashMap<>();
        contentMap.put("StudentEnrollmentID", mStudentEnrollmentID);
        contentMap.put("AcademicYearID", String.valueOf(academicYearId));
        contentMap.put("SchoolChatGroupID", String.valueOf(groupInfoModel.getGroupId()));
        contentMap.put("SchoolConversationTopicID", String.valueOf(viewGroupConversationModel.getSchoolConversationTopicID()));
        contentMap.put("EnableNotifications", String.valueOf(isChecked ? 1 : 0));
        contentMap.put("apikey", Utility.getSchoolApiKey(this));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveSchoolConversationNotificationSettings(contentMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only a null response or body is reported; a non-null body is not inspected, and
                // the switch stays as the user left it either way.
                if (response == null || response.body() == null) {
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

}
