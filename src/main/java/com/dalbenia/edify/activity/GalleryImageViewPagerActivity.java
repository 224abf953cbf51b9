/*
 * Shows a swipeable pager over a list of attachments passed in the launching intent, starting at a
 * given position, with download and share actions for the page in view. CustomPagerAdapter builds
 * each page: images load through Glide into a zoomable view, and video attachments show a
 * thumbnail with a play marker and open a player on tap. Other files open in any app that handles
 * them. Download copies the current file into a MyClassBoard folder under Utility's storage
 * directory. The download action is hidden whenever that local copy exists, checked when the menu
 * is built, on each page change and after each download. Share fetches the file, decodes it as a
 * bitmap, saves a PNG copy and offers it through the system chooser.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.ExitEvent;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.utils.TouchImageView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class GalleryImageViewPagerActivity extends AppCompatActivity {
    public ViewPager mViewPager;
    public CustomPagerAdapter mCustomPagerAdapter;
    public Intent intent;
    /**
     * Attachments to page through, read from the intent's array extra; the adapter holds the same
     * list, so positions in both agree.
     */
    public ArrayList<FilePathModelClass> filePathModelClasses;
    /**
     * Page shown first; defaults to 0. onCreateOptionsMenu also uses it for its first visibility
     * check.
     */
    public int selectedPosition;
    /**
     * Null until onCreateOptionsMenu runs; the page listener checks for that before touching it.
     */
    public MenuItem downloadItem;
    /**
     * Shared dialog shown while DownloadFileAsync runs; shareImage uses a dialog of its own
     * instead.
     */
    public TransparentProgressDialog mProgressbar;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_view_pager);
        activity = this;

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        intent = getIntent();
        // The keys array, title and position form the contract with whatever launches this screen.
        filePathModelClasses = intent.getParcelableArrayListExtra("array");
        String title = intent.getStringExtra("title");
        setTitle(title);

        selectedPosition = intent.getIntExtra("position", 0);

        mCustomPagerAdapter = new CustomPagerAdapter(this, filePathModelClasses);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // Set after the adapter is attached, since the pager has no pages to move to before that.
        mViewPager.setCurrentItem(selectedPosition);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hide the download action when the current file is already saved locally
                if (downloadItem != null) {
                    String Url = filePathModelClasses.get(position).getFilePath();
                    // The local name is the text after the last slash, so a/b/notes.pdf gives
                    // notes.pdf. A path without any slash is used whole, because lastIndexOf gives
                    // -1 and the substring starts at 0.
                    String fileName = Url.substring(Url.lastIndexOf("/") + 1);
                    File filepath = new File(Utility.getStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
                    if (filepath.exists()) {
                        downloadItem.setVisible(false);
                    } else {
                        downloadItem.setVisible(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hands ExitEvent an intent naming this activity; onDestroy makes the same call.
        ExitEvent exitEvent = new ExitEvent();
        exitEvent.onTaskRemoved(new Intent(this, GalleryImageViewPagerActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_share_main, menu);
        // Kept so the page listener and DownloadFileAsync can toggle the action later.
        downloadItem = menu.findItem(R.id.action_download);
        if (downloadItem != null) {
            // Checks the item at the start position, using the same file-name rule as the page
            // listener.
            String Url = filePathModelClasses.get(selectedPosition).getFilePath();
            String fileName = Url.substring(Url.lastIndexOf("/") + 1);
            File filepath = new File(Utility.getStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
            if (filepath.exists()) {
                downloadItem.setVisible(false);
            } else {
                downloadItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean download(MenuItem item) {
        // Acts on the page in view, not on the start position.
        int position = mViewPager.getCurrentItem();
        String Url = filePathModelClasses.get(position).getFilePath();

        // Without a network connection no task starts; only an info dialog appears.
        if (Utility.hasNetworkConnection(getApplicationContext())) {
            new DownloadFileAsync(Url).execute();
        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");
        }
        // Returns true in both branches, treating the click as handled.
        return true;
    }

    public static void addToGallery(Context context, String path) {
        // Asks the media scanner to index the file so it shows up in gallery apps, passing a file
        // URI built from the given path.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public boolean share(MenuItem item) {
        int position = mViewPager.getCurrentItem();
        String Url = filePathModelClasses.get(position).getFilePath();
        // Passes this activity as the context, so the chooser and dialogs start from it.
        shareImage(Url, this);
        return true;
    }

    public void shareImage(final String urlStr, final Context context) {
        new AsyncTask<Void, Void, Bitmap>() {
            // A dialog of its own, separate from the activity's mProgressbar, so a share and a
            // download each dismiss only their own spinner.
            public TransparentProgressDialog mProgressbar;
            @Override
            public void onPreExecute() {
                mProgressbar = new TransparentProgressDialog(context, R.drawable.spinner_loading_imag);
                mProgressbar.show();
            }

            @Override
            public Bitmap doInBackground(Void... params) {
                try {
                    URL url = new URL(urlStr);
                    URLConnection ucon = url.openConnection();
                    // try-with-resources closes the stream even when decoding throws.
                    try (InputStream is = ucon.getInputStream()) {
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        return bm;
                    }
                } catch (IOException e) {
                    System.out.println(e);
                }
                return null;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                // Runs back on the main thread, so the spinner is gone before either outcome is
                // shown.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (bitmap != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // The read-grant flag lets the chosen app open the content URI from
                    // getLocalBitmapUri.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setType("image/*");
                    // The bitmap is re-encoded as PNG, so even a JPEG source is shared as a PNG
                    // copy. The URI is null if saving failed.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap, context));
                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                } else {
                    Utility.showInfoDialog(activity, "Failed to share! Check your data connection");
                }
            }
        }.execute();
    }

    // Saves the bitmap as a PNG in the app's pictures directory and returns a FileProvider URI for it
    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            // A timestamp in the name gives each share its own file, so an earlier shared copy is
            // not overwritten while another app may still be reading it.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // FileProvider maps only files under the paths configured for this authority, which is
            // the package name plus .fileprovider.
            bmpUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Builds one page per attachment. Its click handler reads the activity's filePathModelClasses
     * while the rest uses mFilePathModelClasses; both refer to the list passed in onCreate.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        public Context mContext;
        public LayoutInflater mLayoutInflater;
        public ArrayList<FilePathModelClass> mFilePathModelClasses;
        /**
         * Overwritten by every instantiateItem, so it points only at the last page built. Each
         * model keeps its own bar through setpBar, and the Glide callbacks reach the bar through
         * the model.
         */
        public ProgressBar progressBar;

        public CustomPagerAdapter(Context context, ArrayList<FilePathModelClass> list) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFilePathModelClasses = list;
        }

        @Override
        public int getCount() {
            return mFilePathModelClasses.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page root, so that root must be a FrameLayout
            // for this cast and the one in destroyItem to succeed.
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.gallery_view_pager_item_layout, container, false);

            final TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
            final ImageView playImageView = (ImageView) itemView.findViewById(R.id.playImg);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // Each attachment keeps a reference to its own page's bar, so the load callbacks below
            // hide the right spinner even after other pages have been built.
            mFilePathModelClasses.get(position).setpBar(progressBar);
            mFilePathModelClasses.get(position).getpBar().setVisibility(View.VISIBLE);
            // The position is stored as a tag so the click handler can find which attachment was
            // tapped.
            imageView.setTag(R.id.glide_tag, Integer.valueOf(position));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag(R.id.glide_tag);
                    FilePathModelClass modelClass = filePathModelClasses.get(pos);
                    String filePath = modelClass.getFilePath();
                    if (filePath != null && filePath.length() > 0 && !filePath.equalsIgnoreCase("null")) {
                        // Attachment type 2 is handled as video. Paths containing vimeo open in
                        // the web-view player, titled with the display name or, when that is null,
                        // the file name. Any other video path goes to LearningVideoActivity.
                        if (modelClass.getAttachmentType() == 2) {
                            if (filePath.contains("vimeo")) {
                                Intent intent = new Intent(mContext, LearningVideoWebViewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("URL", filePath);
                                String fileTitle = modelClass.getDisplayFileName() == null ? modelClass.getFileName() : modelClass.getDisplayFileName();
                                intent.putExtra("Title", fileTitle);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), LearningVideoActivity.class);
                                intent.putExtra("VIDEO_URL", filePath);
                                startActivity(intent);
                            }
                        } else if (filePath.toLowerCase().endsWith(".gif") || filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".jpeg") || filePath.toLowerCase().endsWith(".png") || filePath.toLowerCase().endsWith(".heic") || filePath.toLowerCase().endsWith(".heif")) {
                            //do nothing
                        } else {
                            // Any other file type is offered to an external viewer. The
                            // resolveActivity check skips the launch when no app can handle the
                            // URI, and parse or launch errors are only printed.
                            try {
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
                        // Reached for a null path, an empty path or one holding the literal text
                        // null.
                        Toast.makeText(mContext, "Image not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            String filePath = mFilePathModelClasses.get(position).getFilePath();
            int attachmentType = mFilePathModelClasses.get(position).getAttachmentType();
            // Same validity rule as the click handler, so a page showing noimage is also one whose
            // tap shows the toast.
            if (filePath != null && filePath.length() > 0 && !filePath.equalsIgnoreCase("null")) {
                if (attachmentType == 2) {
                    // The play marker is shown only on video pages; every other branch hides it
                    // explicitly.
                    if (playImageView != null) playImageView.setVisibility(View.VISIBLE);

                    // Loads a thumbnail URL that Utility derives from the path, not the path
                    // itself; the placeholder is given as a raw resource id.
                    Glide.with(mContext).load(Utility.getThumbnailFromYoutubeURL(filePath)).apply(new RequestOptions().placeholder(2131231347))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    mFilePathModelClasses.get(position).getpBar().setVisibility(View.GONE);
                                    // Returning false from either callback lets Glide go on and
                                    // set the resource or error state itself; the callbacks only
                                    // hide the spinner.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    mFilePathModelClasses.get(position).getpBar().setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(imageView);
                } else {
                    if (playImageView != null) playImageView.setVisibility(View.GONE);
                    // Lowercasing lets extensions match in any case, so Photo.JPG becomes
                    // photo.jpg and ends with .jpg. The click handler uses the same list to make
                    // an image tap do nothing.
                    if (filePath.toLowerCase().endsWith(".gif") || filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".jpeg") || filePath.toLowerCase().endsWith(".png") || filePath.toLowerCase().endsWith(".heic") || filePath.toLowerCase().endsWith(".heif")) {
                        Glide.with(mContext).load(filePath).apply(new RequestOptions().placeholder(R.drawable.loadingbar2))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        mFilePathModelClasses.get(position).getpBar().setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        mFilePathModelClasses.get(position).getpBar().setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(imageView);
                    } else {
                        // Files that are neither video nor a listed image type show a fixed
                        // drawable and no spinner, since nothing is loaded.
                        mFilePathModelClasses.get(position).getpBar().setVisibility(View.GONE);
                        imageView.setImageResource(2131231347);
                    }
                }
            } else {
                if (playImageView != null) playImageView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.noimage);
                mFilePathModelClasses.get(position).getpBar().setVisibility(View.GONE);
            }

            // Adding the page to the container and returning that same view is what
            // isViewFromObject compares against.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager discards; the model still holds its bar reference.
            container.removeView((FrameLayout) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored user name from private preferences and logs a page event carrying it
        // each time the screen resumes.
        SharedPreferences sharedPreferences = this.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_GALLERY_IMAGE_PAGER", params);
    }

    /**
     * Saves a file under the storage directory's MyClassBoard folder, replacing any file with the
     * same name. Errors are printed and any partial file is removed, and the completion step
     * decides what to show from whether the file exists.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * URL set by the constructor. doInBackground and onPostExecute both derive the file name
         * from it, so both reach the same local path.
         */
        public String imageUrl;

        public DownloadFileAsync(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog only if it is not already up, so a second download started
            // during the first does not show it twice.
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        @Override
        public String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            File outFile = null;
            try {
                URL url = new URL(imageUrl);
                URLConnection conexion = url.openConnection();
                // This connection is opened for its content length; the bytes themselves are read
                // through url.openStream below.
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                File dir = new File(Utility.getStorageDir(getApplicationContext()) + "/MyClassBoard/");
                if (!dir.exists()) {
                    // Creates the folder and any missing parents on first use.
                    dir.mkdirs();
                }
                String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(dir + "/" + fileName);
                // outFile is set only after the output stream opens, so the catch blocks delete a
                // file only when writing had begun. If opening the output fails, nothing is
                // deleted.
                outFile = new File(dir + "/" + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1024-byte chunks and writes only the bytes read: a 2500-byte file
                // arrives as 1024, 1024 and 452 bytes, then read returns -1.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    long progress = (total * 100) / lenghtOfFile;
                    output.write(data, 0, count);
                }

                output.flush();
                // Closing here and again in finally does no harm, since closing an already closed
                // stream has no effect.
                output.close();
                input.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (outFile != null) outFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
                if (outFile != null) outFile.delete();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
            // The return value is always null, so onPostExecute's parameter carries nothing.
            return null;

        }

        private void closeQuietly(Closeable c) {
            // Null is skipped so this can run in finally whichever step failed.
            if (c == null) return;
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
        }

        @Override
        public void onPostExecute(String unused) {
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }

            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            // Builds the same path as doInBackground, so a missing file here means the download
            // failed.
            File filepath = new File(Utility.getStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
            if (filepath.exists()) {
                downloadItem.setVisible(false);
                // After a successful save the action is hidden, the media scanner is asked to
                // index the file, and its path is shown.
                addToGallery(getApplicationContext(), filepath.getAbsolutePath());
                Utility.showInfoDialog(activity, "Image downloaded to " + filepath.getAbsolutePath());
            } else {
                // On failure the action is shown again so the user can retry.
                downloadItem.setVisible(true);
                Utility.showInfoDialog(activity, "Failed to download! Check your data connection");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same ExitEvent call as onBackPressed.
        ExitEvent exitEvent = new ExitEvent();
        exitEvent.onTaskRemoved(new Intent(this, GalleryImageViewPagerActivity.class));
    }
}
