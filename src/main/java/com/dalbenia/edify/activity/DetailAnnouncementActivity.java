/*
 * Shows one announcement: the heading and date come from the launching intent, while the HTML body
 * and the attachments are fetched by id through Retrofit once a network connection is confirmed.
 * The response fills a JavaScript-enabled web view and splits the attachments by extension into
 * two lists, each shown through its own DetailAdapter. The main layout stays hidden until that
 * response arrives. Embedded video can go fullscreen through the video-enabled chrome client, and
 * players held by media entries are paused on pause and on large scrolls, and released on destroy.
 * Back handling depends on the saved theme id.
 */
package com.dalbenia.edify.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DetailAdapter;
import com.dalbenia.edify.model.AnnouncementAttachmentModel;
import com.dalbenia.edify.model.AnnouncementDetailModel;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.dalbenia.edify.utils.VideoEnabledWebChromeClient;
import com.dalbenia.edify.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAnnouncementActivity extends BaseActivity {

    /**
     * Built in setUpIds and consulted first by onBackPressed, so setUpIds must run before any back
     * press is handled.
     */
    public VideoEnabledWebChromeClient webChromeClient;
    public ExpandedListViewCustom mAttachedFiles;
    public VideoEnabledWebView mDescriptionText;
    public ExpandedListViewCustom mAttachedImagesVideos;
    /**
     * Attachments whose extension is not in the image or video set, rebuilt from scratch on each
     * successful response.
     */
    public ArrayList<FilePathModelClass> fileList = new ArrayList<FilePathModelClass>();
    /**
     * Image and video attachments. Their entries are also where resetVideos and releaseVideos find
     * the players to pause or free.
     */
    public ArrayList<FilePathModelClass> videoOrImgList = new ArrayList<FilePathModelClass>();
    /**
     * Raw server paths of every attachment, not only PDFs, kept before slash and space rewriting;
     * share lists them.
     */
    public ArrayList<String> pdfPathsList;
    public TextView mHeadingText, mMessageDate;
    public String heading, date, description, announcementId;
    public Context mContext;
    public LinearLayout mMainLL;
    public Typeface mLatoFont;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    /**
     * Defaults to "0" when no user id is saved, which parses to 0 for the request.
     */
    public String userId = "0";
    /**
     * Read from preferences in onCreate; 2 selects the navigation-return branch of onBackPressed,
     * while any other value uses the default back handling.
     */
    public int themeId = 1;
    public AppCompatActivity myActivity;
    public ScrollView mScroll;
    /**
     * Scroll offset at the last video reset, not at the last scroll event, so small moves add up
     * until they pass the threshold.
     */
    public int lastScrollPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setUpIds must run before getAnnouncementsDetails because the request shows mProgressbar
        // and the callback writes into the views it finds. announcementId must also be read before
        // the request, since it is parsed there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcements_detail);
        mContext = getApplicationContext();
        getSupportActionBar().setTitle("Announcement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        pdfPathsList = new ArrayList<>();
        mLatoFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        userId = mSharedPref.getString("UseridKey", userId);
        myActivity = DetailAnnouncementActivity.this;
        setUpIds();
        // The launching intent must carry extras; AnnouncementId and the saved user id must be
        // numeric strings, or the parse in getAnnouncementDetailsById throws.
        announcementId = getIntent().getExtras().getString("AnnouncementId");
        heading = getIntent().getExtras().getString("Heading");
        date = getIntent().getExtras().getString("Date");
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        getAnnouncementsDetails();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The inherited permission request runs only on API 23 and later, where runtime
            // permissions exist.
            getMultiplePermissions();
        }
    }

    public final void setUpIds() {
        mMainLL = findViewById(R.id.ll_main);
        mHeadingText = findViewById(R.id.announcements_heading_detail);
        mDescriptionText = findViewById(R.id.announcements_description_detail);
        mMessageDate = findViewById(R.id.announcements_date_detail);
        mScroll = findViewById(R.id.scrl);

        // Stop playing videos once the page has scrolled far enough
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The distance is taken against lastScrollPosition, not the previous event. From
                // 0, scrolling to 200 gives 200 > 150, so videos reset and the anchor becomes 200;
                // a later move to 100 gives 100, so no reset happens and the anchor stays 200.
                int scrollY = mScroll.getScrollY();
                int delta = 0;
                if (scrollY > lastScrollPosition)
                    delta = scrollY - lastScrollPosition;
                else if (lastScrollPosition > scrollY)
                    delta = lastScrollPosition - scrollY;
                if (delta > 150) {
                    lastScrollPosition = scrollY;
                    resetVideos();
                }
            }
        });

        // JavaScript is needed for embedded players in the description HTML to run.
        mDescriptionText.getSettings().setJavaScriptEnabled(true);
        mDescriptionText.getSettings().setDefaultFontSize(16);
        mDescriptionText.setHorizontalScrollBarEnabled(false);
        mDescriptionText.setVerticalScrollBarEnabled(false);

        mDescriptionText.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent viewIntent =
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url));
                    if (viewIntent.resolveActivity(getPackageManager()) != null) {
                        // OK, there's an app on the device that can handle the
                        // URL so start it
                        startActivity(viewIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The chrome client gets the normal layout, the fullscreen video container, a loading view
        // and the web view, so it can swap the video into videoLayout when fullscreen is
        // requested.
        webChromeClient = new VideoEnabledWebChromeClient(mMainLL, videoLayout, loadingView, mDescriptionText)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen ORs in the fullscreen and keep-screen-on flags and dims the
                // system bars; leaving clears the same two flags with AND NOT and restores normal
                // bar visibility, so the window returns to its prior state.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        mDescriptionText.setWebChromeClient(webChromeClient);
        // Hidden until a successful response fills it, so a failed or offline load leaves an empty
        // screen plus a toast or alert.
        mMainLL.setVisibility(View.GONE);
        mHeadingText.setTypeface(mLatoFont, Typeface.BOLD);
        mMessageDate.setTypeface(mLatoFont);
        mProgressbar = new TransparentProgressDialog(DetailAnnouncementActivity.this, R.drawable.spinner_loading_imag);
        mAttachedFiles = findViewById(R.id.listview_announcements_files);
        mAttachedImagesVideos = findViewById(R.id.listview_announcements_images_videos);
    }

    public final void getAnnouncementsDetails() {

        // Without an active, available and connected network, only a toast is shown and no request
        // is made, so the content stays hidden.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable() && ni.isConnected()) {
            getAnnouncementDetailsById();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAnnouncementDetailsById() {
        // Checking isShowing first avoids calling show on a dialog that is already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<AnnouncementDetailModel> call = apiService.GetAnnouncementsDetails(Integer.parseInt(announcementId), Integer.parseInt(userId), Utility.getSchoolApiKey(mContext));

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        call.enqueue(new Callback<AnnouncementDetailModel>() {
            @Override
            public void onResponse(Call<AnnouncementDetailModel> call, Response<AnnouncementDetailModel> response) {
                // The dialog is dismissed before the body is checked, so it closes on success and
                // on an empty body alike.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    pdfPathsList.clear();
                    AnnouncementDetailModel objDT = response.body();
                    if (objDT != null) {
                        description = objDT.getDescription();
                        mHeadingText.setText(Html.fromHtml(heading));
                        try {
                            // Encoding the HTML as base64 lets loadData take it as-is, without URL
                            // escaping of characters such as # or %, and keeps it as UTF-8.
                            String encodedHtml = Base64.encodeToString(description.getBytes("UTF-8"), Base64.DEFAULT);
                            mDescriptionText.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mMessageDate.setText(Html.fromHtml(date));
                        ArrayList<AnnouncementAttachmentModel> objAL = objDT.getAttachments();
                        // Both lists are cleared before refilling so a repeated response does not
                        // duplicate attachments.
                        fileList.clear();
                        videoOrImgList.clear();
                        if (objAL != null && objAL.size() > 0) {
                            for (AnnouncementAttachmentModel objAnnouncementAttachmentModel : objAL) {
                                String path = objAnnouncementAttachmentModel.getFilePath();
                                pdfPathsList.add(path);

                                String displayFileName;
                                if (objAnnouncementAttachmentModel.getFileName() != null)
                                    displayFileName = objAnnouncementAttachmentModel.getFileName();
                                else
                                    displayFileName = "";

                                // Backslashes become slashes and spaces become %20. For example,
                                // "docs\\Class Notes\\trip video.MP4" becomes
                                // "docs/Class%20Notes/trip%20video.MP4", and the file name taken
                                // after the last slash is "trip%20video.MP4".
                                String afterRemoveBackSlahces = path.replace("\\", "/");
                                String newPath = afterRemoveBackSlahces.replace(" ", "%20");
                                FilePathModelClass objFilePathModelClass = new FilePathModelClass();
                                String fname = newPath.substring(newPath.lastIndexOf("/") + 1);
                                objFilePathModelClass.setFileName(fname);
                                objFilePathModelClass.setFilePath(newPath);
                                objFilePathModelClass.setDisplayFileName(displayFileName);
                                Filename fileName = new Filename(newPath, '/', '.');
                                String extension = fileName.extension();
                                // The extension is compared without regard to case, so "MP4" and
                                // "mp4" both go to the media list, while a ".pdf" path falls
                                // through to fileList. Images and videos share one list and one
                                // adapter.
                                if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                                    videoOrImgList.add(objFilePathModelClass);
                                } else {
                                    fileList.add(objFilePathModelClass);
                                }

                            }
                        }


                        // Both lists get an adapter even when empty, replacing any adapter set by
                        // an earlier response.
                        DetailAdapter objAdapter = new DetailAdapter(DetailAnnouncementActivity.this, DetailAnnouncementActivity.this, fileList, "Announcements");
                        mAttachedFiles.setAdapter(objAdapter);

                        DetailAdapter photoAdapter = new DetailAdapter(DetailAnnouncementActivity.this, DetailAnnouncementActivity.this, videoOrImgList, "Announcements");
                        mAttachedImagesVideos.setAdapter(photoAdapter);

                        mMainLL.setVisibility(View.VISIBLE);

                    }
                } else
                    Utility.showAlertDialog(myActivity);
            }

            @Override
            public void onFailure(Call<AnnouncementDetailModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is handled here: result code 565 is set before onBackPressed may
        // finish the activity, so the caller receives it. Other keys return false, unconsumed.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent data = new Intent();
            setResult(565, data);
            onBackPressed();
            // The transition must be overridden right after the back handling to replace the
            // default exit animation.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_main, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Show icons in the overflow menu
        if (menu != null) {
            // The reflective call is tried only when the menu's runtime class is named
            // MenuBuilder; it turns on icons for overflow items. A missing method is ignored, and
            // any other reflection failure is rethrown unchecked.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Builds plain share text from the heading, date, description and every raw attachment path;
     * it is not an override, so it runs only when something invokes it. Any exception is printed,
     * and true is returned either way.
     */
    public boolean share(MenuItem item) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuffer buffer = new StringBuffer();
            // Each path is followed by two HTML breaks, which Html.fromHtml below turns into line
            // breaks, so two attachments appear on separate lines with a blank gap between them.
            for (int i = 0; i < pdfPathsList.size(); i++) {
                buffer.append(pdfPathsList.get(i));
                buffer.append("<br />");
                buffer.append("<br />");
            }
            // The store link is the string resource with this app's package name appended.
            intent.putExtra(Intent.EXTRA_TEXT, "\n Using ExampleBoard :Sample Academy Parent Portal Mobile App \n" + Html.fromHtml(heading) + "\n" + Html.fromHtml(date) + "\n" + Html.fromHtml(description) + "\n" + Html.fromHtml(buffer.toString()) + "\n App available at \n " + getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName());
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Using ExampleBoard :Sample Academy Parent Portal Mobile App");
            startActivity(Intent.createChooser(intent, "Share via.."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPause() {
        // The dialog is dismissed on pause, so a request still in flight cannot leave it up while
        // the activity is hidden.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        resetVideos();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only entries whose player view already holds a player are touched. Each one is paused, not
     * freed, and its thumbnail and download icon come back while the video view is hidden, so
     * playback can restart later.
     */
    public final void resetVideos() {
        for (FilePathModelClass fpmc : videoOrImgList) {
            if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                fpmc.getImage().setVisibility(View.VISIBLE);
                fpmc.getVideoView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same view reset as resetVideos, but the players are released. It is meant for onDestroy,
     * after which they cannot play again.
     */
    public final void releaseVideos() {
        for (FilePathModelClass fpmc : videoOrImgList) {
            if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                fpmc.getPlayerView().getPlayer().release();
                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                fpmc.getImage().setVisibility(View.VISIBLE);
                fpmc.getVideoView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In each branch the chrome client gets the first chance; a true result means it handled
        // the press, for example by leaving fullscreen, so nothing else happens. Theme 1 and any
        // other theme then walk web view history before finishing.
        switch (themeId) {
            case 1:
                if (!webChromeClient.onBackPressed()) {
                    if (mDescriptionText.canGoBack()) {
                        mDescriptionText.goBack();
                    } else {
                        // Standard back button implementation
                        super.onBackPressed();
                    }
                }
                break;
            case 2:
                if (!webChromeClient.onBackPressed()) {
                    // Theme 2 reopens the navigation screen at the announcements section and
                    // finishes this activity instead of simply popping back.
                    Intent intent = new Intent(mContext, NavigationActivity.class);
                    intent.putExtra("ToActivity", "announcements");
                    intent.putExtra("MenuTitle", "Announcements");
                    startActivity(intent);
                    myActivity.finish();
                } else {
                    // Fullscreen was exited; the activity stays open.
                }
                break;
            default:
                if (!webChromeClient.onBackPressed()) {
                    if (mDescriptionText.canGoBack()) {
                        mDescriptionText.goBack();
                    } else {
                        // Standard back button implementation
                        super.onBackPressed();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Players are freed before the activity's own teardown so no video keeps playing after the
        // screen is gone.
        releaseVideos();
        super.onDestroy();
        getDelegate().onDestroy();
    }
}
