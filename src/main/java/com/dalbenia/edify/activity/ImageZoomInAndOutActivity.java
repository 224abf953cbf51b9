/*
 * Shows a single image in a zoomable TouchImageView, downloaded from the URL in the "ImagePath"
 * extra. If the extra is empty, missing or the text "null", a bundled placeholder is shown
 * instead. Otherwise getBitmapFromURL runs an AsyncTask that shows the progress dialog and fetches
 * and decodes the image over HttpURLConnection in the background. Back on the main thread it
 * dismisses the dialog and sets the bitmap. onResume logs a page view event with the stored user
 * name.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.TouchImageView;
import com.dalbenia.edify.utils.TransparentProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageZoomInAndOutActivity extends AppCompatActivity {

    public TouchImageView imageView;
    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom_in_and_out);

        getSupportActionBar().setTitle("Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressbar = new TransparentProgressDialog(ImageZoomInAndOutActivity.this, R.drawable.spinner_loading_imag);
        imageView = (TouchImageView) findViewById(R.id.imageView);
        // Defaults to an empty string when the key is absent.
        String imagePath = getIntent().getExtras().getString("ImagePath", "");
        // The comparison ignores case, so "NULL" also gets the placeholder.
        if (imagePath != null && imagePath.length() > 0 && !imagePath.equalsIgnoreCase("null")) {
            getBitmapFromURL(imagePath);
        } else {
            imageView.setImageResource(R.drawable.noimage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void getBitmapFromURL(final String src) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            // Set on the worker thread and read in onPostExecute, which runs only after
            // doInBackground returns.
            public Bitmap myBitmap;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (mProgressbar != null && !mProgressbar.isShowing())
                    mProgressbar.show();
            }

            @Override
            public Void doInBackground(Void... arg0) {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    URL url = new URL(src);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    // BitmapFactory.decodeStream returns null when the data is not a decodable
                    // image.
                    myBitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    // On failure the bitmap stays null
                } finally {
                    // The stream is closed and the connection released on both success and
                    // failure.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null)
                        connection.disconnect();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A null bitmap leaves the view empty rather than showing the noimage placeholder.
                imageView.setImageBitmap(myBitmap);
            }
        };
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_IMAGE_ZOOM_IN_ZOOM_OUT", params);
    }

    @Override
    public void onStop() {
        // Dismissed when the activity stops so the dialog does not outlive the visible screen.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}
