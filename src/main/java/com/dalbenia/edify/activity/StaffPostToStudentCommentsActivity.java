/*
 * Shows one discussion topic and its student comments for a staff user, and lets the user post a
 * new comment with an optional attached file. Each onResume fetches the topic through a Retrofit
 * call; the first model in the reply is stored in mainModel and rendered by updateUI, which fills
 * the header, builds attachment lists for the post and for each comment, and wires a dialog
 * listing all comments. Sending goes through saveSchoolConversationComment, which uploads a
 * multipart form built from mainModel, the stored ids and the pending filePart, and reloads the
 * topic on HTTP 200. Picking a file fills filePart and opens a preview dialog that has its own
 * send button. Video players held in the attachment models are paused on large scrolls, on pause
 * and on destroy.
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
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;
import com.dalbenia.edify.interfaces.OnImageCapturedInterface;
import com.dalbenia.edify.model.Commdatum;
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

/**
 * Acts as its own click listener for the attach and send buttons, and as the
 * OnImageCapturedInterface callback handed to FileUploadFragmentDialog.
 */
public class StaffPostToStudentCommentsActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {

    public EditText messageEt;
    /**
     * Local path of the first file chosen by the picker or by a result from another activity. It
     * is read only by getFileNameByPath.
     */
    public String filePath = "";
    public Activity myActivity;
    public OnImageCapturedInterface onImageCaptured;
    /**
     * Pending upload part that is sent with the next comment. getFileNameByPath sets it, and both
     * a tap on the attach icon and a successful post reset it to null, so a later text-only post
     * does not resend an earlier file.
     */
    public MultipartBody.Part filePart = null;
    public Dialog mAttachmentDialog;
    public ImageView mDialogAttachmentIv, mAttachmentsIv;
    public ConnectivityManager conMgr;
    public Context context;

    public TransparentProgressDialog mProgressbar;
    public ApiInterface apiService;

    /**
     * Read from shared preferences with the field's own starting value (null) as the fallback. It
     * is parsed with Integer.parseInt when loading, so a numeric value must be stored under that
     * key.
     */
    public String mStudentEnrollmentID;
    public String mUserId, mOrgId;

    /**
     * First element of the last topic response. saveSchoolConversationComment reads the topic id
     * and creator id from it, so it must be loaded before a post can succeed.
     */
    public DetailedConversionModel mainModel;
    /**
     * topicId and groupId come from the launching intent and default to 0 when absent.
     * academicYearId is parsed from preferences.
     */
    public int topicId, groupId, academicYearId;

    public TextView mTopicTv, mCommentsCountTv;
    public SmartTextView mDescTv;
    public LinearLayout mCommentsListLl;

    public EditText mCommentEt;
    public ImageButton mSendIb;
    /**
     * Set only after a successful post. The next updateUI scrolls to the bottom once and then
     * clears it.
     */
    public boolean isComment = false;


    public Switch notiSwitch;
    public ScrollView mScrollView;
    /**
     * Scroll Y recorded at the last video reset. It changes only when the view has moved more than
     * 150 px from it.
     */
    public int lastScrollPosition;
    /**
     * videoOrImgList holds the main post's images and videos. videoOrImgList1 is replaced on every
     * comment inside addCommentsToUI, so after a render it refers only to the last
     * attachment-bearing comment's media list.
     */
    public ArrayList<FilePathModelClass> videoOrImgList,videoOrImgList1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_to_student_comments);

        // Stored so the click handler can pass this activity to FileUploadFragmentDialog as the
        // capture callback.
        onImageCaptured = this;
        context = getApplicationContext();
        myActivity = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setUpIds replaces this title straight away with the intent's GroupName extra.
        setTitle("Staff Post");
        setUpIds();
    }

    /**
     * Reads the intent and stored ids, binds views and listeners, and builds the attachment dialog
     * ahead of time so getFileNameByPath can fill and show it later.
     */
    public final void setUpIds() {
        Intent intent = getIntent();
        topicId = intent.getIntExtra("topic_id", 0);
        groupId = intent.getIntExtra("group_id", 0);

        setTitle(intent.getStringExtra("GroupName"));
        // Preferences are read once here. The user, enrollment, organisation and academic-year ids
        // are cached in fields for every later request.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        mUserId = sharedPref.getString("UseridKey", "0");
        mStudentEnrollmentID = sharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mOrgId = sharedPref.getString("orgnizationIdKey", mOrgId);
        // The stored year id is a string. A value such as "12" becomes 12, and a missing key gives
        // 0.
        academicYearId = Integer.parseInt(sharedPref.getString("academicyearIdKey", "0"));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        mTopicTv = (TextView) findViewById(R.id.txv_topic);
        mDescTv = (SmartTextView) findViewById(R.id.txv_desc);
        mCommentsCountTv = (TextView) findViewById(R.id.txv_comments_count);
        mCommentsListLl = (LinearLayout) findViewById(R.id.lst_comments);

        notiSwitch = (Switch) findViewById(R.id.switch_notification);

        mCommentEt = (EditText) findViewById(R.id.edt_comment);
        mAttachmentsIv = (ImageView) findViewById(R.id.img_attachment);
        mAttachmentsIv.setOnClickListener(this);

        mSendIb = (ImageButton) findViewById(R.id.img_send);
        mSendIb.setOnClickListener(this);

        // The switch stays hidden, but its listener is still registered and updateUI still sets
        // its state.
        notiSwitch.setVisibility(View.GONE);

        // Every change in checked state, including one made by setChecked in updateUI, sends a
        // settings save to the server.
        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
                    public void onCheckedChanged(CompoundButton view, boolean checked) {
                saveSchoolConversationNotificationSettings(checked);
            }
        });

        // Pauses videos only after a scroll of more than 150 px from the last reset point.
        // Starting at 0, scrolling to 100 does nothing and lastScrollPosition stays 0; reaching
        // 200 gives a distance of 200, so the players are reset and 200 becomes the new reference.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                int scrollY = mScrollView.getScrollY();
                float distance = 0;

                // distance covers upward scrolls. curDistance picks the downward gap when scrollY
                // has grown and falls back to the upward one otherwise, so it always holds the
                // absolute difference.
                if (lastScrollPosition > scrollY) {
                    distance = lastScrollPosition - scrollY;
                }

                float curDistance = 0;
                if (scrollY > lastScrollPosition) {
                    curDistance = scrollY - lastScrollPosition;
                } else {
                    curDistance = distance;
                }

                // Pause playing videos once the view has scrolled far enough
                if (curDistance > 150) {
                    lastScrollPosition = scrollY;
                    resetVideos();
                }
            }
        });
        createAttachmentDialog();
    }

    /**
     * Builds the attachment preview dialog once with a transparent, centred, title-less window.
     * Showing it is left to getFileNameByPath, and dismissing it to saveSchoolConversationComment.
     */
    public final void createAttachmentDialog() {
        mAttachmentDialog = new Dialog(this, android.R.style.Theme_Dialog);
        mAttachmentDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mAttachmentDialog.getWindow().setGravity(Gravity.CENTER);

        // requestWindowFeature must run before setContentView, or the platform throws.
        mAttachmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAttachmentDialog.setContentView(R.layout.dialog_chat_attachement);
        mDialogAttachmentIv = (ImageView) mAttachmentDialog.findViewById(R.id.img_attached);
        mDialogAttachmentIv.setImageBitmap(null);
        messageEt = (EditText) mAttachmentDialog.findViewById(R.id.edt_message);
        final ImageButton sendButton = (ImageButton) mAttachmentDialog.findViewById(R.id.imgb_send);

        // The dialog's send button posts the caption typed in the dialog together with whatever
        // filePart is pending. An empty caption is refused, so an attachment cannot be sent
        // without text.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageText = messageEt.getText().toString().trim();
                if (messageText.length() > 0) {
                    if (Utility.hasNetworkConnection(getApplicationContext())) {
                        //Hide keyboard after Hit Send Button
                        Constants.hideKeyboard(StaffPostToStudentCommentsActivity.this);
                        // Clears the main box, because getFileNameByPath copied its text into the
                        // dialog when it opened.
                        mCommentEt.setText("");
                        saveSchoolConversationComment(messageText);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Opens the file picker or sends a plain comment, depending on which view was tapped. Any
        // other view id is ignored.
        switch (view.getId()) {

            case R.id.img_attachment:
                // Drops any earlier selection before the picker opens, so a cancelled pick leaves
                // nothing attached.
                filePart = null;
                ArrayList<String> listRes = new ArrayList<String>();
                FileUploadFragmentDialog fileUploadFragment = new FileUploadFragmentDialog(listRes, false, onImageCaptured);
                fileUploadFragment.show(getSupportFragmentManager(), fileUploadFragment.getTag());
                break;

            case R.id.img_send:
                if (mCommentEt.getText().toString().trim().length() > 0) {
                    // The untrimmed text is sent. Trimming is used only to reject input that is
                    // blank or made only of spaces.
                    String contnent = mCommentEt.getText().toString();
                    mCommentEt.setText("");

                    //Hide keyboard after Hit Send Button
                    Constants.hideKeyboard(StaffPostToStudentCommentsActivity.this);
                    // Checks that an active network exists and is both available and connected. If
                    // any check fails, the box has already been cleared, so the typed text is
                    // lost.
                    conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() != null
                            && conMgr.getActiveNetworkInfo().isAvailable()
                            && conMgr.getActiveNetworkInfo().isConnected()) {
                        saveSchoolConversationComment(contnent);

                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Accepts files returned by another activity only when the result code is 100. The first path
     * in the FilePaths extra becomes the attachment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            if (data != null) {
                ArrayList<String> newlyAddedFilePathList = data.getStringArrayListExtra("FilePaths");
                // With an empty list, filePath keeps its previous value and getFileNameByPath can
                // run again on that older path.
                if (newlyAddedFilePathList.size() > 0) {
                    this.filePath = newlyAddedFilePathList.get(0);
                }
                if (filePath != null && filePath.length() > 0) {
                    getFileNameByPath();
                }
            }
        }
    }

    /**
     * Callback from FileUploadFragmentDialog. Only the first captured path is used, and a null or
     * empty list changes nothing.
     */
    @Override
    public void onFileCaptured(ArrayList<String> filePathList) {
        if (filePathList != null) {
            if (filePathList.size() > 0) {
                this.filePath = filePathList.get(0);
                if (filePath != null && filePath.length() > 0) {
                    getFileNameByPath();
                }
            }
        }
    }

    /**
     * Turns filePath into the multipart part named "file" with a wildcard media type, sets a
     * preview from the extension, and opens the attachment dialog.
     */
    public final void getFileNameByPath() {
        File file = new File(filePath);
        // The part wraps the File, so the file must still exist at its path when the request is
        // sent, not only at this point.
        filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
        Filename fileload = new Filename(filePath, '/', '.');
        fileload.filename();
        String extension = fileload.extension();

        // Clears any earlier bitmap before the new preview is chosen.
        mDialogAttachmentIv.setImageBitmap(null);
        // pdf, Excel, Word and PowerPoint extensions each get a fixed background resource id, and
        // matching ignores case. Any other extension is decoded as an image for the preview.
        if (extension.equalsIgnoreCase("pdf")) {
            mDialogAttachmentIv.setBackgroundResource(2131231575);
        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
            mDialogAttachmentIv.setBackgroundResource(2131231070);
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            mDialogAttachmentIv.setBackgroundResource(2131231032);
        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
            mDialogAttachmentIv.setBackgroundResource(2131231590);
        } else {
            Bitmap originalBitmap = getBitmap(filePath);
            Glide.with(this).load(originalBitmap).into(mDialogAttachmentIv);
        }
        try {
            // The dialog is shown only if it is not already showing. Text already typed in the
            // main box is copied in as the caption, with the cursor moved to its end.
            if (mAttachmentDialog != null) {
                if (!mAttachmentDialog.isShowing()) {
                    if (mCommentEt.getText().toString().trim().length() > 0) {
                        messageEt.setText(mCommentEt.getText().toString() + "");
                        messageEt.setSelection(messageEt.getText().length());
                    } else {
                        messageEt.setText("");
                    }
                    mAttachmentDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the whole file at full size in ARGB_8888. It returns null when the file is missing,
     * cannot be decoded, or is too large for memory, because both Exception and OutOfMemoryError
     * are caught.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reloads the topic every time the screen comes to the foreground, including the first time
     * after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSchoolConversationTopicsView();
    }

    /**
     * Sends the load request only when an active network is available and connected. Otherwise it
     * shows a toast and leaves the screen as it is.
     */
    public final void getSchoolConversationTopicsView() {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getSchoolConversationStaffTopicsView();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the topic for the stored enrollment, year, organisation and topic ids. The progress
     * dialog is shown only if it is not already up, so a reload started right after a post does
     * not show it twice.
     */
    public final void getSchoolConversationStaffTopicsView() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Both Integer.parseInt calls throw before the request is made if the stored enrollment or
        // organisation id is missing or not numeric.
        Call<ArrayList<DetailedConversionModel>> call = apiInterface.getSchoolConversationStaffTopicsView(Integer.parseInt(mStudentEnrollmentID),
                academicYearId, Integer.parseInt(mOrgId), topicId,
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<DetailedConversionModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DetailedConversionModel>> call, Response<ArrayList<DetailedConversionModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A reply without a body brings up the generic alert. An empty list is accepted
                // silently and leaves the screen unchanged.
                if (response != null && response.body() != null) {

                    ArrayList<DetailedConversionModel> list = response.body();

                    if (list.size() > 0) {
                        mainModel = list.get(0);
                        updateUI(mainModel);
                    }

                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DetailedConversionModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }

    /**
     * Fills the header, avatar, description and comment count from the model, then rebuilds the
     * post and comment attachment lists. Nothing happens for a null model.
     */
    public final void updateUI(final DetailedConversionModel model) {
        if (model != null) {

            ImageView pic = (ImageView) findViewById(R.id.img);

            TextView name = (TextView) findViewById(R.id.txv_Name);
            TextView code = (TextView) findViewById(R.id.txv_class);
            TextView time = (TextView) findViewById(R.id.txv_date_time);

            // setChecked calls the listener registered in setUpIds when the state changes, so a
            // loaded value that differs from the switch state also sends a settings save.
            notiSwitch.setChecked(model.isNotificationEnabled());

            name.setText(model.getName());
            code.setText(model.getUserDetails());
            time.setText(model.getCreatedDate());

            // Passed to RoundedTransformation along with the 40 x 40 resize that follows. When the
            // photo URL is empty, the same transform is applied to the bundled placeholder.
            int radiusPicMain = 100;

            if (model.getPhoto() != null && model.getPhoto().length() > 0) {
                RequestCreator request = Picasso.get().load(model.getPhoto());
                request.error(R.drawable.nopicture);
                request.transform(new RoundedTransformation(radiusPicMain, 2));
                request.resize(40, 40);
                request.centerCrop();
                request.into(pic);
            } else {
                RequestCreator request = Picasso.get().load(R.drawable.nopicture);
                request.error(R.drawable.nopicture);
                request.transform(new RoundedTransformation(radiusPicMain, 2));
                request.resize(40, 40);
                request.centerCrop();
                request.into(pic);
            }

            mTopicTv.setText(model.getSchoolConversationTopicName());
            mDescTv.setSmartText(model.getTopicDescription());
            mDescTv.setDetectMentions(false);
            mDescTv.setDetectHashTags(false);
            mCommentsCountTv.setText(model.getNoOfComments() + " Comments");
            // The count label opens the full comment list in a dialog, but only when the model
            // reports at least one comment.
            mCommentsCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (model.getNoOfComments() > 0) {
                        showConversationCommentStudentDialog(model.getCommdata());
                    }
                }
            });

            // Post attachments are built before comments. Both methods replace their lists on
            // every call, so repeated reloads do not stack rows.
            addMainAttachmentsToUI(model.getDocs());
            addCommentsToUI(model.getCommdata());
            // After posting a comment, scroll to the newest one at the bottom
            if (isComment) {
                try {
                    // post() defers the scroll until after the views added above have been laid
                    // out, so FOCUS_DOWN reaches the true bottom.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after one use, so reloads from onResume keep the current scroll
                // position.
                isComment = false;
            }
        }
    }

    /**
     * Splits the post's documents into two lists, images and videos in one and other files in the
     * other, each shown in its own ExpandedListViewCustom through DetailAdapter.
     */
    public final void addMainAttachmentsToUI(List<Doc> attachments) {

        ListView fileListView = (ExpandedListViewCustom) findViewById(R.id.listview_files);
        ListView videoListView = (ExpandedListViewCustom) findViewById(R.id.listview__videos);
        ArrayList<FilePathModelClass> fileList = new ArrayList<FilePathModelClass>();
        fileList.clear();
        // A fresh list on each call, so resetVideos only pauses players from the latest render of
        // the post.
        videoOrImgList = new ArrayList<FilePathModelClass>();
        videoOrImgList.clear();

        // Normalises each path before listing it. For example, " docs\my file.mp4 " is trimmed,
        // gets forward slashes, and becomes "docs/my%20file.mp4", and the file name becomes
        // "my%20file.mp4".
        for (Doc fileRes : attachments) {

            String originalFilePath = fileRes.getFilePath();
            if(originalFilePath != null)
            {    originalFilePath = originalFilePath.trim();
            }
            String filePathWithForwardSlash = originalFilePath.replace("\\", "/");
            String fileFilePathPlusSpace = filePathWithForwardSlash.replace(" ", "%20");
            String fileFileName = fileFilePathPlusSpace.substring(fileFilePathPlusSpace.lastIndexOf("/") + 1);

            FilePathModelClass listData = new FilePathModelClass();
            listData.setFileName(fileFileName);
            listData.setFilePath(fileFilePathPlusSpace);
            listData.setDisplayFileName(fileRes.getFileName());
            // The extension is read from the raw server path with '/' as the separator, not from
            // the normalised one.
            Filename fileload = new Filename(fileRes.getFilePath(), '/', '.');
            String extention = fileload.extension();
            // Case-insensitive match against known video extensions plus png, jpg and jpeg. A
            // match goes to the media list, and anything else, including a missing extension, goes
            // to the file list.
            if (extention.equalsIgnoreCase("AVI")
                    || extention.equalsIgnoreCase("MP4")
                    || extention.equalsIgnoreCase("M4P")
                    || extention.equalsIgnoreCase("M4V")
                    || extention.equalsIgnoreCase("WMV")
                    || extention.equalsIgnoreCase("MOV")
                    || extention.equalsIgnoreCase("WEBM")
                    || extention.equalsIgnoreCase("MPG")
                    || extention.equalsIgnoreCase("MP2")
                    || extention.equalsIgnoreCase("MPEG")
                    || extention.equalsIgnoreCase("MPE")
                    || extention.equalsIgnoreCase("MPV")
                    || extention.equalsIgnoreCase("OGG")
                    || extention.equalsIgnoreCase("FLV")
                    || extention.equalsIgnoreCase("MKV")
                    || extention.equalsIgnoreCase("png")
                    || extention.equalsIgnoreCase("jpg")
                    || extention.equalsIgnoreCase("jpeg")
            ) {
                videoOrImgList.add(listData);
            } else {
                fileList.add(listData);
            }


        }

        DetailAdapter detailAdapter = new DetailAdapter(getApplicationContext(), this, fileList, "Announcements");
        fileListView.setAdapter(detailAdapter);

        DetailAdapter videoAdapter = new DetailAdapter(getApplicationContext(), this, videoOrImgList, "Announcements");
        videoListView.setAdapter(videoAdapter);
    }

    /**
     * Posts a comment as a multipart request with the pending filePart. On HTTP 200 it clears
     * state and reloads the topic; on failure it puts the text back.
     */
    public final void saveSchoolConversationComment(final String messageText) {
        // Holds mainModel's creator id and stays 0 until a topic has been loaded.
        int yearMasterId = 0;
        try {
            if (mainModel != null) {
                yearMasterId = mainModel.getCreatedBy();
            }
            // The attachment dialog is closed first, whether the send came from it or from the
            // main box.
            if (mAttachmentDialog != null) {
                if (mAttachmentDialog.isShowing()) {
                    mAttachmentDialog.dismiss();
                }
            }

            // When no topic has loaded yet, mainModel is null, and this line throws into the catch
            // below, which restores the text and shows the retry toast.
            RequestBody body1 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mainModel.getSchoolConversationTopicID()));
            RequestBody body2 = RequestBody.create(MediaType.parse("text/plain"), messageText);
            RequestBody body3 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mUserId));
            RequestBody body4 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(yearMasterId));
            RequestBody body5 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mOrgId));
            RequestBody body6 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mStudentEnrollmentID));
            RequestBody body7 = RequestBody.create(MediaType.parse("text/plain"), Utility.getSchoolApiKey(context));
            // Shown without the isShowing check used elsewhere. Each callback below and the catch
            // dismiss it.
            if (mProgressbar != null) {
                mProgressbar.show();
            }

            // Parts are passed in the order file, user, creator id, organisation, topic,
            // enrollment, message, key, which differs from the order of the bodies built above.
            // Match them by name when editing.
            Call<String> schoolConversationCommentModelCall = apiService.saveSchoolConversationCommentToStaff(filePart, body3, body4, body5, body1, body6, body2, body7);
            schoolConversationCommentModelCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> body) {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    try {
                        // Only status 200 counts as success. Any other status shows the HTTP
                        // reason phrase and keeps filePart and the cleared input as they are.
                        if (body.code() == 200) {

                            mCommentEt.setText("");
                            filePart = null;
                            isComment = true;
                            // Reloads through the network-checked path, and isComment makes
                            // updateUI scroll to the new comment.
                            getSchoolConversationTopicsView();

                        } else {
                            Toast.makeText(getApplicationContext(), "" + body.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }

                // On a network failure the progress dialog is closed, the typed text is put back
                // and the user is told. filePart stays set for the next send.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    mCommentEt.setText(messageText);
                    Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Reached when building the request fails, for example when mainModel is null. The
            // text goes back into the box so it can be sent again.
            e.printStackTrace();
            mCommentEt.setText(messageText);
            Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }
        }
    }

    /**
     * Pauses every player held in the two media lists and restores the thumbnail and download icon
     * in place of the video view. Models without a player view or player are skipped.
     */
    public final void resetVideos() {

        if(videoOrImgList1 != null && videoOrImgList1.size() > 0)
        {
            for (FilePathModelClass model :videoOrImgList1) {
                // Players exist only for items whose video has been started, so most models fail
                // these checks and are left alone.
                if (model.getPlayerView() != null) {

                    if (model.getPlayerView().getPlayer() != null) {
                        model.getPlayerView().getPlayer().setPlayWhenReady(false);

                        model.getDownloadImage().setVisibility(View.VISIBLE);
                        model.getImage().setVisibility(View.VISIBLE);
                        model.getVideoView().setVisibility(View.GONE);


                    }
                }
            }
        }

        if(videoOrImgList != null && videoOrImgList.size() > 0)
        {
            for (FilePathModelClass model :videoOrImgList) {
                if (model.getPlayerView() != null) {

                    if (model.getPlayerView().getPlayer() != null) {
                        model.getPlayerView().getPlayer().setPlayWhenReady(false);

                        model.getDownloadImage().setVisibility(View.VISIBLE);
                        model.getImage().setVisibility(View.VISIBLE);
                        model.getVideoView().setVisibility(View.GONE);


                    }
                }
            }
        }



    }

    /**
     * Runs from onDestroy. It performs the same pause and view reset as resetVideos over both
     * lists.
     */
    public final void releaseVideos() {

        if(videoOrImgList1 != null && videoOrImgList1.size() > 0)
        {
            for (FilePathModelClass model :videoOrImgList1) {
                if (model.getPlayerView() != null) {

                    if (model.getPlayerView().getPlayer() != null) {
                        model.getPlayerView().getPlayer().setPlayWhenReady(false);

                        model.getDownloadImage().setVisibility(View.VISIBLE);
                        model.getImage().setVisibility(View.VISIBLE);
                        model.getVideoView().setVisibility(View.GONE);


                    }
                }
            }
        }

        if(videoOrImgList != null && videoOrImgList.size() > 0)
        {
            for (FilePathModelClass model :videoOrImgList) {
                if (model.getPlayerView() != null) {

                    if (model.getPlayerView().getPlayer() != null) {
                        model.getPlayerView().getPlayer().setPlayWhenReady(false);

                        model.getDownloadImage().setVisibility(View.VISIBLE);
                        model.getImage().setVisibility(View.VISIBLE);
                        model.getVideoView().setVisibility(View.GONE);


                    }
                }
            }
        }



    }


    /**
     * Rebuilds the comment area by inflating one row per comment with its author, class and
     * section, text and optional attachment.
     */
    public final void addCommentsToUI(final List<Commdatum> comments) {

        // Clears the previous rows so a reload after posting does not repeat comments.
        mCommentsListLl.removeAllViews();

        for (Commdatum comment : comments) {
            // Inflated with no parent. The row takes its layout params from the LinearLayout when
            // addView adds it.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_staff_post_to_student_comment, null);

            ImageView pic = (ImageView) view.findViewById(R.id.img);

            if (comment.getPhotoUpload() != null && comment.getPhotoUpload().length() > 0) {
                int radiusPic = 100;
                RequestCreator request = Picasso.get().load(comment.getPhotoUpload());
                request.error(R.drawable.nopicture);
                request.transform(new RoundedTransformation(radiusPic, 2));
                request.resize(40, 40);
                request.centerCrop();
                request.into(pic);
            } else {
                int radiusPic = 100;
                RequestCreator request = Picasso.get().load(R.drawable.nopicture);
                request.error(R.drawable.nopicture);
                request.transform(new RoundedTransformation(radiusPic, 2));
                request.resize(40, 40);
                request.centerCrop();
                request.into(pic);
            }


            TextView name = (TextView) view.findViewById(R.id.txv_Name);
            TextView time = (TextView) view.findViewById(R.id.txv_date_time);
            TextView mStudentCodeTv = (TextView) view.findViewById(R.id.txv_student_code);

            name.setText(comment.getStudentName());
            time.setText(comment.getCommentCreatedDate());
            mStudentCodeTv.setText(comment.getClassName() + "  " + comment.getSection());

            SmartTextView commentTv = (SmartTextView) view.findViewById(R.id.txv_desc);
            commentTv.setSmartText(comment.getComments());
            commentTv.setDetectMentions(false);
            commentTv.setDetectHashTags(false);

            ListView fileListView = (ExpandedListViewCustom) view.findViewById(R.id.listview_files);
            ListView videoListView = (ExpandedListViewCustom) view.findViewById(R.id.listview__videos);
            ArrayList<FilePathModelClass> fileList = new ArrayList<FilePathModelClass>();
            fileList.clear();
            // Reassigned for every comment, so only the media list of the last comment that has an
            // attachment remains reachable for resetVideos.
            videoOrImgList1 = new ArrayList<FilePathModelClass>();
            videoOrImgList1.clear();

            // Comments without an attachment have no file path
            if(comment.getFilePath() != null) {
                String originalFilePath = comment.getFilePath();
                if (originalFilePath != null) {
                    originalFilePath = originalFilePath.trim();
                }
                String filePathWithForwardSlash = originalFilePath.replace("\\", "/");
                String fileFilePathPlusSpace = filePathWithForwardSlash.replace(" ", "%20");
                String fileFileName = fileFilePathPlusSpace.substring(fileFilePathPlusSpace.lastIndexOf("/") + 1);

                // A path whose last segment is empty or is the literal text "null" is treated as
                // having no attachment, and the row's lists keep no adapter.
                if (fileFileName != null && !fileFileName.equalsIgnoreCase("null") && fileFileName.length() > 0) {

                    FilePathModelClass listData = new FilePathModelClass();
                    listData.setFileName(fileFileName);
                    listData.setFilePath(fileFilePathPlusSpace);
                    listData.setDisplayFileName(comment.getFileName());
                    // As for the post, the extension comes from the unnormalised path. Each
                    // comment has at most one attachment, so one of the two lists is always empty.
                    Filename fileload = new Filename(comment.getFilePath(), '/', '.');
                    String extention = fileload.extension();
                    if (extention.equalsIgnoreCase("AVI")
                            || extention.equalsIgnoreCase("MP4")
                            || extention.equalsIgnoreCase("M4P")
                            || extention.equalsIgnoreCase("M4V")
                            || extention.equalsIgnoreCase("WMV")
                            || extention.equalsIgnoreCase("MOV")
                            || extention.equalsIgnoreCase("WEBM")
                            || extention.equalsIgnoreCase("MPG")
                            || extention.equalsIgnoreCase("MP2")
                            || extention.equalsIgnoreCase("MPEG")
                            || extention.equalsIgnoreCase("MPE")
                            || extention.equalsIgnoreCase("MPV")
                            || extention.equalsIgnoreCase("OGG")
                            || extention.equalsIgnoreCase("FLV")
                            || extention.equalsIgnoreCase("MKV")
                            || extention.equalsIgnoreCase("png")
                            || extention.equalsIgnoreCase("jpg")
                            || extention.equalsIgnoreCase("jpeg")
                    ) {
                        videoOrImgList1.add(listData);
                    } else {
                        fileList.add(listData);
                    }

                    // Here `this` is the activity, because the loop body is not inside an
                    // anonymous class.
                    DetailAdapter detailAdapter = new DetailAdapter(getApplicationContext(), this, fileList, "Announcements");
                    fileListView.setAdapter(detailAdapter);

                    DetailAdapter videoAdapter = new DetailAdapter(getApplicationContext(), this, videoOrImgList1, "Announcements");
                    videoListView.setAdapter(videoAdapter);
                }

            }


            mCommentsListLl.addView(view);
        }
    }

    /**
     * Builds a new dialog on each tap from the comments of the current model, shown through
     * StudentCommentsListAdapter. An exception from show() is caught so the tap cannot crash the
     * screen.
     */
    public final void showConversationCommentStudentDialog(final List<Commdatum> comments) {
        final Dialog dialog = new Dialog(this);
        View commentView = getLayoutInflater().inflate(R.layout.comment_list_dialog, null);

        TextView title = (TextView) commentView.findViewById(R.id.txv_title);
        title.setText("Comments");

        ListView listView = (ListView)commentView.findViewById(R.id.lst_list);

        StudentCommentsListAdapter adapter = new StudentCommentsListAdapter(getApplicationContext(),comments);
        listView.setAdapter(adapter);

        dialog.setContentView(commentView);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any open progress dialog and pauses playing videos before the activity leaves the
     * foreground. onResume starts a fresh load.
     */
    @Override
    public void onPause() {
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }

        resetVideos();
        super.onPause();

    }

    /**
     * Pauses players and resets their views before the activity is torn down.
     */
    @Override
    public void onDestroy() {

        releaseVideos();
        super.onDestroy();
    }

    /**
     * Runs on every switch change. It saves the setting only when an active network is available
     * and connected, and otherwise only shows a toast.
     */
    public final void saveSchoolConversationNotificationSettings(boolean isEnabled) {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(isEnabled);

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the notification preference for this enrollment, year, group and topic as a key-value
     * body. Success shows nothing, and the alert appears only on failure or on a reply without a
     * body.
     */
    public final void saveConversationNotificationSettings(final boolean isEnabled) {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("StudentEnrollmentID",mStudentEnrollmentID);
        body.put("AcademicYearID",String.valueOf(academicYearId));
        body.put("SchoolChatGroupID",String.valueOf(groupId));
        body.put("SchoolConversationTopicID",String.valueOf(topicId));
        // The flag is sent as the text "1" for enabled and "0" for disabled.
        body.put("EnableNotifications",String.valueOf(isEnabled ? 1:0));
        body.put("apikey",Utility.getSchoolApiKey(context));
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.SaveSchoolConversationNotificationSettings(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

}
