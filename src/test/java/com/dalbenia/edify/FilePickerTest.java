/*
 * Tests the upload dialog's two pickers, the image album browser and the document list, against a
 * content provider registered for the media authority that serves files the test writes into the
 * cache directory. Before each test, openTheUploadDialog creates eight files, fills the provider's
 * static lists, registers the provider and shows a FileUploadFragmentDialog on a
 * NavigationActivity. Tests then follow the started activities with next and read the result code
 * and FilePaths list each picker returns. The static lists are shared by every provider instance,
 * so they are cleared first to keep one test's files out of the next.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.dalbenia.edify.activity.FilePickerActivity;
import com.dalbenia.edify.activity.GalleryAlbumImagesActivity;
import com.dalbenia.edify.activity.GalleryAlbumsActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class FilePickerTest extends AppTestCase {

    // the device's media store, holding the files that the test puts on it; the images sit in one album
    public static class MediaStoreOfTheDevice extends ContentProvider {
        /**
         * Both lists are static so the provider instance that Robolectric creates sees what the
         * test put in them; FILES answers file queries and IMAGES answers image queries.
         */
        static final ArrayList<File> FILES = new ArrayList<>();
        static final ArrayList<File> IMAGES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI whose path contains images is answered from IMAGES, with columns in whatever
            // order the projection asks.
            if (uri.getPath().contains("images")) {
                MatrixCursor images = new MatrixCursor(projection);
                for (File image : IMAGES) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        switch (projection[i]) {
                            // Every image gets the same bucket, so the album screen shows a single
                            // album, Camera.
                            case MediaStore.Images.Media.BUCKET_ID: row[i] = "7001"; break;
                            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                            // The _ID is the file's index in IMAGES: 0 for photo.png, 1 for
                            // fees.pdf.
                            case MediaStore.Images.Media._ID: row[i] = IMAGES.indexOf(image); break;
                            case MediaStore.Images.Media.DATE_TAKEN: row[i] = image.lastModified(); break;
                            // Any other requested column, such as the data path, gets the file
                            // path.
                            default: row[i] = image.getPath();
                        }
                    }
                    images.addRow(row);
                }
                return images;
            }
            // Other URIs get a fixed three-column cursor whatever the projection; DATE_ADDED is in
            // seconds, hence lastModified() / 1000.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.SIZE});
            for (File file : FILES) {
                // A selection starting with MEDIA_TYPE= gets an empty cursor, so only queries that
                // don't filter by media type list the files; selection must be non-null whenever
                // FILES has entries.
                if (!selection.startsWith(MediaStore.Files.FileColumns.MEDIA_TYPE + "=")) {
                    cursor.addRow(new Object[]{file.getPath(), file.lastModified() / 1000, file.length()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set only by openDocuments; the album test never sets it.
     */
    private FilePickerActivity mPicker;

    @Before
    public void openTheUploadDialog() throws Exception {
        MediaStoreOfTheDevice.FILES.clear();
        MediaStoreOfTheDevice.IMAGES.clear();
        // The files go in the app's cache directory, and setLength makes each one 2048 bytes
        // without writing content.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (String name : new String[]{"fees.pdf", "notes.doc", "marks.xls", "talk.ppt", "list.txt", "story.epub", "photo.png"}) {
            try (RandomAccessFile file = new RandomAccessFile(new File(dir, name), "rw")) {
                file.setLength(2048);
            }
            MediaStoreOfTheDevice.FILES.add(new File(dir, name));
        }
        try (RandomAccessFile big = new RandomAccessFile(new File(dir, "big.pdf"), "rw")) {
            // 11 MB, over the 10 MB per-file limit that the picker reports.
            big.setLength(11L * 1024 * 1024);
        }
        MediaStoreOfTheDevice.FILES.add(new File(dir, "big.pdf"));
        // photo.png and fees.pdf are both listed as images, so the album holds two entries
        // whatever the files contain.
        MediaStoreOfTheDevice.IMAGES.add(new File(dir, "photo.png"));
        MediaStoreOfTheDevice.IMAGES.add(new File(dir, "fees.pdf"));
        // Registered under the media authority that MediaStore URIs use, so the app's media
        // queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, "media");

        // setup takes the activity through create, start and resume, so the dialog can be shown on
        // its fragment manager.
        mScreen = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        mDialog = new FileUploadFragmentDialog(new ArrayList<>(), true, paths -> { });
        mDialog.show(mScreen.getSupportFragmentManager(), "upload");
        // Tests click views inside the dialog, so they must wait until it has created its view.
        waitFor(() -> mDialog.getView() != null);
    }

    private NavigationActivity mScreen;
    private FileUploadFragmentDialog mDialog;

    private void openDocuments() {
        mDialog.getView().findViewById(R.id.txv_document).performClick();
        mPicker = next(mScreen, FilePickerActivity.class);
    }

    @Test
    public void imagesArePickedFromTheDevicesAlbums() {
        mDialog.getView().findViewById(R.id.txv_gallery).performClick();
        GalleryAlbumsActivity albums = next(mScreen, GalleryAlbumsActivity.class);
        android.widget.GridView albumGrid = albums.findViewById(R.id.gridView);
        waitFor(() -> albumGrid.getAdapter() != null && albumGrid.getAdapter().getCount() == 1);
        // performItemClick needs a view, so a freshly bound cell is passed as the clicked one.
        albumGrid.performItemClick(albumGrid.getAdapter().getView(0, null, albumGrid), 0, 0);
        GalleryAlbumImagesActivity images = next(albums, GalleryAlbumImagesActivity.class);
        android.widget.GridView imageGrid = images.findViewById(R.id.grd_images);
        waitFor(() -> imageGrid.getAdapter() != null && imageGrid.getAdapter().getCount() == 2);
        imageGrid.performItemClick(imageGrid.getAdapter().getView(0, null, imageGrid), 0, 0);
        // Both images are picked, so two paths must come back.
        imageGrid.performItemClick(imageGrid.getAdapter().getView(1, null, imageGrid), 1, 1);
        images.findViewById(R.id.txv_done).performClick();
        // Both pickers finish with result code 100 and the picked paths under FilePaths.
        assertEquals(100, shadowOf(images).getResultCode());
        assertEquals(2, shadowOf(images).getResultIntent().getStringArrayListExtra("FilePaths").size());
    }

    /**
     * Binds each position afresh, clicks rl_main on the first row whose file name equals name, and
     * fails if none matches.
     */
    private void tap(String name) {
        ListView files = mPicker.findViewById(R.id.lst_files);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            android.view.View row = files.getAdapter().getView(i, null, files);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.txv_file_name)).getText().toString())) {
                row.findViewById(R.id.rl_main).performClick();
                return;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    @Test
    public void pickedDocumentsAreReturned() {
        openDocuments();
        ListView files = mPicker.findViewById(R.id.lst_files);
        waitFor(() -> files.getAdapter() != null);
        // Seven of the eight files are listed, big.pdf among them, since the limits test taps it.
        assertEquals(7, files.getAdapter().getCount());
        tap("fees.pdf");
        tap("notes.doc");
        shadowOf(mPicker).clickMenuItem(R.id.save_activity);
        assertEquals(100, shadowOf(mPicker).getResultCode());
        assertEquals(2, shadowOf(mPicker).getResultIntent().getStringArrayListExtra("FilePaths").size());
    }

    @Test
    public void theCountAndSizeLimitsAreTold() {
        openDocuments();
        ListView files = mPicker.findViewById(R.id.lst_files);
        waitFor(() -> files.getAdapter() != null);
        // Six files are tapped, one more than the limit of five, and the sixth brings the dialog.
        for (String name : new String[]{"fees.pdf", "notes.doc", "marks.xls", "talk.ppt", "list.txt", "story.epub"}) {
            tap(name);
        }
        assertEquals("You can't select more than 5 files", dialogMessage());
        org.robolectric.shadows.ShadowDialog.reset();
        // fees.pdf is tapped again to free a place for big.pdf within the count of five.
        tap("fees.pdf");
        tap("big.pdf");
        // Saving with the 11 MB file selected is refused with the size dialog.
        shadowOf(mPicker).clickMenuItem(R.id.save_activity);
        assertEquals("Each file size should not exceed 10 MB and Over all files size should not exceed 50 MB", dialogMessage());
    }
}
