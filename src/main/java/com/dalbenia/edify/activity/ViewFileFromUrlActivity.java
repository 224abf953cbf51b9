/*
 * Shows a remote file in a WebView and can save a copy to local storage. onCreate loads image URLs
 * directly and routes other files through an embedded document viewer, judged by the extension
 * after the last '.' of the URL. The options menu shows a download item only when the
 * "AllowDownload" extra is set and no file with the URL's last path segment exists yet in the
 * download folder. Downloading runs in DownloadFileAsync, which streams the URL into that folder,
 * deletes a partial file on error, and then re-checks the file to update the menu and report the
 * outcome. When opened as a learning resource, onDestroy records a view log built from the ids
 * taken from the extras.
 */
package com.dalbenia.edify.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

public class ViewFileFromUrlActivity extends AppCompatActivity {

    public WebView webView;
    public TransparentProgressDialog mProgressbar;
    public MenuItem downloadItem;
    /**
     * url is the whole "URL" extra. The saved file name is everything after its last '/'.
     */
    public String url = "", subjectGUID = "";
    /**
     * These ids are filled only when isLearning is true and are used only in the onDestroy log.
     */
    public int chapterId,topicId,resourceId;
    public boolean isLearning, allowDownload;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String title = getIntent().getStringExtra("Title");
        url = getIntent().getStringExtra("URL");
        Bundle bundle = getIntent().getExtras();
        isLearning = bundle.getBoolean("IsLearning", false);
        allowDownload = bundle.getBoolean("AllowDownload", false);
        if(isLearning){
            subjectGUID = bundle.getString("SubjectGUID","");
            chapterId = bundle.getInt("ChapterId",0);
            topicId = bundle.getInt("TopicId",0);
            resourceId = bundle.getInt("ResourceId",0);
        }
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // With wide viewport and overview mode, the smallest initial scale starts the page zoomed
        // out to fit the screen width.
        webView.setInitialScale(1);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Images load directly; other files are shown through the Google Docs viewer
        List imageExtensions = Arrays.asList(Constants.imageExtensions);
        // The extension is lowercased before the lookup, so "photo.JPG" matches a lowercase "jpg"
        // entry.
        Filename filename = new Filename(url, '/', '.');
        String extension = filename.extension();
        if (imageExtensions.contains(extension.toLowerCase())) {
            webView.loadUrl(url);
        }else {
            // Uri.encode escapes the whole file URL, so its own '?' and '&' stay inside the
            // viewer's url parameter instead of splitting the viewer's query.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing Up through onBackPressed makes it step back through web history before
                // leaving.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Let the system handle the back button
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if(isLearning){
            // Logged on each destroy of a learning view with the subject, chapter, topic and
            // resource ids from the extras.
            Utility.saveFileViewLog(getApplicationContext(),subjectGUID,chapterId,topicId,resourceId,1);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.download_share_main, menu);
        downloadItem = menu.findItem(R.id.action_download);
        MenuItem sharIcon = menu.findItem(R.id.action_share);
        // The share item is always hidden.
        sharIcon.setVisible(false);
        if(downloadItem !=null) {
            if(allowDownload){
                // The name is derived the same way in doInBackground and onPostExecute, so this
                // check looks at the same file the download writes; for example,
                // ".../docs/notes.pdf" gives "notes.pdf".
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                File file = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
                if (file.exists()) {
                    downloadItem.setVisible(false);
                } else {
                    downloadItem.setVisible(true);
                }
            }else{
                downloadItem.setVisible(false);
            }

        }
        return true;
    }

    /**
     * Both download overloads lead to the same network check and task start.
     */
    public boolean download(MenuItem item) {
        downloadFile();
        return true;
    }

    public void download(View view){
        downloadFile();
    }

    public void downloadFile(){
        if (Utility.hasNetworkConnection(getApplicationContext())) {
            // A new task is created per tap, because an AsyncTask instance can be executed only
            // once; the URL goes in through the constructor rather than execute.
            new DownloadFileAsync(url).execute();
        }else{
            Utility.showInfoDialog(ViewFileFromUrlActivity.this,"Please check your internet connection");
        }
    }

    public boolean share(MenuItem item) {
        return true;
    }

    /**
     * The pre and post steps run on the UI thread and the copy runs on a worker thread. A null
     * result means success; "failed" means an exception was caught.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        public String imageUrl;

        public DownloadFileAsync(String imageUrl){
            this.imageUrl = imageUrl;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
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
            boolean failed = false;

            try {

                URL url = new URL(imageUrl);
                // This connection supplies only the content length; url.openStream below opens a
                // second connection for the actual bytes.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();

                File sdCard = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/");
                if (!sdCard.exists()) {
                    // Creates the folder tree on the first download.
                    sdCard.mkdirs();
                }
                final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                input = new BufferedInputStream(url.openStream());
                outFile = new File(sdCard + "/" + fileName);
                output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    long progress = (total * 100) / lenghtOfFile;
                    output.write(data, 0, count);
                }

                output.flush();

                // The finally block repeats these closes, so the streams are still released when
                // an exception skips them.
                output.close();
                input.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                failed = true;
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                try {
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                try {
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
            }
            if (failed) {
                if (outFile != null) {
                    // Deleting the partial file matters because the menu treats any existing file
                    // as already downloaded and would otherwise hide the download item for a
                    // broken copy.
                    outFile.delete();
                }
                return "failed";
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if(mProgressbar !=null && mProgressbar.isShowing()){
                mProgressbar.dismiss();
            }
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            File sdCard = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
            // Success leaves the file in place and hides the item. Failure has deleted it, so the
            // item stays visible for a retry.
            if(sdCard.exists()){
                downloadItem.setVisible(false);
            } else {
                downloadItem.setVisible(true);
            }
            // The absolute path is shown only when doInBackground returned null.
            Utility.showInfoDialog(ViewFileFromUrlActivity.this,
                    result == null ? "Downloaded to " + sdCard.getAbsolutePath() : "Download failed. Please try again");
        }
    }
}
