/*
 * A bottom sheet that lets the user add a file by camera, gallery or document picker to a path
 * list owned by the caller. The camera route copies the captured image into app storage, appends
 * its path to that same list and hands the list back through the callback. The gallery and
 * document routes start picker screens with the paths already chosen and the multiple-selection
 * flag. Each tap closes the sheet first.
 */
package com.dalbenia.edify.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.FilePickerActivity;
import com.dalbenia.edify.activity.GalleryAlbumsActivity;
import com.dalbenia.edify.interfaces.OnImageCapturedInterface;
import com.dalbenia.edify.utils.Utility;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ValidFragment")
public class FileUploadFragmentDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public Context context;
    public Activity activity;
    /**
     * This is the caller's own list and it is changed in place: new camera paths are appended to
     * it, and it is also passed to the pickers and to the callback.
     */
    public ArrayList<String> pathList;
    public boolean allowMultiple;
    public OnImageCapturedInterface onImageCaptured;

    /**
     * Android recreates a sheet that was showing with this constructor, after a turn of the device.
     * The caller's list and callback went with the screen that opened it, so it closes at once, and
     * that screen's button opens it again.
     */
    public FileUploadFragmentDialog() {
    }

    public FileUploadFragmentDialog(ArrayList<String> pathList, boolean allowMultiple, OnImageCapturedInterface onImageCaptured) {
        this.pathList = pathList;
        this.allowMultiple = allowMultiple;
        this.onImageCaptured = onImageCaptured;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt through the empty constructor has no list, so it closes at once.
        if (pathList == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_upload_dialog, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((View)getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        activity = getActivity();
        context = activity.getApplicationContext();
        initializations();
    }

    public final void initializations() {
        TextView txv_camera, txv_gallery, txv_document;

        txv_camera = (TextView) getView().findViewById(R.id.txv_camera);
        txv_gallery = (TextView) getView().findViewById(R.id.txv_gallery);
        txv_document = (TextView) getView().findViewById(R.id.txv_document);

        txv_camera.setOnClickListener(this);
        txv_gallery.setOnClickListener(this);
        txv_document.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before any action; the camera work and the started screens run after
        // it is gone.
        dismiss();
        if (v.getId() == R.id.txv_camera) {
            // One file is allowed, or five when multiple files are allowed; for example, with
            // multiple off and one path already listed, 1 < 1 fails and the limit toast is shown.
            int maxDocCount = 1;
            int ALLOWED_DOCS = 5;
            if (allowMultiple) {
                maxDocCount = ALLOWED_DOCS;
            }
            int selectedDocsCount = pathList.size();
            if (selectedDocsCount < maxDocCount) {
                // The picker delivers the captured image URI to the first consumer and any error
                // to the second.
                RxImagePicker.with(context).requestImage(Sources.CAMERA)
                        .subscribe(new Consumer<Uri>() {
                            @Override
                            public void accept(Uri uri) throws Exception {
                                if (uri != null) {
                                    InputStream iStream = null;
                                    FileOutputStream outputStream = null;
                                    try {
                                        iStream = context.getContentResolver().openInputStream(uri);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    if (iStream != null) {
                                        byte[] inputData = null;
                                        try {
                                            // The whole image is read into memory before it is
                                            // written out.
                                            inputData = getBytes(iStream);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        if (inputData != null) {
                                            String fileBase64 = Base64.encodeToString(inputData, Base64.DEFAULT);

                                            // The file is named by the current time in
                                            // milliseconds, with a .png ending, inside the app
                                            // storage directory from Utility.
                                            String mFileName = new java.util.Date().getTime() + ".png";

                                            File mImageFile = new File(Utility.getStorageDir(context), mFileName);
                                            try {
                                                outputStream = new FileOutputStream(mImageFile);
                                                outputStream.write(inputData);
                                                outputStream.flush();
                                                outputStream.close();

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // The path is added only if the output stream was
                                            // opened; the callback below runs with the list either
                                            // way.
                                            if (outputStream != null) {
                                                //CREATED FILE SUCCESS
                                                pathList.add(mImageFile.getAbsolutePath());
                                            }
                                            if (onImageCaptured != null)
                                                onImageCaptured.onFileCaptured(pathList);
                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // the picker's error, or one in the handling above, adds nothing
                                throwable.printStackTrace();
                            }
                        });
            } else {
                Toast.makeText(context, "You can't select more than " + maxDocCount + " files", Toast.LENGTH_SHORT).show();
                // At the limit the callback still receives the unchanged list.
                if (onImageCaptured != null)
                    onImageCaptured.onFileCaptured(pathList);
            }
        } else if (v.getId() == R.id.txv_gallery) {
            Intent intent = new Intent(context, GalleryAlbumsActivity.class);
            // Both picker screens receive the paths already chosen and the multiple-selection
            // flag, and both are started for a result under request code 100.
            intent.putStringArrayListExtra("AlreadySelectedFilePaths", pathList);
            intent.putExtra("ALLOW_MULTIPLE", allowMultiple);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.txv_document) {
            Intent intent = new Intent(context, FilePickerActivity.class);
            intent.putStringArrayListExtra("AlreadySelectedFilePaths", pathList);
            intent.putExtra("ALLOW_MULTIPLE", allowMultiple);
            startActivityForResult(intent, 100);
        }

    }

    /**
     * Copies the stream into a byte array using 1024-byte reads until read returns -1; for
     * example, a 2500-byte image takes reads of 1024, 1024 and 452 bytes.
     */
    public final byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        byte[] bytes = byteBuffer.toByteArray();
        return bytes;
    }
}
