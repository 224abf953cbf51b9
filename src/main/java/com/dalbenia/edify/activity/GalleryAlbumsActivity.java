/*
 * Lists the device's image albums in a grid as the first step of a two-screen picker. It queries
 * the media store for every external image, newest first, keeps one entry per album name, and
 * shows the entries through GalleryAdapter. Tapping an album opens GalleryAlbumImagesActivity with
 * that album's id and name, plus the picker options this screen received. When that screen replies
 * with result code 100 and data, its chosen paths are passed back to this screen's caller
 * unchanged and this screen closes.
 */
package com.dalbenia.edify.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.GalleryAdapter;
import com.dalbenia.edify.model.BucketEntry;

import java.util.ArrayList;

public class GalleryAlbumsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public GridView galleryGridView;
    /**
     * Built by getGalleryImages in the same order the adapter shows it, so a grid position indexes
     * straight into it in onItemClick.
     */
    public ArrayList<BucketEntry> bucketList = null;
    public GalleryAdapter adapter;
    /**
     * Paths chosen before this screen opened. onCreate replaces the initial empty list with the
     * one from the launching intent, and that list is forwarded to each album screen.
     */
    public ArrayList<String> filePaths = new ArrayList<String>();
    /**
     * Whether the album screen may pick more than one image; false when the launching intent omits
     * the flag.
     */
    public boolean allowMultiple;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview);
        galleryGridView = (GridView) findViewById(R.id.gridView);
        galleryGridView.setOnItemClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mobile Gallery");
        // Expects the launching intent to carry extras; the list read here is handed on untouched
        // in onItemClick.
        filePaths = getIntent().getExtras().getStringArrayList("AlreadySelectedFilePaths");
        allowMultiple = getIntent().getBooleanExtra("ALLOW_MULTIPLE", false);

        getGalleryImages();
    }

    public final void getGalleryImages() {
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
        Uri sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // BUCKET_ID and DATA in the projection supply the album id and the cover image path stored
        // in each entry.
        Cursor bucketCursor = getContentResolver().query(sourceUri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        bucketList = new ArrayList<>();
        // One entry per album: the first (newest) image of each bucket name
        ArrayList<String> buckets = new ArrayList<String>();
        if (bucketCursor.moveToFirst()) {
            final int bucketColumn = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            final int dateColumn = bucketCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            final int bucketIdColumn = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            final int imagePathColumn = bucketCursor.getColumnIndex(MediaStore.Images.Media.DATA);

            do {
                final String bucket = bucketCursor.getString(bucketColumn);
                // Rows whose album name is missing, empty or the literal text null are skipped, so
                // they never form an album.
                if (bucket != null && bucket.length() > 0 && !bucket.equalsIgnoreCase("null")) {
                    final String datetaken = bucketCursor.getString(dateColumn);
                    final String imagePath = bucketCursor.getString(imagePathColumn);
                    final String bucketId = bucketCursor.getString(bucketIdColumn);

                    // Albums are merged by display name, not by id: two folders both named Camera
                    // become one entry that keeps the id and image of whichever row came first.
                    if (buckets.contains(bucket) == false) {
                        buckets.add(bucket);
                        BucketEntry bucketEntry = new BucketEntry();
                        bucketEntry.setBucketName(bucket);
                        bucketEntry.setBucketId(bucketId);
                        bucketEntry.setImagePath(imagePath);
                        bucketEntry.setDateTaken(datetaken);

                        bucketList.add(bucketEntry);
                    }
                }
            } while (bucketCursor.moveToNext());
        }
        bucketCursor.close();

        // The adapter is built only after the whole cursor has been read, so the grid receives the
        // finished list in one step.
        adapter = new GalleryAdapter(getApplicationContext(), R.layout.activity_gridview, bucketList);
        galleryGridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
        Intent intent = new Intent(GalleryAlbumsActivity.this, GalleryAlbumImagesActivity.class);

        BucketEntry bucketEntry = bucketList.get(position);
        String bucketName = bucketEntry.getBucketName();
        String bucketId = bucketEntry.getBucketId();
        intent.putStringArrayListExtra("AlreadySelectedFilePaths", filePaths);
        intent.putExtra("BUCKET_NAME", bucketName);
        intent.putExtra("BUCKET_ID", bucketId);
        intent.putExtra("ALLOW_MULTIPLE", allowMultiple);
        // onActivityResult matches request code 100 to recognise the album screen's reply.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with result code 100 and data is forwarded; backing out of the album screen
        // gives a cancelled result, so this grid stays open.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            ArrayList<String> FilePaths = data.getStringArrayListExtra("FilePaths");
            Intent i = new Intent();
            // Passes the FilePaths list up under the same key and the same code 100, so the caller
            // gets the same contract this screen expects from its child.
            i.putStringArrayListExtra("FilePaths", FilePaths);
            setResult(100, i);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow, enabled in onCreate, behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
