/*
 * Binds a conversation's messages to a list. The current user's messages go on the right and other
 * senders' messages go on the left, and the user can reply to a message and download or open its
 * attachment. getView fills recycled rows through ViewHolder and stores each row's progress bar,
 * download button and thumbnail on its ReplyModelClass, so the download task can reach those views
 * later. A thumbnail or download tap sets the shared fields selectedIndex, heading and extension,
 * then either opens the stored file or starts DownloadFileAsync. A reply runs through
 * replyMessage, sendReplyMessage, GetInBoxMessages and getMessages, which rebuilds mReplyList from
 * the server, sorts it by date and refreshes the list.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.folioreader.FolioReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.InboxMessagesModelClass;
import com.dalbenia.edify.model.ReplyModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.BlurTransformation;
import com.dalbenia.edify.utils.ConvolutionMatrix;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class ReplyMessageAdapter extends BaseAdapter {

    /**
     * Rows shown by the adapter, in display order. getMessages replaces this reference with a new
     * list, so after a reload it is no longer the list passed to the constructor.
     */
    public ArrayList<ReplyModelClass> mReplyList = new ArrayList<ReplyModelClass>();
    public ArrayList<ReplyModelClass> mReplyListDup = new ArrayList<ReplyModelClass>();
    public LayoutInflater inflater;
    public Context mContext;
    public Typeface fontMuseo;
    public SharedPreferences mSharedPref;
    /**
     * Fields of the message being replied to, copied from its model when the reply button is
     * tapped. message is later overwritten with the typed reply text, and that text is what gets
     * sent.
     */
    public String message, messageFrom, subject, from, to, isReply, replyOrForwardedMessageID;
    public ConnectivityManager conMgr;
    /**
     * The id fields come from shared preferences and are later parsed as integers by getView and
     * getMessages. heading and extension are rewritten by every getView call and by the attachment
     * click handlers, and showPdf reads whatever the last writer left.
     */
    public String orgId, heading, mUserID, academicYearId, locId, branchId, classId, sectionid, extension;
    public EditText userInput;
    public Activity activity;
    /**
     * selectedIndex is the row whose attachment was tapped last. DownloadFileAsync reads it while
     * running and again on completion to find the views to update. messageID and staffUserId come
     * from the row whose reply button was tapped.
     */
    public int selectedIndex, messageID, staffUserId;
    public Dialog dialog;
    /**
     * Holds the last download task started; each tap replaces the reference.
     */
    public DownloadFileAsync downlaodAsynck;
    /**
     * Spinner shown for the duration of sendReplyMessage and dismissed in both of its callbacks.
     */
    public TransparentProgressDialog mProgressbar;
    public ListView mListView;

    /**
     * Caches one row's views so a recycled row skips findViewById; getView stores it as the row
     * view's tag.
     */
    public static class ViewHolder {
        public TextView left_duration, left_msg, right_duration,
                right_msg;
        public ImageButton mReply;
        public TextView left_replyMessage;
        public TextView right_replyMessage;
        public LinearLayout leftLayout, rightLayout;
        public ProgressBar pBar;
        public RelativeLayout mAttachment;
        public ImageView mDownloadImage, mImage;

    }

    /**
     * Keeps the list by reference, loads the user and school ids from shared preferences, and
     * keeps the inner ListView of the pull-to-refresh list so getMessages can scroll it.
     */
    public ReplyMessageAdapter(Context context, Activity contextActivity, ArrayList<ReplyModelClass> replyList, PullToRefreshListView mPListView) {

        mContext = context;
        activity = contextActivity;
        mReplyList = replyList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Created once here and applied to the message and time text of each newly inflated row.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(),
                "Roboto-Regular.ttf");
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        // Each lookup passes the field's current value, null at this point, as the default, so a
        // missing key leaves the field null.
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        mUserID = mSharedPref.getString("UseridKey", mUserID);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        locId = mSharedPref.getString("LocIdKey", locId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        classId = mSharedPref.getString("ClassidKey", classId);
        sectionid = mSharedPref.getString("BranchSectionIDKey", sectionid);
        mListView = mPListView.getRefreshableView();

    }

    /**
     * Row count follows whichever list mReplyList currently points to.
     */
    @Override
    public int getCount() {
        return mReplyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds one row. It inflates the layout and attaches listeners only when no recycled view is
     * given. On every call it fills the text, picks the side, adds links and sets the attachment
     * state for this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View vi = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Listeners are attached once per inflated view, so they don't capture position. They
            // read it from the clicked view's tag instead, and binding below resets that tag to
            // the current position.
            vi = inflater.inflate(R.layout.list_item_reply, null);
            viewHolder.leftLayout = (LinearLayout) vi.findViewById(R.id.left);
            viewHolder.rightLayout = (LinearLayout) vi.findViewById(R.id.right);
            viewHolder.left_duration = (TextView) vi.findViewById(R.id.from_time_duration);
            viewHolder.right_duration = (TextView) vi.findViewById(R.id.to_time_duration);
            viewHolder.left_msg = (TextView) vi.findViewById(R.id.from_messages);
            viewHolder.right_msg = (TextView) vi.findViewById(R.id.to_messages);
            viewHolder.left_replyMessage = (TextView) vi.findViewById(R.id.from_reply_messages);
            viewHolder.right_replyMessage = (TextView) vi.findViewById(R.id.to_reply_messages);
            viewHolder.mReply = (ImageButton) vi.findViewById(R.id.reply_chat);
            viewHolder.mDownloadImage = (ImageView) vi.findViewById(R.id.download_image);
            viewHolder.mImage = (ImageView) vi.findViewById(R.id.detail_event_imageview_listitem);
            viewHolder.pBar = (ProgressBar) vi.findViewById(R.id.progressBar1);
            viewHolder.mAttachment = (RelativeLayout) vi.findViewById(R.id.rl_attachment);
            // Hidden until the bind step below decides whether this position has an attachment.
            viewHolder.mAttachment.setVisibility(View.GONE);

            viewHolder.left_msg.setTypeface(fontMuseo);
            viewHolder.right_msg.setTypeface(fontMuseo);

            viewHolder.left_duration.setTypeface(fontMuseo);
            viewHolder.right_duration.setTypeface(fontMuseo);


            viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The tag holds the position set during binding. For example, a view bound for
                    // position 3 parses "3" and acts on mReplyList.get(3).
                    int currentPosition = Integer.parseInt(view.getTag().toString().trim());

                    selectedIndex = currentPosition;
                    ReplyModelClass rml = mReplyList.get(currentPosition);
                    heading = rml.getFileName();
                    String mFilePath = rml.getFilePath();
                    // Filename is built with '/' and '.' as separators. Its extension() result
                    // decides the viewer here and, through the shared extension field, what
                    // showPdf does.
                    Filename fileName = new Filename(mFilePath, '/', '.');
                    extension = fileName.extension();
                    // The local copy is named by the model's file name, not by the URL. The
                    // download must write under the same heading, which is why DownloadFileAsync
                    // captures it.
                    File folder = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + heading);
                    // A file that is already stored opens directly. epub files go through
                    // FolioReader, and all other types go through showPdf, which reads the heading
                    // and extension set just above.
                    if (folder.exists()) {

                        if (extension.equalsIgnoreCase("epub")) {
                            FolioReader.get()
                                    .openBook(folder.getAbsolutePath());
                        } else {
                            showPdf();
                        }
                    } else {
                        // These are the views getView last stored on this model. The download
                        // button is hidden and the spinner shown before the connectivity check,
                        // and both are restored if there is no network.
                        ProgressBar pb = mReplyList.get(selectedIndex).getpBar();
                        mReplyList.get(selectedIndex).getDownloadImage().setVisibility(View.GONE);
                        pb.setVisibility(View.VISIBLE);
                        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {
                            // A new task is created for each download, because an AsyncTask can be
                            // executed only once. The task captures heading when it is
                            // constructed.
                            downlaodAsynck = new DownloadFileAsync();
                            downlaodAsynck.execute(mFilePath);
                        } else {
                            pb.setVisibility(View.GONE);
                            mReplyList.get(selectedIndex).getDownloadImage().setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            });
            // Same flow as the thumbnail tap, so either view opens a stored file or starts its
            // download.
            viewHolder.mDownloadImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int currentPosition = Integer.parseInt(view.getTag().toString().trim());

                    selectedIndex = currentPosition;
                    ReplyModelClass rml = mReplyList.get(currentPosition);
                    heading = rml.getFileName();
                    String mFilePath = rml.getFilePath();
                    Filename fileName = new Filename(mFilePath, '/', '.');
                    extension = fileName.extension();

                    File folder = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + heading);
                    if (folder.exists()) {

                        if (extension.equalsIgnoreCase("epub")) {
                            FolioReader.get()
                                    .openBook(folder.getAbsolutePath());
                        } else {
                            showPdf();
                        }
                    } else {
                        ProgressBar pb = mReplyList.get(selectedIndex).getpBar();
                        mReplyList.get(selectedIndex).getDownloadImage().setVisibility(View.GONE);
                        pb.setVisibility(View.VISIBLE);
                        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {
                            downlaodAsynck = new DownloadFileAsync();
                            downlaodAsynck.execute(mFilePath);
                        } else {
                            pb.setVisibility(View.GONE);
                            mReplyList.get(selectedIndex).getDownloadImage().setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            });

            // Stored so a recycled view passed back as convertView yields its holder without new
            // lookups.
            vi.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The link target for an @mention is built from the captured name only, without the @,
        // combined with the "http" scheme by Linkify.
        Linkify.TransformFilter mentionFilter = new Linkify.TransformFilter() {
            public final String transformUrl(final Matcher match, String url) {
                return match.group(1);
            }
        };
        // Matches @ followed by letters, digits, underscore or hyphen. For example, "@user_1"
        // captures "user_1".
        Pattern mentions = Pattern.compile("@([A-Za-z0-9_-]+)");


        // A message whose sender id equals the logged-in user id goes to the right-hand layout.
        // All others go left and get the reply button. Both branches set the other side's
        // visibility, so a recycled row never shows both.
        if (mReplyList.get(position).getFromId() == (Integer.parseInt(mUserID))) {
            viewHolder.right_msg.setText(Html.fromHtml(mReplyList.get(position).getMessage()));
            viewHolder.right_duration.setText(Html.fromHtml(mReplyList.get(position).getCreatedDate()));

            String rpMsg = mReplyList.get(position).getReplyMessage();
            // A quoted reply shows only when present. The server may send it as the literal text
            // "null", which is treated like a missing value.
            if (rpMsg != null && !rpMsg.equals("null")) {
                viewHolder.right_replyMessage.setVisibility(View.VISIBLE);
                viewHolder.right_replyMessage.setText(Html.fromHtml(rpMsg));
            } else {
                viewHolder.right_replyMessage.setVisibility(View.GONE);
            }

            viewHolder.leftLayout.setVisibility(View.GONE);
            viewHolder.rightLayout.setVisibility(View.VISIBLE);

        } else {
            viewHolder.left_msg.setText(Html.fromHtml(mReplyList.get(position).getMessage()));
            viewHolder.left_duration.setText(Html.fromHtml(mReplyList.get(position).getCreatedDate()));

            String lpMsg = mReplyList.get(position).getReplyMessage();
            if (lpMsg != null && !lpMsg.equals("null")) {
                viewHolder.left_replyMessage.setVisibility(View.VISIBLE);
                viewHolder.left_replyMessage.setText(Html.fromHtml(lpMsg));
            } else {
                viewHolder.left_replyMessage.setVisibility(View.GONE);
            }

            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.rightLayout.setVisibility(View.GONE);

            // The reply listener is attached only in this branch, again on each bind, and reads
            // the position from the button's tag.
            viewHolder.mReply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int currentPosition = Integer.parseInt(v.getTag().toString().trim());

                    ReplyModelClass replyModel = mReplyList.get(currentPosition);

                    // These are copied into shared fields because the dialog's send handler and
                    // sendReplyMessage read them from there, not from the model.
                    from = replyModel.getFrom();
                    isReply = replyModel.getIsReply();
                    message = replyModel.getMessage();
                    messageFrom = replyModel.getMessageFrom();
                    replyOrForwardedMessageID = replyModel.getReplyOrForwardedMessageID();
                    subject = replyModel.getSubject();
                    messageID = replyModel.getMessageID();
                    to = replyModel.getTo();
                    staffUserId = replyModel.getStaffUserId();

                    //custom dialog
                    dialog = new Dialog(v.getRootView().getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_reply);

                    TextView displayMessage = (TextView) dialog.findViewById(R.id.message);
                    userInput = (EditText) dialog.findViewById(R.id.chat_edit_text_reply);
                    ImageButton enterChat = (ImageButton) dialog.findViewById(R.id.enter_chat_reply);
                    // The dialog shows the original message. message is replaced by the typed text
                    // only when send is tapped.
                    displayMessage.setText(message);

                    enterChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            message = userInput.getText().toString().trim();

                            // subject comes from the original message, not from the dialog, so an
                            // empty subject shows "Enter Subject" however much is typed. Both
                            // values must be non-empty after trimming before the reply is sent.
                            if (subject.length() > 0 && message.length() > 0) {
                                // replyMessage sends asynchronously and the dialog is cancelled
                                // right away. The userInput and dialog fields stay set, so the
                                // success callback can still clear and cancel them.
                                replyMessage();
                                dialog.cancel();
                            } else {
                                if (subject.length() == 0) {
                                    Toast.makeText(mContext, "Enter Subject", Toast.LENGTH_SHORT).show();

                                } else if (message.length() == 0) {
                                    Toast.makeText(mContext, "Enter Message", Toast.LENGTH_SHORT).show();

                                }
                            }

                        }

                    });

                    dialog.show();
                }
            });
        }
        // Web links are added only when the message text contains "http". Both text views are
        // linkified, although only one side is visible.
        String linkStr = mReplyList.get(position).getMessage();
        if (linkStr.contains("http")) {
            Linkify.addLinks(viewHolder.left_msg,Linkify.WEB_URLS);
         Linkify.addLinks(viewHolder.right_msg,Linkify.WEB_URLS);
        }

        // Turn @mentions into links
        Linkify.addLinks(viewHolder.left_msg, mentions, "http", null, mentionFilter);
        // The mention pass runs on both views on every bind, whatever the side.
        Linkify.addLinks(viewHolder.right_msg, mentions, "http", null, mentionFilter);

        // The tags carry the current position, so listeners attached at inflation act on the row
        // now shown in the recycled view.
        viewHolder.mReply.setTag(position);
        viewHolder.mImage.setTag(position);
        viewHolder.mDownloadImage.setTag(position);
        viewHolder.pBar.setTag(position);
        // The model keeps the views bound for it so DownloadFileAsync can update them later. After
        // recycling, another position may have been bound to the same views.
        final ReplyModelClass rml = mReplyList.get(position);
        rml.setpBar(viewHolder.pBar);
        rml.setDownloadImage(viewHolder.mDownloadImage);
        rml.setImage(viewHolder.mImage);

        String mFilePath = rml.getFilePath();

        Filename fileName = new Filename(mFilePath, '/', '.');
        extension = fileName.extension();

        // All attachment views are reset first, because a recycled row may still show the previous
        // row's attachment.
        viewHolder.pBar.setVisibility(View.GONE);
        viewHolder.mDownloadImage.setVisibility(View.GONE);
        viewHolder.mImage.setVisibility(View.GONE);
        viewHolder.mAttachment.setVisibility(View.GONE);

        // A path counts as an attachment only when it is non-empty and is not the literal text
        // "null".
        if (mFilePath.length() > 0 && !(mFilePath.equalsIgnoreCase("null"))) {

            viewHolder.mAttachment.setVisibility(View.VISIBLE);
            viewHolder.mImage.setVisibility(View.VISIBLE);
            heading = rml.getFileName();
            File folder = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + heading);

            // When the file is already stored, the thumbnail is a fixed drawable picked by
            // extension and the download button stays hidden. Other extensions load the remote
            // path through Picasso without blur.
            if (folder.exists()) {
                // Marks the model as downloaded whenever the stored file is found at bind time.
                mReplyList.get(position).setDownloaded(true);
                if (mFilePath != null) {
                    if (extension.equalsIgnoreCase("pdf")) {
                        // The same numeric drawable id is used per extension here, in the branch
                        // below and in onPostExecute, so the three lists must change together.
                        viewHolder.mImage.setImageResource(2131231575);
                    } else if (extension.equalsIgnoreCase("epub")) {
                        viewHolder.mImage.setImageResource(2131231064);
                    } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                        viewHolder.mImage.setImageResource(2131231070);
                    } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                        viewHolder.mImage.setImageResource(2131231032);
                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                        viewHolder.mImage.setImageResource(2131231590);
                    } else {
                        Picasso.get()
                                .load(mFilePath)
                                .into(viewHolder.mImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });
                    }

                }

            } else {
                //file not exists
                if (mFilePath != null) {
                    // The file is not stored yet. The drawable for the extension is decoded to a
                    // Bitmap, blurred through applyGaussianBlur, and the download button is shown.
                    if (extension.equalsIgnoreCase("pdf")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), 2131231575);
                        viewHolder.mImage.setImageBitmap(applyGaussianBlur(image));
                        viewHolder.mDownloadImage.setVisibility(View.VISIBLE);
                    } else if (extension.equalsIgnoreCase("epub")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), 2131231064);
                        viewHolder.mImage.setImageBitmap(applyGaussianBlur(image));
                        viewHolder.mDownloadImage.setVisibility(View.VISIBLE);
                    } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), 2131231070);
                        viewHolder.mImage.setImageBitmap(applyGaussianBlur(image));
                        viewHolder.mDownloadImage.setVisibility(View.VISIBLE);
                    } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), 2131231032);
                        viewHolder.mImage.setImageBitmap(applyGaussianBlur(image));
                        viewHolder.mDownloadImage.setVisibility(View.VISIBLE);
                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), 2131231590);
                        viewHolder.mImage.setImageBitmap(applyGaussianBlur(image));
                        viewHolder.mDownloadImage.setVisibility(View.VISIBLE);
                    } else {
                        // Other types load the remote image through Picasso with
                        // BlurTransformation at 20. The download button appears only when the load
                        // succeeds, so a failed load leaves it hidden.
                        RequestCreator requestCreator = Picasso.get().load(mFilePath);
                        requestCreator.transform(new BlurTransformation(mContext, 20));

                        // A final copy so the anonymous callback can reach this row's holder.
                        final ViewHolder holder = viewHolder;
                        requestCreator.into(viewHolder.mImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                holder.mDownloadImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                    }

                }


            }

        }


        return vi;
    }

    /**
     * Blurs a bitmap with a 3x3 kernel weighted 8 at the centre, 4 at the edge neighbours and 2 at
     * the corners. It passes Factor 64 and Offset 0, and computeConvolution3x3 applies them and
     * returns the result.
     */
    public static Bitmap applyGaussianBlur(Bitmap src) {
        double[][] GaussianBlurConfig = new double[][]{
                {2, 4, 2},
                {4, 8, 4},
                {2, 4, 2}
        };
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        convMatrix.Factor = 64;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }

    /**
     * Sends the reply only when an active network reports itself both available and connected;
     * otherwise it only shows a toast.
     */
    public final void replyMessage() {
        conMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

             sendReplyMessage();

        } else {

            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();

        }

    }

    /**
     * Posts the reply built from the tapped message: its MessageID and Subject, the typed Message,
     * and ToID set to the original sender. The user id, organisation id and school api key are
     * added as well.
     */
    public final void sendReplyMessage() {

        // The spinner is created on the activity and shown before the request is queued.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("MessageID", String.valueOf(messageID));
        datas.put("UserId", String.valueOf(mUserID));
        datas.put("Subject", subject);
        datas.put("Message", message);
        datas.put("ToID", messageFrom);
        datas.put("OrganisationID", String.valueOf(orgId));
        datas.put("apikey", Utility.getSchoolApiKey(mContext));

        ApiInterface apiService =
                ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<String> call = apiService.ReplyMessage(datas);
        // Retrofit delivers these callbacks on the main thread, so they touch dialogs and views
        // directly.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                //Dismiss Dialog
                if (response != null && response.body() != null) {
                    // Only a body equal to "1" counts as success: the input is cleared, the dialog
                    // cancelled and the conversation reloaded. Any other body shows an error alert
                    // whose OK button also reloads.
                    if (response.body().equals("1")) {
                        userInput.setText("");
                        dialog.cancel();
                        GetInBoxMessages();
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("ERROR");
                        builder.setMessage("Message sending error.Try again !!")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        GetInBoxMessages();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    // A response without a body, as Retrofit returns for an HTTP error status,
                    // falls to the generic alert.
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for getMessages, using the same three checks as replyMessage.
     */
    public final void GetInBoxMessages() {
        conMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMessages();

        } else {

            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();

        }


    }

    /**
     * Reloads the conversation for the current user and for the staffUserId of the last replied
     * message, scoped by branch, organisation, class and section. Each id string is parsed to int
     * before the call is built, so a null or non-numeric preference throws here before any request
     * is sent.
     */
    public final void getMessages() {
        ApiInterface apiService =
                ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<ArrayList<InboxMessagesModelClass>> call = apiService.GetInBoxMessages(Integer.parseInt(mUserID), staffUserId, Integer.parseInt(branchId), Integer.parseInt(orgId), Integer.parseInt(classId), Integer.parseInt(sectionid), Utility.getSchoolApiKey(mContext));
        call.enqueue(new retrofit2.Callback<ArrayList<InboxMessagesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<InboxMessagesModelClass>> call, Response<ArrayList<InboxMessagesModelClass>> response) {

                if (response != null && response.body() != null) {
                    // The field is pointed at a new list rather than only cleared. getCount and
                    // getView read the field, so they see the new list after notifyDataSetChanged.
                    mReplyList.clear();

                    mReplyListDup.clear();
                    mReplyList = null;
                    mReplyList = new ArrayList<ReplyModelClass>();
                    ArrayList<InboxMessagesModelClass> inBoxMessegaesModelObj = response.body();
                    if (null != inBoxMessegaesModelObj || inBoxMessegaesModelObj.size() > 0) {
                        mReplyList.clear();

                        mReplyListDup.clear();
                        mReplyList = null;
                        mReplyList = new ArrayList<ReplyModelClass>();

                        for (InboxMessagesModelClass inboxMessagesModelClass : inBoxMessegaesModelObj) {

                            // FilePath may carry "fileName,filePath"
                            String fileName = inboxMessagesModelClass.getFileName();
                            // For example, "a.pdf,/files/a.pdf" splits into file name "a.pdf" and
                            // path "/files/a.pdf". A value without a comma keeps both server
                            // values as they are, and any parts after the second are dropped.
                            String filePath = inboxMessagesModelClass.getFilePath();
                            String[] filePath_fileName;
                            filePath_fileName = filePath.split(",");
                            if (filePath_fileName.length >= 2) {
                                fileName = filePath_fileName[0];
                                filePath = filePath_fileName[1];
                            }

                            ReplyModelClass ReplyOBJ = new ReplyModelClass();
                            ReplyOBJ.setFrom(inboxMessagesModelClass.getFrom());
                            ReplyOBJ.setIsReply(inboxMessagesModelClass.getIsReply());
                            ReplyOBJ.setMessage(inboxMessagesModelClass.getMessage());
                            ReplyOBJ.setMessageFrom(inboxMessagesModelClass.getMessageFrom());
                            ReplyOBJ.setMessageID(inboxMessagesModelClass.getMessageID());
                            ReplyOBJ.setReplyOrForwardedMessageID(inboxMessagesModelClass.getReplyOrForwardedMessageID());
                            ReplyOBJ.setSubject(inboxMessagesModelClass.getSubject());
                            ReplyOBJ.setTo(inboxMessagesModelClass.getTo());
                            ReplyOBJ.setCreatedDate(inboxMessagesModelClass.getCreatedDate());
                            ReplyOBJ.setFromId(inboxMessagesModelClass.getFromId());
                            ReplyOBJ.setReplyMessage(inboxMessagesModelClass.getReplyMessage());
                            // staffUserId comes from the adapter field, not from the server item,
                            // so every reloaded row carries the id used for this request.
                            ReplyOBJ.setStaffUserId(staffUserId);
                            ReplyOBJ.setFileName(fileName);
                            ReplyOBJ.setFilePath(filePath);
                            mReplyList.add(ReplyOBJ);

                        }
                    }


                    // Sorts ascending by created date, oldest first, parsing the text with pattern
                    // dd MMM yyyy HH:mm in the US locale. A date that fails to parse throws
                    // IllegalArgumentException out of the sort and out of onResponse.
                    Collections.sort(mReplyList, new Comparator<ReplyModelClass>() {
                        public SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);

                        @Override
                        public int compare(ReplyModelClass lhs, ReplyModelClass rhs) {
                            try {
                                return f.parse(lhs.getCreatedDate()).compareTo(f.parse(rhs.getCreatedDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    if (mReplyList != null && mReplyList.size() > 0) {
                        if (null != inBoxMessegaesModelObj || inBoxMessegaesModelObj.size() > 0) {
                            mListView.setSelection(mReplyList.size() - inBoxMessegaesModelObj.size());
                        }
                        // The final selection is the last adapter position, which after the
                        // ascending sort is the newest message.
                        mListView.setSelection(mListView.getAdapter().getCount() - 1);
                    }
                    // Makes the list re-read getCount and rebind its rows from the new list.
                    notifyDataSetChanged();


                } else {
                    Utility.showAlertDialog(activity);
                }



            }

            @Override
            public void onFailure(Call<ArrayList<InboxMessagesModelClass>> call, Throwable t) {
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Downloads one attachment into the announcements folder on a background thread. It returns
     * null on success or "error" on any exception, and onPostExecute sets the row's views
     * according to that result.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {

        private final String mHeading = heading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        public String doInBackground(String... aurl) {
            try {

                // Only the first argument is used: the remote file path passed by the click
                // handler.
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();


                File folder = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/");
                // Creates the whole directory chain on the first download.
                if (!folder.exists()) {
                    folder.mkdirs();
                }


                // mHeading keeps the heading set when this task was created, so it holds the name
                // of the file this download belongs to. The click handlers and showPdf look for the
                // same name later.
                File outFile = new File(folder + "/" + mHeading);
                // Canonical paths resolve ".." and links, so a heading such as "../x" lands
                // outside the folder and is rejected; the outer catch turns that into "error". The
                // trailing separator stops a sibling folder whose name merely starts with the same
                // text from passing.
                String basePath = folder.getCanonicalPath() + File.separator;
                if (!outFile.getCanonicalPath().startsWith(basePath)) {
                    throw new FileNotFoundException("Invalid file name: " + mHeading);
                }

                InputStream input = null;
                OutputStream output = null;
                // Set only after both streams close normally. Otherwise the finally block deletes
                // the file, so a broken download leaves no partial file that the click handlers
                // would treat as stored.
                boolean complete = false;
                try {
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];

                long total = 0;
                int count;
                // The progress bar is found through selectedIndex, read at the moment the download
                // starts writing.
                ProgressBar pb = mReplyList.get(selectedIndex).getpBar();


                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is computed in long before the cast. For example, 1024 of
                    // 4096 bytes gives 25, with the secondary bar at 30.
                    pb.setProgress((int) ((total * 100) / lenghtOfFile));
                    pb.setSecondaryProgress((int) ((total * 100) / lenghtOfFile) + 5);
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                complete = true;
                } finally {
                    // Closing an already closed stream has no effect, so these closes are harmless
                    // after a normal close. They matter on the exception path, and errors from
                    // them are ignored.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (!complete) {
                        outFile.delete();
                    }
                }
            } catch (FileNotFoundException e) {
                // Covers the rejected file name and an output file that cannot be created.
                e.printStackTrace();
                return "error";
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
            // Null signals success to onPostExecute.
            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {

        }

        @Override
        public void onPostExecute(String unused) {
            ReplyModelClass rt1 = mReplyList.get(selectedIndex);
            rt1.getpBar().setVisibility(View.GONE);
            if (unused != null) {
                rt1.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            // On success, the thumbnail switches to the unblurred drawable for the extension. The
            // extension is recomputed here from the model's path into the shared extension field.
            rt1.setDownloaded(true);

            String mFilePath = rt1.getFilePath();
            Filename fileName = new Filename(mFilePath, '/', '.');
            extension = fileName.extension();
            if (mFilePath != null) {
                // Cleared first so the blurred bitmap doesn't linger when the new resource is set.
                rt1.getImage().setImageResource(android.R.color.transparent);
                if (extension.equalsIgnoreCase("pdf")) {
                    rt1.getImage().setImageResource(2131231575);
                } else if (extension.equalsIgnoreCase("epub")) {
                    rt1.getImage().setImageResource(2131231064);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    rt1.getImage().setImageResource(2131231070);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    rt1.getImage().setImageResource(2131231032);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    rt1.getImage().setImageResource(2131231590);
                } else {
                    // Other types reload the remote image without the blur transformation.
                    Picasso.get()
                            .load(mFilePath)
                            .into(rt1.getImage());
                }
            }


        }

    }

    /**
     * Opens the stored file named by heading in an external app, choosing the intent type from
     * extension. Both fields must be set by a click handler just before this call.
     */
    public void showPdf() {
        try {

            File pdfFile = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + heading);

            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P")
                    || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV")
                    || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                    || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE")
                    || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG")
                    || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2")) {

                // The authority must match the FileProvider the app declares; here it is the
                // package name plus ".fileprovider".
                Uri videoUri = FileProvider.getUriForFile(
                        mContext,
                        mContext.getPackageName() + ".fileprovider",
                        pdfFile);
                Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);


                intent.setDataAndType(videoUri, "video/*");
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }

            } else {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Other types use the MIME type that MimeTypeMap gives for the extension, which is
                // null for an extension it doesn't know.
                String mimeType = mime.getMimeTypeFromExtension(extension);
                Uri pdfFileUri = FileProvider.getUriForFile(
                        mContext,
                        mContext.getPackageName() + ".fileprovider",
                        pdfFile);
                mContext.grantUriPermission(mContext.getPackageName()
                        + ".fileprovider", pdfFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The read permission on the intent lets the receiving app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(pdfFileUri, mimeType);
                // A missing handler throws ActivityNotFoundException, which is caught here and
                // shown as two toasts.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any earlier failure ends in this single toast, for example getUriForFile rejecting a
            // file outside the provider's configured paths.
            Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
        }
    }

}
