/*
 * Shows one school conversation topic with its author, description, like and comment counts,
 * attachments and comment thread. It also lets the student post a comment (optionally with one
 * file), like the topic or a single comment, see who liked, and switch notifications on or off.
 * Each onResume refetches the topic through getSchoolConversationTopicsView; the first returned
 * model becomes mainModel and updateUI renders it, rebuilding the attachment lists and every
 * comment row. A successful comment post or comment like leads back to that same fetch, while
 * liking the topic updates mainModel and its counter locally. Every network action checks
 * connectivity, shows the one shared progress dialog, enqueues a Retrofit call and dismisses the
 * dialog in both callbacks.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DetailAdapter;
import com.dalbenia.edify.adapter.StudentCommentsListAdapter;
import com.dalbenia.edify.adapter.StudentLikesListAdapter;
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;
import com.dalbenia.edify.interfaces.OnImageCapturedInterface;
import com.dalbenia.edify.model.Commdatum;
import com.dalbenia.edify.model.ConversationLikesStudentModel;
import com.dalbenia.edify.model.DetailedConversionModel;
import com.dalbenia.edify.model.Doc;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.RoundedTransformation;
import com.dalbenia.edify.utils.SmartTextView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Display Main Topic and All Comments
 * */
public class DetailedConversationActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {
    /**
     * Application context set in onCreate; passed to ApiClient.getClient1 and
     * Utility.getSchoolApiKey for every request.
     */
    public Context context;
    /**
     * The activity itself, used as the host for Utility.showAlertDialog when a request fails or
     * returns no body.
     */
    public Activity myActivity;
    /**
     * Read from preferences in setUpIds with "0" as the default, and sent as UserID in like and
     * comment requests.
     */
    public String mUserId;
    /**
     * Reassigned from the system service before each connectivity check rather than cached once.
     */
    public ConnectivityManager conMgr;
    /**
     * Must hold numeric text: the topic fetch runs Integer.parseInt on it, and on mOrgId.
     */
    public String mStudentEnrollmentID;
    public String mOrgId;
    /**
     * topicId and groupId come from the launching intent and default to 0; academicYearId is
     * parsed from preferences.
     */
    public int academicYearId, topicId, groupId;

    /**
     * Used only by saveSchoolConversationComment; the other requests build their own ApiInterface
     * from ApiClient.getClient1.
     */
    public ApiInterface apiService;
    /**
     * A single progress dialog shared by all requests. Each callback dismisses it, so with two
     * calls in flight the first response to arrive hides it.
     */
    public TransparentProgressDialog mProgressbar;
    public ScrollView mScrollView;
    public TextView mTopicTv, mLikesCountTv, mCommentsCountTv, mLikeTv;
    public SmartTextView mDescTv;
    public EditText mCommentEt;
    public ImageView mAttachmentsIv;
    public ImageButton mSendIb;
    public LinearLayout mCommentsListLl;
    /**
     * Scroll Y at which videos were last reset. The scroll listener measures distance from this
     * point, not from the previous scroll event.
     */
    public int lastScrollPosition;
    public Switch notiSwitch;

    /**
     * First element of the latest topic fetch, null until a response with a non-empty list
     * arrives. The like button and comment sending read it.
     */
    public DetailedConversionModel mainModel;

     /*
     * Attachments Handling
     * */
    public ImageView mDialogAttachmentIv;
    /**
     * Path of the most recently picked file. It stays set after a comment is sent; only filePart
     * is cleared.
     */
    public String filePath = "";
    /**
     * Multipart body for the picked file, built in getFileNameByPath and null when there is no
     * attachment. It is cleared when the picker opens and once the comment request is built.
     */
    public MultipartBody.Part filePart = null;
    public Dialog mAttachmentDialog;
    public EditText messageEt;
    /**
     * Set after a successful comment post so the next updateUI scrolls to the bottom. updateUI
     * then resets it to false.
     */
    public boolean isComment = false;
    /**
     * Media entries for the topic (videoOrImgList) and for comments (videoOrImgList1). resetVideos
     * and releaseVideos walk both lists to stop their players.
     */
    public ArrayList<FilePathModelClass> videoOrImgList, videoOrImgList1;
    /**
     * Refers to this activity and is handed to FileUploadFragmentDialog, so picked paths arrive in
     * onFileCaptured.
     */
    public OnImageCapturedInterface onImageCaptured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_conversation);
        onImageCaptured = this;
        context = this.getApplicationContext();
        myActivity = this;

        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Comments");


        // Runs after setContentView because every findViewById in setUpIds needs the inflated
        // layout.
        setUpIds();
    }

    /**
     * Reads the topic and group ids from the intent and the user ids from preferences, binds the
     * views and their listeners, and builds the attachment dialog. The dialog must exist before
     * any file arrives, because getFileNameByPath writes into it.
     */
    public final void setUpIds() {

        Intent i = getIntent();
        topicId = i.getIntExtra("topic_id", 0);
        groupId = i.getIntExtra("group_id", 0);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        this.mUserId = preferences.getString("UseridKey", "0");
        this.mStudentEnrollmentID = preferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        this.mOrgId = preferences.getString("orgnizationIdKey", mOrgId);
        // A missing key gives "0" and so 0; any non-numeric stored text makes parseInt throw here.
        academicYearId = Integer.parseInt(preferences.getString("academicyearIdKey", "0"));
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mTopicTv = (TextView) findViewById(R.id.txv_topic);
        mDescTv = (SmartTextView) findViewById(R.id.txv_desc);
        mLikesCountTv = (TextView) findViewById(R.id.txv_like_count);
        mCommentsCountTv = (TextView) findViewById(R.id.txv_comments_count);
        mLikeTv = (TextView) findViewById(R.id.txv_like);
        mLikeTv.setOnClickListener(this);

        // Pauses playing media once the page has scrolled far enough from the point of the last
        // reset, so off-screen videos do not keep playing.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int currentPosition  = mScrollView.getScrollY();
                int scrollUpValue = 0,scrollDownValue = 0,totalScrollUpDownValue = 0;
                // Only one of the two differences can be non-zero, so their sum is the absolute
                // distance from lastScrollPosition.
                if( (lastScrollPosition > currentPosition) ){
                    scrollUpValue = lastScrollPosition - currentPosition;
                }
                if( (currentPosition > lastScrollPosition) ){
                    scrollDownValue = currentPosition - lastScrollPosition;
                }
                totalScrollUpDownValue = scrollUpValue  + scrollDownValue;
                // Example: last = 0 and scrollY = 200 gives a distance of 200 > 150, so videos
                // reset and last becomes 200. From there, scrollY = 120 gives 80, so nothing
                // happens and last stays 200.
                if(totalScrollUpDownValue > 150){
                    // Updated only when a reset fires, so small moves add up against the last
                    // reset point until they pass 150.
                    lastScrollPosition = currentPosition;
                    resetVideos();
                }
            }
        });

        mCommentsListLl = (LinearLayout) findViewById(R.id.lst_comments);
        notiSwitch = (Switch) findViewById(R.id.switch_notification);
        mCommentEt = (EditText) findViewById(R.id.edt_comment);
        mAttachmentsIv = (ImageView) findViewById(R.id.img_attachment);
        mAttachmentsIv.setOnClickListener(this);
        mSendIb = (ImageButton) findViewById(R.id.img_send);
        mSendIb.setOnClickListener(this);
        // This listener fires on user toggles and also when updateUI calls setChecked with a value
        // that differs from the current state.
        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                saveSchoolConversationNotificationSettings(isChecked);
            }
        });
        // Built here, once, so mDialogAttachmentIv and messageEt exist before getFileNameByPath
        // uses them.
        createAttachmentDialog();
    }

    /**
     * Stops every player in both media lists by clearing play-when-ready, then shows the thumbnail
     * and download icon again in place of the video view. Entries that never created a player are
     * skipped. It is called after large scrolls and from onPause.
     */
    public final void resetVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass f : videoOrImgList) {
                if (f.getPlayerView() != null && f.getPlayerView().getPlayer() != null) {
                    f.getPlayerView().getPlayer().setPlayWhenReady(false);
                    f.getDownloadImage().setVisibility(View.VISIBLE);
                    f.getImage().setVisibility(View.VISIBLE);
                    f.getVideoView().setVisibility(View.GONE);
                }
            }
        }
        // Comment media are handled the same way as the topic's media above.
        if (videoOrImgList1 != null && videoOrImgList1.size() > 0) {
            for (FilePathModelClass f : videoOrImgList1) {
                if (f.getPlayerView() != null && f.getPlayerView().getPlayer() != null) {
                    f.getPlayerView().getPlayer().setPlayWhenReady(false);
                    f.getDownloadImage().setVisibility(View.VISIBLE);
                    f.getImage().setVisibility(View.VISIBLE);
                    f.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Frees the players in both media lists and restores their thumbnails; a released player is
     * not reused afterwards. It is called from onDestroy.
     */
    public final void releaseVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass f : videoOrImgList) {
                if (f.getPlayerView() != null && f.getPlayerView().getPlayer() != null) {
                    f.getPlayerView().getPlayer().release();
                    f.getDownloadImage().setVisibility(View.VISIBLE);
                    f.getImage().setVisibility(View.VISIBLE);
                    f.getVideoView().setVisibility(View.GONE);
                }
            }
        }
        if (videoOrImgList1 != null && videoOrImgList1.size() > 0) {
            for (FilePathModelClass f : videoOrImgList1) {
                if (f.getPlayerView() != null && f.getPlayerView().getPlayer() != null) {
                    f.getPlayerView().getPlayer().release();
                    f.getDownloadImage().setVisibility(View.VISIBLE);
                    f.getImage().setVisibility(View.VISIBLE);
                    f.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Players are released before the superclass tears down the activity.
        releaseVideos();
        super.onDestroy();
    }

    /**
     * Builds the attachment preview dialog once. getFileNameByPath shows it after a file is
     * picked, and its send button posts the text from messageEt together with filePart.
     */
    public final void createAttachmentDialog() {
        /*
         * Conversation Attachmnet
         * */

        mAttachmentDialog = new Dialog(this, android.R.style.Theme_Dialog);
        mAttachmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mAttachmentDialog.getWindow().setGravity(Gravity.CENTER);
        // Android requires window features to be requested before setContentView is called on the
        // dialog.
        mAttachmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAttachmentDialog.setContentView(R.layout.dialog_chat_attachement);

        mDialogAttachmentIv = (ImageView) mAttachmentDialog.findViewById(R.id.img_attached);
        // Starts empty; getFileNameByPath fills it with either an icon background or a decoded
        // image.
        mDialogAttachmentIv.setImageBitmap(null);
        messageEt = (EditText) mAttachmentDialog.findViewById(R.id.edt_message);
        ImageButton sendB = (ImageButton) mAttachmentDialog.findViewById(R.id.imgb_send);
        sendB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty, so an attachment cannot be sent without a
                // message.
                String msg = messageEt.getText().toString().trim();
                if (msg.length() > 0) {
                    if (Utility.hasNetworkConnection(getApplicationContext())) {
                        Constants.hideKeyboard(DetailedConversationActivity.this);
                        // The main comment box is cleared because its text was already copied into
                        // messageEt when the dialog opened.
                        mCommentEt.setText("");
                        saveSchoolConversationComment(msg);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the activity, and the item is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_attachment:
                // Dropping any earlier attachment means a cancelled picker cannot leave an old
                // file attached to the next plain comment.
                filePart = null;
                ArrayList<String> filesList = new ArrayList<>();
                // The fragment reports the chosen paths through onFileCaptured on this activity.
                FileUploadFragmentDialog fragment = new FileUploadFragmentDialog(filesList, false, onImageCaptured);
                fragment.show(getSupportFragmentManager(), fragment.getTag());


                break;

            case R.id.img_send:

                // Whitespace-only text is rejected, but the comment itself is sent untrimmed.
                if (mCommentEt.getText().toString().trim().length() > 0) {
                    String comment = mCommentEt.getText().toString();
                    Constants.hideKeyboard(this);
                    /*Internet Connectivity check*/
                    conMgr = (ConnectivityManager) getApplicationContext()
                            .getSystemService(CONNECTIVITY_SERVICE);
                    // The comment box is cleared only once a connection is found, so with no
                    // network the typed text stays.
                    if (conMgr.getActiveNetworkInfo() != null
                            && conMgr.getActiveNetworkInfo().isAvailable()
                            && conMgr.getActiveNetworkInfo().isConnected()) {

                        mCommentEt.setText("");
                        saveSchoolConversationComment(comment);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
                    return;
                }

                break;
            case R.id.txv_like:
                // Ignored until the topic has loaded, because the like request reads mainModel.
                if (mainModel != null) saveSchoolConversationLikes();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Handles only result code 100 with non-null data, taking the first entry of the FilePaths
        // extra. An empty list leaves filePath at its previous value, which is then processed
        // again.
        if (resultCode == 100 && data != null) {
            ArrayList<String> myPathsList = data.getStringArrayListExtra("FilePaths");
            if (myPathsList.size() > 0) {
                filePath = myPathsList.get(0);
            }
            if (filePath != null && filePath.length() > 0)
                getFileNameByPath();
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> myPathsList) {
        // Same handling as onActivityResult for paths delivered by the picker fragment; a null or
        // empty list is ignored.
        if (myPathsList != null && myPathsList.size() > 0) {
            filePath = myPathsList.get(0);
            if (filePath != null && filePath.length() > 0)
                getFileNameByPath();
        }
    }

    public final void getFileNameByPath() {
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("*/*"),
                        file
                );

        // The form field is named "file" and carries the on-disk file name.
        filePart =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);


        // The extension is split off with '/' as the path separator and '.' as the extension
        // separator.
        Filename filename = new Filename(filePath, '/', '.');
        filename.filename();
        String ext = filename.extension();
        // The old bitmap is cleared so a previous image preview does not sit over an icon
        // background.
        mDialogAttachmentIv.setImageBitmap(null);
        Bitmap bitmap;

        // Matching ignores case: "report.DOCX" gets the doc icon. The four document types get an
        // icon background instead of a decoded image.
        if (ext.equalsIgnoreCase("pdf")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.pdf_icon);
        } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.excel_icon);
        } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.doc_icon);
        } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.ppt_icon);
        } else {
            // Every other extension, videos included, goes through bitmap decoding; getBitmap
            // returns null when decoding fails.
            bitmap = getBitmap(filePath);
            Glide.with(DetailedConversationActivity.this).load(bitmap).into(mDialogAttachmentIv);
        }
        try {
            // The dialog is only shown when not already open. Its message box copies the main
            // comment text, or is emptied when that text is blank.
            if (mAttachmentDialog != null && !mAttachmentDialog.isShowing()) {
                if (mCommentEt.getText().toString().trim().length() > 0) {
                    messageEt.setText("" + mCommentEt.getText().toString());
                    // Puts the cursor after the copied text.
                    messageEt.setSelection(messageEt.getText().length());
                } else messageEt.setText("");
                mAttachmentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the whole file at full size as ARGB_8888 with no downsampling. Any exception or
     * OutOfMemoryError returns null, and try-with-resources closes the stream on every path.
     */
    public Bitmap getBitmap(String path) {

        try {
            Bitmap bitmap = null;
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, including when returning from the file picker or other
        // screens, so counts and comments are reloaded each time.
        getSchoolConversationTopicsView();
    }

    /**
     * Runs the topic fetch only when an active network is available and connected; otherwise it
     * shows a toast and leaves the screen unchanged.
     */
    public final void getSchoolConversationTopicsView() {

        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getSchoolConversationTopicsDetails();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the topic by enrollment, academic year, organisation and topic id. Both string ids
     * are parsed as integers here.
     */
    public final void getSchoolConversationTopicsDetails() {


        if (this.mProgressbar != null && !mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(this.getApplicationContext()).create(ApiInterface.class);

        Call<ArrayList<DetailedConversionModel>> call = apiService.getSchoolConversationTopicsView(
                Integer.parseInt(mStudentEnrollmentID),
                academicYearId,
                Integer.parseInt(mOrgId),
                topicId,
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<DetailedConversionModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DetailedConversionModel>> call, final Response<ArrayList<DetailedConversionModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A non-null body holding an empty list changes nothing and shows no alert.
                if (response != null && response.body() != null) {
                    ArrayList<DetailedConversionModel> list = response.body();
                    if (list.size() > 0) {
                        // Only the first element is used; later ones are ignored.
                        mainModel = list.get(0);
                        updateUI(mainModel);

                    }
                } else {
                    // Retrofit leaves the body null for non-2xx responses, so server errors land
                    // here as an alert.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DetailedConversionModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }


    /**
     * Fills the header, counts, like icon, attachments and comment rows from model; a null model
     * leaves the screen as it was.
     */
    public final void updateUI(final DetailedConversionModel model) {

        if (model != null) {

            ImageView img = (ImageView) findViewById(R.id.img);
            TextView nameTv = (TextView) findViewById(R.id.txv_Name);
            TextView classTv = (TextView) findViewById(R.id.txv_class);
            TextView dateTimeTv = (TextView) findViewById(R.id.txv_date_time);

            // setChecked fires the switch listener whenever the value differs from the current
            // state. Loading a topic whose setting is on therefore sends a save request with that
            // same value.
            notiSwitch.setChecked(model.isNotificationEnabled());

            nameTv.setText(model.getName());
            classTv.setText(model.getUserDetails());
            dateTimeTv.setText(model.getCreatedDate());

            if (model.getPhoto() != null && model.getPhoto().length() > 0) {

                // The author photo is loaded as a 40x40 center-cropped rounded image, falling back
                // to the placeholder on error.
                RequestCreator requestCreator = Picasso.get().load(model.getPhoto());
                requestCreator.error(R.drawable.nopicture);
                requestCreator.transform(new RoundedTransformation(100, 2));
                requestCreator.resize(40, 40);
                requestCreator.centerCrop();
                requestCreator.into(img);

            } else {
                // With no photo, the placeholder goes through the same pipeline so it gets the
                // same size and shape.
                RequestCreator requestCreator = Picasso.get().load(R.drawable.nopicture);
                requestCreator.error(R.drawable.nopicture);
                requestCreator.transform(new RoundedTransformation(100, 2));
                requestCreator.resize(40, 40);
                requestCreator.centerCrop();
                requestCreator.into(img);
            }

            mTopicTv.setText(model.getSchoolConversationTopicName());
            mDescTv.setSmartText(model.getTopicDescription());
            mDescTv.setDetectMentions(false);
            mDescTv.setDetectHashTags(false);
            // The leading empty string makes the count concatenate as text rather than be taken as
            // a resource id.
            mLikesCountTv.setText("" + model.getNoOfLikes() + " Likes");
            mCommentsCountTv.setText("" + model.getNoOfComments() + " Comments");
            // Listeners are rebound on every refresh and capture this model, so the comments
            // dialog shows the data from the latest fetch.
            mCommentsCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The comments dialog uses data already loaded; no request is made.
                    if (model.getNoOfComments() > 0) {
                        showConversationCommentStudentDialog(model.getCommdata());
                    }
                }
            });
            mLikesCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The likers list is fetched fresh from the server each time.
                    if (model.getNoOfLikes() > 0)
                        getConversionLikesStudents();
                }
            });

            // The icon reflects the server's flag for whether this student liked the topic.
            if (!model.getIsStudentLiked()) {
                mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            } else {
                mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_like, 0, 0, 0);
            }


            /*
             * Main Convrsations Attachments
             * */
            addMainAttachmentsToUI(model.getDocs());


            /*Comments*/
            addCommentsToUI(model.getCommdata());


            // Posted to the view's queue so the scroll runs after layout and fullScroll reaches
            // the newly added comment rows.
            if (isComment) {
                try {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isComment = false;
            }
        }
    }

    /**
     * Splits the topic's docs into media (videos and images) and other files, each shown in its
     * own list. videoOrImgList is replaced on every call. docs must be non-null, since the loop
     * iterates it directly.
     */
    public final void addMainAttachmentsToUI(List<Doc> docs) {

        ExpandedListViewCustom filesListView = (ExpandedListViewCustom) findViewById(R.id.listview_files);
        ExpandedListViewCustom videosListView = (ExpandedListViewCustom) findViewById(R.id.listview__videos);
        ArrayList<FilePathModelClass> files = new ArrayList<>();
        files.clear();
        videoOrImgList = new ArrayList<>();
        videoOrImgList.clear();
        for (Doc doc : docs) {
            String path = doc.getFilePath();
            // Docs without a path are skipped and appear in neither list.
            if (path == null) continue;
            if (path != null) {
                path = path.trim();
            }
            // Example: "Uploads\Topic 1\a b.mp4" becomes "Uploads/Topic%201/a%20b.mp4", and the
            // name after the last slash is "a%20b.mp4".
            path = path.replace("\\", "/").replace(" ", "%20");
            String fileName = path.substring(path.lastIndexOf("/")+1);
            FilePathModelClass model = new FilePathModelClass();
            model.setFileName(fileName);
            model.setFilePath(path);
            model.setDisplayFileName(doc.getFileName());
            // The extension comes from the raw server path, not the normalized one.
            Filename filename = new Filename(doc.getFilePath(), '/', '.');
            String ext = filename.extension();
            // Example: "clip.MOV" or "photo.jpg" goes to the media list, while "notes.txt" goes to
            // the files list.
            if (ext.equalsIgnoreCase("AVI")
                    || ext.equalsIgnoreCase("MP4")
                    || ext.equalsIgnoreCase("M4P")
                    || ext.equalsIgnoreCase("M4V")
                    || ext.equalsIgnoreCase("WMV")
                    || ext.equalsIgnoreCase("MOV")
                    || ext.equalsIgnoreCase("WEBM")
                    || ext.equalsIgnoreCase("MPG")
                    || ext.equalsIgnoreCase("MP2")
                    || ext.equalsIgnoreCase("MPEG")
                    || ext.equalsIgnoreCase("MPE")
                    || ext.equalsIgnoreCase("MPV")
                    || ext.equalsIgnoreCase("OGG")
                    || ext.equalsIgnoreCase("FLV")
                    || ext.equalsIgnoreCase("MKV")
                    || ext.equalsIgnoreCase("png")
                    || ext.equalsIgnoreCase("jpg")
                    || ext.equalsIgnoreCase("jpeg")
                    || ext.equalsIgnoreCase("heic")
                    || ext.equalsIgnoreCase("heif")
            ) {
                videoOrImgList.add(model);
            }else{
                files.add(model);
            }


        }
        filesListView.setAdapter(new DetailAdapter(getApplicationContext(), this, files, "Announcements"));
        videosListView.setAdapter(new DetailAdapter(getApplicationContext(), this, videoOrImgList, "Announcements"));

    }


    /**
     * Runs the topic like toggle only with an active connected network; otherwise it shows a
     * toast.
     */
    public final void saveSchoolConversationLikes() {
        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationLikes();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the student's like on the topic. The count and icon change locally when the server
     * answers with a body, with no refetch.
     */
    public final void saveConversationLikes() {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        // Example: not yet liked with 12 likes sends IsLike 1; on success the flag becomes true
        // and the label reads "13 Likes".
        final int finalIsLike =mainModel.getIsStudentLiked() ? 0 : 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", this.mStudentEnrollmentID);
        params.put("UserID", this.mUserId);
        params.put("OrganisationID", this.mOrgId);
        params.put("SchoolConversationTopicID", String.valueOf(mainModel.getSchoolConversationTopicID()));
        params.put("IsLike", String.valueOf(finalIsLike));
        params.put("apikey", Utility.getSchoolApiKey(context));

        Call<String> call = ApiClient.getClient1(this.getApplicationContext()).create(ApiInterface.class).saveSchoolConversationLikes(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, as on an error status, shows an alert and leaves the like state
                // unchanged.
                if (response != null && response.body() != null) {
                    if(finalIsLike == 1){
                        mainModel.setIsStudentLiked(true);
                        mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_like,0,0,0);
                        int likes = mainModel.getNoOfLikes() + 1;
                        mainModel.setNoOfLikes(likes);
                    }else{
                        mainModel.setIsStudentLiked(false);
                        mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like,0,0,0);
                        int likes = mainModel.getNoOfLikes() - 1;
                        mainModel.setNoOfLikes(likes);
                    }
                    mLikesCountTv.setText(mainModel.getNoOfLikes() + " Likes");
                } else {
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


    /**
     * Dismisses the attachment dialog, builds text/plain parts for the ids, comment and API key,
     * and posts them with filePart. It needs mainModel loaded, because the topic id is read from
     * it.
     */
    public final void saveSchoolConversationComment(final String message) {
        try {

            if (mAttachmentDialog != null && mAttachmentDialog.isShowing()) {
                mAttachmentDialog.dismiss();
            }
            // The topic id is taken from mainModel, not from the intent's topicId.
            RequestBody topicID = RequestBody.create(
                    MediaType.parse("text/plain"), ("" + mainModel.getSchoolConversationTopicID()).toString());

            RequestBody comment = RequestBody.create(
                    MediaType.parse("text/plain"), message);

            RequestBody studUserId = RequestBody.create(
                    MediaType.parse("text/plain"), ("" + mUserId).toString());

            RequestBody orgId = RequestBody.create(
                    MediaType.parse("text/plain"), ("" + mOrgId).toString());

            RequestBody enrollmentId = RequestBody.create(
                    MediaType.parse("text/plain"), ("" + mStudentEnrollmentID).toString());

            RequestBody apiKey = RequestBody.create(
                    MediaType.parse("text/plain"), Utility.getSchoolApiKey(context));

            // Shown without the isShowing check used by the other requests.
            if (mProgressbar != null)
                mProgressbar.show();

            // filePart is captured into the call before being cleared, so the attachment goes with
            // this request only.
            Call<String> call = apiService.saveSchoolConversationComment(filePart, studUserId, orgId, topicID, enrollmentId, comment, apiKey);
            filePart = null;
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    try {
                        // Only HTTP 200 counts as success. It marks isComment and refetches, so
                        // the new comment appears and the page scrolls to it.
                        if (response.code() == 200) {

                            mCommentEt.setText("");
                            // filePart was already cleared once the request was built, so it is
                            // not sent again with the next comment.
                            filePart = null;
                            isComment = true;
                            getSchoolConversationTopicsView();
                        } else {
                            // Any other status shows the server's status message as a toast.
                            Toast.makeText(getApplicationContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // On a network failure the text is put back in the comment box for a retry;
                    // the attachment is already cleared, so a retry sends text only.
                    mCommentEt.setText(message);
                    Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // Exceptions while building the request, such as mainModel not yet loaded, are only
            // logged, and the progress dialog is dismissed.
            ex.printStackTrace();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
    }


    /**
     * Clears the comment container and inflates one row per comment, each with its author, text,
     * at most one attachment, and a like control. list must be non-null.
     */
    public final void addCommentsToUI(List<Commdatum> list) {

        mCommentsListLl.removeAllViews();

        for (final Commdatum model : list) {
            final View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_conversation_comment, null);
            ImageView img = (ImageView) itemView.findViewById(R.id.img);

            if (model.getPhotoUpload() != null && model.getPhotoUpload().length() > 0) {

                RequestCreator requestCreator = Picasso.get().load(model.getPhotoUpload());
                requestCreator.error(R.drawable.nopicture);
                requestCreator.transform(new RoundedTransformation(100, 2));
                requestCreator.resize(40, 40);
                requestCreator.centerCrop();
                requestCreator.into(img);

            } else {
                RequestCreator requestCreator = Picasso.get().load(R.drawable.nopicture);
                requestCreator.error(R.drawable.nopicture);
                requestCreator.transform(new RoundedTransformation(100, 2));
                requestCreator.resize(40, 40);
                requestCreator.centerCrop();
                requestCreator.into(img);
            }

            TextView nametxv = (TextView) itemView.findViewById(R.id.txv_Name);
            nametxv.setText("" + model.getStudentName());

            TextView datetimetxv = (TextView) itemView.findViewById(R.id.txv_date_time);
            datetimetxv.setText("" + model.getCommentCreatedDate());

            TextView classTv = (TextView) itemView.findViewById(R.id.txv_student_code);
            classTv.setText(model.getClassName() + "  " + model.getSection());

            SmartTextView textView = (SmartTextView) itemView.findViewById(R.id.txv_desc);
            textView.setSmartText("" + model.getComments());
            textView.setDetectMentions(false);
            textView.setDetectHashTags(false);

            /*
             * Comments Attachments
             * */
            ExpandedListViewCustom filesListView = (ExpandedListViewCustom) itemView.findViewById(R.id.listview_files);
            ExpandedListViewCustom videosListView = (ExpandedListViewCustom) itemView.findViewById(R.id.listview__videos);
            ArrayList<FilePathModelClass> files = new ArrayList<>();
            files.clear();
            videoOrImgList1 = new ArrayList<>();
            videoOrImgList1.clear();
            // A null path becomes "", so lastIndexOf gives -1, substring(0) returns "", and the
            // row gets no attachment.
            String path = model.getFilePath() == null ? "" : model.getFilePath().trim();
            path = path.replace("\\","/").replace(" ","%20");
            String fileName = path.substring(path.lastIndexOf("/")+1);
            // Paths that end in the literal text "null", or leave an empty name, are treated as
            // having no attachment.
            if (fileName != null && !fileName.equalsIgnoreCase("null") && fileName.length() > 0){
                FilePathModelClass modelfile = new FilePathModelClass();
                modelfile.setFileName(fileName);
                modelfile.setFilePath(path);
                modelfile.setDisplayFileName(model.getFileName());
                // The extension comes from the raw path, as in addMainAttachmentsToUI.
                Filename filename = new Filename(model.getFilePath(), '/', '.');
                String ext = filename.extension();
                if (ext.equalsIgnoreCase("AVI")
                        || ext.equalsIgnoreCase("MP4")
                        || ext.equalsIgnoreCase("M4P")
                        || ext.equalsIgnoreCase("M4V")
                        || ext.equalsIgnoreCase("WMV")
                        || ext.equalsIgnoreCase("MOV")
                        || ext.equalsIgnoreCase("WEBM")
                        || ext.equalsIgnoreCase("MPG")
                        || ext.equalsIgnoreCase("MP2")
                        || ext.equalsIgnoreCase("MPEG")
                        || ext.equalsIgnoreCase("MPE")
                        || ext.equalsIgnoreCase("MPV")
                        || ext.equalsIgnoreCase("OGG")
                        || ext.equalsIgnoreCase("FLV")
                        || ext.equalsIgnoreCase("MKV")
                        || ext.equalsIgnoreCase("png")
                        || ext.equalsIgnoreCase("jpg")
                        || ext.equalsIgnoreCase("jpeg")
                        || ext.equalsIgnoreCase("heic")
                        || ext.equalsIgnoreCase("heif")
                ) {
                    videoOrImgList1.add(modelfile);
                }else{
                    files.add(modelfile);
                }

                // Adapters are set only when the comment has an attachment; otherwise both lists
                // stay without adapters.
                filesListView.setAdapter(new DetailAdapter(getApplicationContext(), this, files, "Announcements"));
                videosListView.setAdapter(new DetailAdapter(getApplicationContext(), this, videoOrImgList1, "Announcements"));
            }


            final TextView mIsLikeTv = (TextView) itemView.findViewById(R.id.txv_like);

            if (!model.getIsStudentLikedComment()) {
                mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            } else {
                mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_like, 0, 0, 0);
            }
            final TextView mCommentLikesCountTv = (TextView) itemView.findViewById(R.id.txv_like_count);
            mCommentLikesCountTv.setText("" + model.getNoOfCommentLikes() + " Likes");
            // The tag carries the comment model to the shared click handler below.
            mCommentLikesCountTv.setTag(model);
            mCommentLikesCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Commdatum data = (Commdatum) v.getTag();
                    // The likers list is requested only when the count is above zero.
                    if (data.getNoOfCommentLikes() > 0)
                        getConversionCommentLikesStudents(data.getSchoolConversationCommentID());
                }
            });

            mIsLikeTv.setTag(model);
            // Updates the icon and count on screen first, then sends the request. If the request
            // succeeds, the refetch rebuilds the row from server data. Example: 3 likes, not
            // liked: a tap shows "4 Likes" and sends isLike 1.
            mIsLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Commdatum data = (Commdatum) v.getTag();
                    int isLike = 0;
                    // The decision reads the model's flag, which is not changed here; the refetch
                    // brings the new flag.
                    if (!data.getIsStudentLikedComment()) {
                        isLike = 1;
                        mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_like, 0, 0, 0);
                        mCommentLikesCountTv.setText("" + (model.getNoOfCommentLikes() + 1) + " Likes");
                    } else {
                        isLike = 0;
                        mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        mCommentLikesCountTv.setText("" + (model.getNoOfCommentLikes() - 1) + " Likes");
                    }
                    saveSchoolConversationCommentLikes(isLike, data.getSchoolConversationCommentID());
                }
            });

            mCommentsListLl.addView(itemView);
        }
    }

    /**
     * Checks connectivity before sending a comment like. When offline, the icon and count already
     * changed in the row stay as they are and a toast is shown.
     */
    public final void saveSchoolConversationCommentLikes(int isLike, int schoolConversationCommentID) {
        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationCommentLikes(isLike, schoolConversationCommentID);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the comment like with the intent's topicId and the given comment id. A response with a
     * body triggers a full topic refetch.
     */
    public final void saveConversationCommentLikes(int isLike, int schoolConversationCommentID) {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", this.mStudentEnrollmentID);
        params.put("UserID", this.mUserId);
        params.put("OrganisationID", this.mOrgId);
        params.put("SchoolConversationTopicID", String.valueOf(topicId));
        params.put("SchoolConversationCommentID", String.valueOf(schoolConversationCommentID));
        params.put("IsLike", String.valueOf(isLike));
        params.put("apikey", Utility.getSchoolApiKey(context));
        Call<String> call = ApiClient.getClient1(this.getApplicationContext()).create(ApiInterface.class).saveSchoolConversationCommentLikes(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Refreshing rebuilds every comment row, replacing the counts shown before the
                // request.
                if (response != null && response.body() != null) {
                    getSchoolConversationTopicsView();
                } else {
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


    /**
     * Fetches the topic likers list only with an active connected network; otherwise it shows a
     * toast.
     */
    public final void getConversionLikesStudents() {
        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationLikes();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the topic's likers by academic year and topic id. The dialog opens even when the
     * returned list is empty.
     */
    public final void getSchoolConversationLikes() {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        Call<ArrayList<ConversationLikesStudentModel>> call =
                ApiClient.getClient1(this.getApplicationContext()).create(ApiInterface.class).getSchoolConversationLikes(
                        academicYearId,
                        topicId,
                        Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ConversationLikesStudentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ConversationLikesStudentModel>> call, Response<ArrayList<ConversationLikesStudentModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<ConversationLikesStudentModel> list = response.body();
                    showConversationLikeStudentDialog(list);
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ConversationLikesStudentModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Same connectivity gate for a single comment's likers.
     */
    public final void getConversionCommentLikesStudents(int schoolConversationCommentID) {
        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationCommentLikes(schoolConversationCommentID);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the likers of one comment by academic year and comment id, then shows them in the
     * same likes dialog used for the topic.
     */
    public final void getSchoolConversationCommentLikes(int schoolConversationCommentID) {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        Call<ArrayList<ConversationLikesStudentModel>> call =
                ApiClient.getClient1(this.getApplicationContext()).create(ApiInterface.class).getSchoolConversationCommentLikes(
                        academicYearId,
                        schoolConversationCommentID,
                        Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ConversationLikesStudentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ConversationLikesStudentModel>> call, Response<ArrayList<ConversationLikesStudentModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<ConversationLikesStudentModel> list = response.body();
                    showConversationLikeStudentDialog(list);
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ConversationLikesStudentModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(myActivity);
            }
        });
    }


    /**
     * Builds a new dialog on every call. show is wrapped so that a failure, such as showing after
     * the activity is finishing, is only logged.
     */
    public final void showConversationLikeStudentDialog(ArrayList<ConversationLikesStudentModel> list) {

        Dialog dialog = new Dialog(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.comment_list_dialog, null);
        TextView titleTv = (TextView) dialogLayout.findViewById(R.id.txv_title);
        titleTv.setText("Likes");

        ListView listView = (ListView) dialogLayout.findViewById(R.id.lst_list);
        listView.setAdapter(new StudentLikesListAdapter(getApplicationContext(), list));
        dialog.setContentView(dialogLayout);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the comments already held in the model; no request is made.
     */
    public final void showConversationCommentStudentDialog(List<Commdatum> commdata) {

        Dialog dialog = new Dialog(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.comment_list_dialog, null);
        TextView titleTv = (TextView) dialogLayout.findViewById(R.id.txv_title);
        titleTv.setText("Comments");

        ListView listView = (ListView) dialogLayout.findViewById(R.id.lst_list);
        listView.setAdapter(new StudentCommentsListAdapter(getApplicationContext(), commdata));
        dialog.setContentView(dialogLayout);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        // The progress dialog is dismissed and players paused when leaving the screen. Response
        // callbacks check isShowing before dismissing, so a late response does not dismiss it
        // twice.
        if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
        resetVideos();
        super.onPause();
    }

    /**
     * When offline, the switch stays at its new position without saving, and a toast is shown.
     */
    public final void saveSchoolConversationNotificationSettings(boolean isChecked) {
        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(isChecked);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends EnableNotifications as 1 or 0 for this topic and group. A successful response is not
     * shown to the user.
     */
    public final void saveConversationNotificationSettings(boolean isChecked) {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        int enable = isChecked ? 1 : 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", this.mStudentEnrollmentID);
        params.put("AcademicYearID", String.valueOf(this.academicYearId));
        params.put("SchoolChatGroupID", String.valueOf(groupId));
        params.put("SchoolConversationTopicID", String.valueOf(topicId));
        params.put("EnableNotifications", String.valueOf(enable));
        params.put("apikey", Utility.getSchoolApiKey(context));

        Call<String> call = ApiClient.getClient1(this.getApplicationContext()).create(ApiInterface.class).SaveSchoolConversationNotificationSettings(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only missing bodies and failures are reported; the switch is not reverted in
                // either case.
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
