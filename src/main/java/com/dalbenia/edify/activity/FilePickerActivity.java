/*
 * Lets the user pick documents or images to hand back to the calling screen, either from a list of
 * files found in device storage or through the system document picker. GetFiles queries MediaStore
 * in the background for supported non-image files and non-GIF images, merges and sorts them into
 * files, and keeps a full copy in filesDup for search filtering. List taps come back through
 * setSelectedFileCountInterface, which updates filePaths, the save button and the counter. Saving
 * or browsing ends in uploadSelectedFiles, which checks size limits and either shows an error or
 * returns the paths with result code 100 and finishes.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.FilesInStorageAdapter;
import com.dalbenia.edify.interfaces.SetSelectedFileCountInterface;
import com.dalbenia.edify.model.FileInStorageModel;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.FileUtils;
import com.dalbenia.edify.utils.TransparentProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FilePickerActivity extends AppCompatActivity implements SetSelectedFileCountInterface, SearchView.OnQueryTextListener {

    public Activity activity;
    public TextView mBrowse, mNoData, mNoFilesSelected;
    public ListView mFiles;
    public TransparentProgressDialog mProgressbar;
    public MenuItem saveMenuItem;
    /**
     * Index of the sort choice: 0 for the natural ordering of the model, 1 for newest first; it
     * also preselects the radio button in the sort dialog.
     */
    public int selectedFilterPos;
    public SetSelectedFileCountInterface setSelectedFileCountInterface;
    /**
     * The list currently bound to the adapter; search may replace it with a filtered copy.
     */
    public ArrayList<FileInStorageModel> files = new ArrayList<>();
    /**
     * The unfiltered result of the last scan, used as the source whenever the search text changes.
     */
    public ArrayList<FileInStorageModel> filesDup = new ArrayList<>();
    /**
     * Selected file paths; replaced in onCreate by the list passed in the launching intent.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public boolean allowMultiple = false;
    /**
     * True when filePaths came from the document picker, in which case files copied in are deleted
     * on a size error.
     */
    public boolean isFromBrowse = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        setSelectedFileCountInterface = this;
        activity = this;
        getSupportActionBar().setTitle("Select Files");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBrowse = findViewById(R.id.txv_browse);
        mFiles = findViewById(R.id.lst_files);
        mNoData = findViewById(R.id.txv_no_data);
        mNoFilesSelected = findViewById(R.id.txv_no_of_files_selected);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        Bundle extras = getIntent().getExtras();
        // The caller must supply both extras; the count text right below reads filePaths.size()
        // straight away.
        filePaths = extras.getStringArrayList("AlreadySelectedFilePaths");
        allowMultiple = extras.getBoolean("ALLOW_MULTIPLE", false);
        // The menu usually does not exist yet at this point, so this call does nothing until
        // onCreateOptionsMenu calls it again.
        setSaveButtonVisibility();
        mNoFilesSelected.setText(filePaths.size() + " Files Selected");
        mBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
                // Request code 200 is matched in onActivityResult; the multiple-selection flag
                // follows the caller's ALLOW_MULTIPLE extra.
                startActivityForResult(intent, 200);
            }
        });

        new GetFiles().execute();
    }

    public final ArrayList<FileInStorageModel> getAllFiles() {

        ArrayList<FileInStorageModel> allFiles = new ArrayList<>();

        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            final String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.SIZE};
            final String orderBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
            // Selects every MediaStore entry whose media type is not image, newest first; images
            // are gathered separately by getAllImages.
            Cursor cursor = getContentResolver().query(uri, columns, MediaStore.Files.FileColumns.MEDIA_TYPE + "!=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null, orderBy);

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    String path = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                    long size = cursor.getLong(columnIndex);
                    // Zero-size and pathless rows are skipped before any file-system check.
                    if (path != null && size > 0) {
                        File file = new File(path);
                        // Returns null for extensions not in Constants.reqExtensions, which drops
                        // the row at the next check.
                        path = getSupportedPath(path);
                        if (path != null && path.length() > 0 && !file.isDirectory()) {
                            if (file.exists()) {
                                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
                                long dateTime = cursor.getLong(columnIndex);
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                // With no dot in the name, lastIndexOf returns -1 and the whole
                                // name becomes the extension, e.g. "notes" gives "notes".
                                String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                                FileInStorageModel model = new FileInStorageModel();
                                model.setFilePath(path);
                                model.setFileName(fileName);
                                model.setExtension(ext);
                                model.setDateTime(dateTime);
                                model.setSize(size);
                                allFiles.add(model);
                            }
                        }
                    }

                }// end while loop

                // Close cursor
                cursor.close();

            }// end if cursor != null

        } catch (Exception e) {
            // Any exception stops the scan but still returns the rows collected so far.
            e.printStackTrace();
        }// end try-catch block

        return allFiles;
    }

    /**
     * Matches by case-insensitive suffix: if the list held ".pdf", "/x/Report.PDF" would be
     * returned unchanged; otherwise null.
     */
    public final String getSupportedPath(String filePath) {
        for (int i = 0; i < Constants.reqExtensions.length; i++) {
            String ext = Constants.reqExtensions[i].toLowerCase();
            if (filePath.toLowerCase().endsWith(ext)) {
                return filePath;
            }
        }
        return null;
    }

    public final ArrayList<FileInStorageModel> getAllImages() {

        ArrayList<FileInStorageModel> allImages = new ArrayList<>();

        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            // A null projection returns all columns; rows are ordered by _ID descending, and only
            // the DATA, SIZE and DATE_ADDED columns are read.
            Cursor cursor = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null, BaseColumns._ID + " DESC");

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    String path = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                    long size = cursor.getLong(columnIndex);
                    if (path != null && size > 0) {
                        File file = new File(path);
                        // GIFs are excluded by a case-insensitive suffix check on the path, in
                        // addition to the size, directory and existence checks.
                        if (!path.toLowerCase().endsWith("gif") && !file.isDirectory()) {
                            if (file.exists()) {
                                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
                                long dateTime = cursor.getLong(columnIndex);
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                                FileInStorageModel model = new FileInStorageModel();
                                model.setFilePath(path);
                                model.setFileName(fileName);
                                model.setExtension(ext);
                                model.setDateTime(dateTime);
                                model.setSize(size);
                                allImages.add(model);
                            }
                        }
                    }

                }// end while loop

                // Close cursor
                cursor.close();

            }// end if cursor != null

        } catch (Exception e) {
            e.printStackTrace();
        }// end try-catch block

        return allImages;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_save_sort, menu);
        // Kept in a field so selection changes can show or hide the save action later.
        saveMenuItem = menu.findItem(R.id.save_activity);
        setSaveButtonVisibility();
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    public final void setSaveButtonVisibility() {
        if (saveMenuItem != null) {
            // The save action is visible only while at least one path is selected.
            if (filePaths.size() > 0)
                saveMenuItem.setVisible(true);
            else
                saveMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_sort) {
            onCreateDialogSingleChoice().show();
        } else if (id == R.id.save_activity) {
            // Saving from the list marks the paths as not browsed, so a size error will not delete
            // those files.
            isFromBrowse = false;
            uploadSelectedFiles();
        }

        return super.onOptionsItemSelected(item);
    }

    public Dialog onCreateDialogSingleChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        CharSequence[] array = {"File Name", "Date Time"};
        builder.setTitle("Sort By")
                .setSingleChoiceItems(array, selectedFilterPos, null)
                .setPositiveButton("APPLY FILTER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListView lw = ((AlertDialog) dialog).getListView();
                        // Reads the radio position at the time of APPLY, since
                        // setSingleChoiceItems was given no listener of its own.
                        selectedFilterPos = lw.getCheckedItemPosition();
                        sortFiles();
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    public final void sortFiles() {
        if (selectedFilterPos == 0) {
            // Position 0, labelled "File Name", relies on the model's own compareTo.
            Collections.sort(files);
        } else if (selectedFilterPos == 1) {
            Collections.sort(files, new Comparator<FileInStorageModel>() {
                @Override
                public int compare(FileInStorageModel a, FileInStorageModel b) {
                    // Larger DATE_ADDED values sort first, giving newest files at the top.
                    return a.getDateTime() > b.getDateTime() ? -1 : a.getDateTime() < b.getDateTime() ? 1 : 0;
                }
            });
        }
        addDataToView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent, such as a cancelled picker, falls through without changing the
        // selection.
        if (requestCode == 200 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // A single URI replaces the whole selection with the one copied file; a failed
                // copy leaves the selection empty.
                filePaths.clear();
                String filePath = null;
                try {
                    filePath = FileUtils.saveFileIntoExternalStorageByUri(getApplicationContext(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (filePath != null && filePath.length() > 0) {
                    filePaths.add(filePath);
                }
            } else {
                // With multiple selection the URIs arrive in ClipData; each is copied, and
                // failures are skipped while the rest are kept.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    filePaths.clear();
                    String filePath;
                    for (int i = 0, count = clipData.getItemCount(); i < count; i++) {
                        try {
                            filePath = FileUtils.saveFileIntoExternalStorageByUri(getApplicationContext(), clipData.getItemAt(i).getUri());
                        } catch (Exception e) {
                            filePath = null;
                            e.printStackTrace();
                        }
                        if (filePath != null && filePath.length() > 0) {
                            filePaths.add(filePath);
                        }
                    }
                }
            }
            // Any successful copy goes straight into the size check and, if it passes, back to the
            // caller.
            if (filePaths.size() > 0) {
                isFromBrowse = true;
                uploadSelectedFiles();
            }
            setSaveButtonVisibility();
            mNoFilesSelected.setText(filePaths.size() + " Files Selected");
        }
    }

    public final void uploadSelectedFiles() {
        String error = "";
        long totalFilesSize = 0;
        for (String s : filePaths) {
            // Sizes are compared in whole kilobytes: a 9,437,184-byte file is 9216 KB, under the
            // 10240 KB cap.
            int fileSize = Integer.parseInt(String.valueOf(new File(s).length() / 1024));
            if (fileSize <= 10 * 1024) {
                totalFilesSize += fileSize;
            } else {
                error = allowMultiple ? "Each file size should not exceed 10 MB and Over all files size should not exceed 50 MB" : "File size should not exceed 10 MB";
                break;
            }
        }
        // The total cap is 51200 KB, so six files of 9216 KB each (55296 KB) fail while five
        // (46080 KB) pass.
        if (error.length() == 0 && totalFilesSize > 50 * 1024) {
            error = "Each file size should not exceed 10 MB and Over all files size should not exceed 50 MB";
        }
        if (error.length() > 0) {
            // On error only files copied in through the picker are deleted and removed from
            // filePaths. Paths selected from the list are left on disk and kept in filePaths.
            for (String filePath : filePaths) {
                if (isFromBrowse && filePath != null && filePath.length() > 0) {
                    FileUtils.deleteFile(getApplicationContext(), filePath);
                }
            }
            if (isFromBrowse) {
                filePaths.clear();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage(error)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // On success the paths and their origin are returned with result code 100 and the
            // picker closes.
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra("FilePaths", filePaths);
            resultIntent.putExtra("IsFromBrowse", isFromBrowse);
            setResult(100, resultIntent);
            finish();
        }
    }

    @Override
    public void setSelectedFileCountInterface(String filePath) {
        if (allowMultiple) {
            // In multiple mode a tap toggles the path; adding stops at five, after which an error
            // dialog is shown and the list is unchanged.
            if (filePaths.contains(filePath)) {
                filePaths.remove(filePath);
            } else {
                int maxSize = 5;
                if (filePaths.size() < maxSize) {
                    filePaths.add(filePath);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Error");
                    builder.setMessage("You can't select more than " + maxSize + " files")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        } else {
            // In single mode the new path replaces any earlier selection.
            filePaths.clear();
            filePaths.add(filePath);
        }
        setSaveButtonVisibility();
        mNoFilesSelected.setText(filePaths.size() + " Files Selected");
    }

    @Override
    public boolean isFileSelected(String filePath) {
        // Exact string match against the selected paths.
        return filePaths.contains(filePath);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always starts from filesDup, so each keystroke narrows the full list, not the
        // previous result; the match is case-insensitive on the file name.
        if (newText.length() > 0) {
            ArrayList<FileInStorageModel> filteredFiles = new ArrayList<>();
            for (int i = 0; i < filesDup.size(); i++) {
                FileInStorageModel model = filesDup.get(i);
                if (model.getFileName().toLowerCase().contains(newText.toLowerCase())) {
                    filteredFiles.add(model);
                }
            }
            // The filtered copy replaces files, leaving filesDup intact.
            files = filteredFiles;
        } else {
            // Restores the full list into files; a later sort then sees every scanned file again.
            files.clear();
            files.addAll(filesDup);
        }
        addDataToView();
        return false;
    }

    /**
     * Runs the two MediaStore scans off the main thread and binds the result on it.
     */
    public class GetFiles extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // Cleared and refilled in place, with non-image files added before images ahead of
                // the sort.
                files.clear();
                ArrayList<FileInStorageModel> allFiles = getAllFiles();
                ArrayList<FileInStorageModel> allImages = getAllImages();
                files.addAll(allFiles);
                files.addAll(allImages);
                Collections.sort(files);
                filesDup.clear();
                // filesDup gets its own copy of the sorted list so search can rebuild from it
                // later.
                filesDup.addAll(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Dismissal is guarded because onStop may have closed the dialog already.
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            addDataToView();
        }

    }

    public final void addDataToView() {
        // A new adapter is built on each call, with this activity passed in as the selection
        // callback.
        FilesInStorageAdapter adapter = new FilesInStorageAdapter(getApplicationContext(), files, setSelectedFileCountInterface);
        mFiles.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty list, from the scan or the search filter, shows the no-data text in place of
        // the ListView.
        if (files.size() > 0) {
            mFiles.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mFiles.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }//End addDataToView method

    @Override
    public void onStop() {
        // Closes the dialog before the activity stops so it does not stay attached to a hidden
        // window.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

}
