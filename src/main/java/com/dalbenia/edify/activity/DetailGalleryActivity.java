/*
 * Shows one gallery entry whose heading, HTML date, optional HTML description and JSON attachment
 * list arrive as intent extras. onCreate decodes the attachments with Gson into FilePathModelClass
 * records, and addImagesQuilts builds one ImageView tile per record and hands the tiles to
 * quiltView. A tile's click finds its record by the index stored in the view tag, then routes it
 * by attachment type and file extension. Type 2 goes to a video screen, image extensions open a
 * pager over the whole list, and anything else goes to an external ACTION_VIEW handler. onCreate
 * must set fontMuseo before setUpIds, and setUpIds must run before the attachment loop, because
 * each uses what the step before it prepared.
 */
package com.dalbenia.edify.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.AttachmentModel;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.quiltview.QuiltView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailGalleryActivity extends BaseActivity {

    public String heading;
    public String name;
    public QuiltView quiltView;
    /**
     * Filled in onCreate from the attachment JSON. Tile indexes in addImagesQuilts are positions
     * in this list, so its order decides which record each tile opens.
     */
    public ArrayList<FilePathModelClass> mFilepthList = new ArrayList<>();
    /**
     * Raw description extra, which may be null or the text "null". The share action reads it as
     * well as onCreate.
     */
    public String description="";

    public RecyclerView galImgsRv;
    public TextView mEventDateText,mHeadingText,mDescriptionText;
    public Typeface fontMuseo;
    public ProgressDialog mProgressDialog;
    public TransparentProgressDialog mProgressbar;
    /**
     * Set to the application context in onCreate. Activities started through it get
     * FLAG_ACTIVITY_NEW_TASK, because a non-activity context has no task of its own.
     */
    public Context mContext;
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        mContext=getApplicationContext();
        // Created before setUpIds, which applies this typeface to the three text views; swapping
        // the two calls would leave those views in the default font.
        fontMuseo= Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        setUpIds();
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent extras = getIntent();
        Bundle b = extras.getExtras();

        b.getString("id");
         heading = b.getString("heading");
        String date = b.getString("date");
        description = b.getString("description");
        // JSON array of attachment objects. It is decoded below with a TypeToken so Gson yields a
        // typed list of AttachmentModel rather than generic maps.
        String AttachmentsStr=b.getString("AttachmentsStr");

        ArrayList<AttachmentModel> mAttachmentArrayList=new Gson().fromJson(AttachmentsStr, new TypeToken<ArrayList<AttachmentModel>>() {
        }.getType());


        mFilepthList.clear();
        for (AttachmentModel attachmentModel : mAttachmentArrayList) {
            int attachmentType=attachmentModel.getAttachmentType();
            String fileName = "";
            // Only type 1 gets a derived file name: backslashes become slashes, spaces become %20,
            // and the text after the last slash is kept. For example, "dir\my pic.jpg" gives
            // "my%20pic.jpg", and a path with no slash is kept whole because -1 + 1 is 0. Other
            // types keep an empty fileName.
            if (attachmentType==1){
                 fileName = attachmentModel.getFilePath().replace("\\", "/").replace(" ", "%20");
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            }
            FilePathModelClass filePathModelClass = new FilePathModelClass();
            filePathModelClass.setFileName(fileName);
            filePathModelClass.setDisplayFileName(attachmentModel.getFileName());
            filePathModelClass.setFilePath(attachmentModel.getFilePath());
            filePathModelClass.setAttachmentType(attachmentType);
            mFilepthList.add(filePathModelClass);
        }

        // Tiles are built from the list just filled, and their click handlers later index into
        // this same list.
        addImagesQuilts(mFilepthList);
        // name is what the share action puts in the shared text.
        name = heading;
        getSupportActionBar().setTitle(heading);
            mEventDateText.setText(Html.fromHtml(date));
        // Null, the text "null" in any letter case, and empty all count as no description. In
        // those cases the view is set to GONE so it takes no space.
        if(description!=null && !description.equalsIgnoreCase("null") && !description.equals("")) {
            mDescriptionText.setText(Html.fromHtml(description));
        }else{
            mDescriptionText.setVisibility(View.GONE);
        }

        // Permissions are only requested on API 23 and later, where runtime permissions apply.
        if (Build.VERSION.SDK_INT >= 23)
            getMultiplePermissions();
    }

    /**
     * Finds and styles the views after setContentView. Nested scrolling is turned off on the
     * RecyclerView so it moves with its scrolling parent rather than on its own.
     */
    public final void setUpIds() {

        galImgsRv = (RecyclerView) findViewById(R.id.gal_imgs_rv);
        galImgsRv.setLayoutManager(new LinearLayoutManager(this));
        galImgsRv.setNestedScrollingEnabled(false);
        mEventDateText = (TextView) findViewById(R.id.event_date_detail);
        mHeadingText = (TextView) findViewById(R.id.event_heading_detail);
        mDescriptionText = (TextView) findViewById(R.id.event_description_detail);
        mEventDateText.setTypeface(fontMuseo);
        mHeadingText.setTypeface(fontMuseo);
        mDescriptionText.setTypeface(fontMuseo);
        mProgressbar = new TransparentProgressDialog(DetailGalleryActivity.this, R.drawable.spinner_loading_imag);
        final TableLayout  tl = (TableLayout) findViewById(R.id.tl_gallery);
        // Create instance of quilt view
        quiltView = (QuiltView) findViewById(R.id.quilt_view);

        // Spacing between the quilt tiles that addImagesQuilts adds later.
        quiltView.setChildPadding(5);
    }

    /**
     * Only id 0 yields a dialog: a non-cancelable horizontal progress dialog kept in
     * mProgressDialog. Any other id returns null, meaning no dialog for that id.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);

                mProgressDialog.show();
                return mProgressDialog;

            default:
                return null;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reports the menu as shown without adding any items here.
        return true;
    }

    /**
     * The back key is handled only on its down event. It finishes with result code 565 and an
     * empty intent, then sets the left-in/right-out exit animation. Other keys, and other actions
     * of the back key, return false so they are not consumed.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                if (e.getAction() == KeyEvent.ACTION_DOWN) {
                    Intent returnIntent = new Intent();
                    setResult(565,returnIntent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    return true;
                }
                break;
        }

        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes straight to the superclass back handling, so onKeyDown and its result code 565
        // are not used on this path.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (id == R.id.action_share) {
            try {
                // The shared text is plain: heading and description pass through Html.fromHtml to
                // drop markup, and the package name is appended to the store URL string resource.
                // Any failure while building or starting the chooser is only logged.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_TEXT,"\n Using CampusHub :Maple Grove Academy Parent Mobile App\n" + Html.fromHtml(name) + "\n" + Html.fromHtml(description) + "\n App available at \n " + getResources().getString(R.string.playstore_url)
                        + getApplicationContext().getPackageName());
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Using CampusHub :Maple Grove Academy Parent Mobile App");
                startActivity(Intent.createChooser(intent, "Share via..."));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Share also falls through to the superclass, and its return value is what the menu
        // receives.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Creates one ImageView per record, tags it with its index, attaches the click routing and
     * picks a thumbnail. It then passes the wrapped views to quiltView in list order. Each entry
     * in imagesList is a new record holding only the view and the attachment type, so the click
     * handler reads paths from the passed-in list instead.
     */
    public void addImagesQuilts(ArrayList<FilePathModelClass> filePathModelClasses) {
        int length = filePathModelClasses.size();
        ArrayList<FilePathModelClass> imagesList = new ArrayList<FilePathModelClass>();
        for (int i = 0; i < length; i++) {
            
            final int index = i;
            FilePathModelClass filePathModelClass = new FilePathModelClass();
            final ImageView view = new ImageView(getApplicationContext());
            // The position is stored under R.id.glide_tag and read back with the same key when
            // clicked.
            view.setTag(R.id.glide_tag,i);
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    int position = (int) v.getTag(R.id.glide_tag);
                    FilePathModelClass filePathModelClass = filePathModelClasses.get(position);
                    String filePath = filePathModelClass.getFilePath();
                    // A null, empty or "null" path shows a toast instead of opening anything.
                    if (filePath != null && filePath.length() > 0 && !filePath.equalsIgnoreCase("null")) {
                        if (filePathModelClass.getAttachmentType() == 2) {
                            // Type 2 paths containing "vimeo" open in a web view screen. Its title
                            // is the display name, or the derived fileName when the display name
                            // is null. Other type 2 paths go to the video player activity with the
                            // path as VIDEO_URL.
                            if (filePath.contains("vimeo")){
                                Intent mIntent = new Intent(mContext, LearningVideoWebViewActivity.class);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.putExtra("URL", filePath);
                                mIntent.putExtra("Title", filePathModelClass.getDisplayFileName()==null?filePathModelClass.getFileName():filePathModelClass.getDisplayFileName());
                                mContext.startActivity(mIntent);
                            }else {
                                FragmentTransaction ftv = getFragmentManager().beginTransaction();
                                Fragment prevv = getFragmentManager().findFragmentByTag("dialog");
                                if (prevv != null) {
                                    ftv.remove(prevv);
                                }
                                ftv.addToBackStack(null);
                                Intent mIntent = new Intent(DetailGalleryActivity.this, LearningVideoActivity.class);
                                mIntent.putExtra("VIDEO_URL", filePath);
                                startActivity(mIntent);
                            }

                        }else if ((filePath.toLowerCase().endsWith(".gif")) || (filePath.toLowerCase().endsWith(".jpg")) || (filePath.toLowerCase().endsWith(".jpeg")) || (filePath.toLowerCase().endsWith(".png"))
                                 || (filePath.toLowerCase().endsWith(".heic")) || (filePath.toLowerCase().endsWith(".heif"))) {

                            // Extensions are compared in lower case, so "PHOTO.JPG" matches. The
                            // pager receives the whole list plus this tile's index, so it can
                            // start on the tapped item.
                            Intent mIntent = new Intent(getApplicationContext(), GalleryImageViewPagerActivity.class);
                            mIntent.putParcelableArrayListExtra("array",filePathModelClasses);
                            mIntent.putExtra("position",index);
                            mIntent.putExtra("title",heading);
                            startActivity(mIntent);

                        } else {
                            try {
                                // Any other file goes to an app that handles ACTION_VIEW for the
                                // URI. If none resolves, nothing happens, and any failure is only
                                // logged.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filePath));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    mContext.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Toast.makeText(mContext, "Image not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String url=filePathModelClasses.get(index).getFilePath();
            int attachmentType=filePathModelClasses.get(index).getAttachmentType();
            // The thumbnail choice mirrors the click routing. Type 2 gets a play-icon overlay and
            // a fetched thumbnail, image extensions load the file itself, other files show a fixed
            // video thumbnail, and missing paths show the no-image drawable.
            if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                if (attachmentType == 2) {
                    final Drawable playIcon = getResources().getDrawable(R.drawable.play_icon);
                    view.getOverlay().add(playIcon);
                    // The overlay is re-centred on every layout because the view's size is only
                    // known then, and a negative intrinsic size makes the icon fill the view. For
                    // example, a 300x200 view and a 64x64 icon give x = (300-64)/2 = 118 and y =
                    // (200-64)/2 = 68, so the bounds run from 118,68 to 182,132.
                    view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            int w = playIcon.getIntrinsicWidth() < 0 ? right - left : playIcon.getIntrinsicWidth();
                            int h = playIcon.getIntrinsicHeight() < 0 ? bottom - top : playIcon.getIntrinsicHeight();
                            int x = (right - left - w) / 2;
                            int y = (bottom - top - h) / 2;
                            playIcon.setBounds(x, y, x + w, y + h);
                        }
                    });
                    // The video placeholder stays until Glide loads the image URL that
                    // Utility.getThumbnailFromYoutubeURL returns for the link.
                    Glide.with(mContext).load(Utility.getThumbnailFromYoutubeURL(url)).apply(new RequestOptions().placeholder(R.drawable.video_thumbnail)).into(view);
                }
               else  if ((url.toLowerCase().endsWith(".gif")) || (url.toLowerCase().endsWith(".jpg")) || (url.toLowerCase().endsWith(".jpeg"))
                        || (url.toLowerCase().endsWith(".png")) || (url.toLowerCase().endsWith(".heic")) || (url.toLowerCase().endsWith(".heif"))) {

                    Glide.with(mContext).load(url)
                            .apply(new RequestOptions().placeholder(R.drawable.loadingbar2)).into(view);

                }else{
                    view.setImageResource(R.drawable.video_thumbnail);
                }

            } else {
                view.setImageResource(R.drawable.noimage);
            }

            filePathModelClass.setImage(view);
           filePathModelClass.setAttachmentType(attachmentType);
            imagesList.add(filePathModelClass);

        }
        // Tiles are added in list order, which matches the indexes stored in their tags.
        quiltView.addPatchImages(imagesList);

    }

    @Override
    public void onStop() {
        // The loading spinner is dismissed if it is showing before the stop proceeds.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
