/*
 * Queries the media store for one album's images, selected by bucket id and sorted newest first,
 * and shows them in a grid whose tiles carry a checked or unchecked mark. Taps edit filePaths,
 * which starts from the caller's earlier selection. In single mode a tap replaces the selection;
 * in multiple mode it toggles the image, up to five files. The count line and the Done button are
 * refreshed after every change. Done hands filePaths back; leaving by back or Up sets no result.
 */
package com.dalbenia.edify.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of one phone gallery album to pick from; Done returns the picked paths with result 100 under "FilePaths".
 */
public class GalleryAlbumImagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * mNoFilesSelected shows the count, mDone is the Done button, and mNoData is the text shown
     * for an empty album.
     */
    public GridView mImagesGrid;
    public TextView mNoFilesSelected, mDone, mNoData;
    /**
     * The album's paths in grid order, rebuilt by getAlbumImages.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The selection, shared by the tap handler, the adapter's check marks and the returned result.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public boolean allowMultiple;
    public String bucketId;
    public ImagesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album_images);
        Bundle extras = getIntent().getExtras();
        // The paths picked before are kept, so the selection carries over as in the file picker.
        ArrayList<String> alreadySelected = extras.getStringArrayList("AlreadySelectedFilePaths");
        if (alreadySelected != null) {
            // Without this, reopening an album would lose the picks made earlier in other albums.
            filePaths = alreadySelected;
        }
        allowMultiple = extras.getBoolean("ALLOW_MULTIPLE", false);
        // The bucket id is the only filter in the media-store query, so it must be present in the
        // extras.
        bucketId = extras.getString("BUCKET_ID");
        getSupportActionBar().setTitle(extras.getString("BUCKET_NAME", ""));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImagesGrid = findViewById(R.id.grd_images);
        mNoFilesSelected = findViewById(R.id.txv_no_of_files_selected);
        mDone = findViewById(R.id.txv_done);
        mNoData = findViewById(R.id.txv_no_data);
        mImagesGrid.setOnItemClickListener(this);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The whole selection is returned, including paths picked in other albums before
                // this screen opened.
                resultIntent.putStringArrayListExtra("FilePaths", filePaths);
                // The result code is 100, as GalleryAlbumsActivity expects.
                setResult(100, resultIntent);
                finish();
            }
        });

        getAlbumImages();
        // The count is shown at once, so a carried-over selection of 2 reads "2 Files Selected"
        // with Done visible.
        showSelectedCount();
    }

    // The album's images, newest first.
    public final void getAlbumImages() {
        // Only the file path column is read.
        String[] projection = {MediaStore.Images.Media.DATA};
        Uri sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The bucket id is bound as a query argument, not joined into the selection text.
        Cursor cursor = getContentResolver().query(sourceUri, projection, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketId}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // Cleared first, so a reload does not append duplicate paths.
        imagePaths.clear();
        if (cursor != null) {
            // The column index is looked up once, outside the loop.
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathColumn);
                // Rows with a null or empty path are skipped, so every grid position maps to a
                // real file.
                if (path != null && path.length() > 0) {
                    imagePaths.add(path);
                }
            }
            // The cursor is closed after reading; a null cursor leaves the list empty and shows
            // the no-data text.
            cursor.close();
        }
        adapter = new ImagesAdapter();
        mImagesGrid.setAdapter(adapter);
        if (imagePaths.size() > 0) {
            mImagesGrid.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mImagesGrid.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
        // The position indexes imagePaths, so the adapter must list the paths in the same order.
        String path = imagePaths.get(position);
        // In multiple mode a tap toggles the image, up to 5 files; in single mode it replaces the
        // choice, as in FilePickerActivity.
        if (allowMultiple) {
            if (filePaths.contains(path)) {
                filePaths.remove(path);
            } else {
                // With 5 already picked, tapping a sixth image shows the error and the selection
                // stays at 5; tapping one of the five still removes it.
                int maxSize = 5;
                if (filePaths.size() < maxSize) {
                    filePaths.add(path);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Error")
                            .setMessage("You can't select more than " + maxSize + " files")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        } else {
            // Single mode keeps at most one path, dropping any carried-over picks as well.
            filePaths.clear();
            filePaths.add(path);
        }
        // Redraws the marks, since getView reads filePaths for each tile.
        adapter.notifyDataSetChanged();
        showSelectedCount();
    }

    // Done shows only while something is picked.
    public final void showSelectedCount() {
        mNoFilesSelected.setText(filePaths.size() + " Files Selected");
        // With 0 picked Done is hidden, so Done never returns an empty list.
        mDone.setVisibility(filePaths.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going back calls no setResult, so the caller receives no paths.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ImagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int i) {
            return imagePaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GalleryAlbumImagesActivity.this).inflate(R.layout.list_item_gallery_album_image, parent, false);
            }
            String path = imagePaths.get(position);
            ImageView image = convertView.findViewById(R.id.img_image);
            ImageView check = convertView.findViewById(R.id.img_check);
            // Glide loads each tile's image from its file path.
            Glide.with(GalleryAlbumImagesActivity.this).load(new File(path)).into(image);
            // Both states set an image, so a recycled tile never keeps another image's mark.
            if (filePaths.contains(path)) {
                check.setImageResource(R.drawable.checked);
            } else {
                check.setImageResource(R.drawable.unchecked);
            }
            return convertView;
        }
    }
}
