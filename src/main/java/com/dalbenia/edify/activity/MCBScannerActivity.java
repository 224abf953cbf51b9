/*
 * Shows a live camera preview, scans it for barcodes with Google Mobile Vision, and hands the
 * first barcode found back to the calling activity while a bar sweeps up and down over the scan
 * area. onCreate inflates the layout, runs init to place and animate the bar, then wires one
 * CameraSource to a BarcodeDetector. The surface callback starts and stops that camera source with
 * the preview surface, and the detector's processor ends the screen on the first detection. The
 * cameraSource field is shared by the callbacks and the lifecycle methods, which stop it and
 * finally release it in onDestroy.
 */
package com.dalbenia.edify.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.dalbenia.edify.R;

import java.io.IOException;

public class MCBScannerActivity extends AppCompatActivity {

    public RelativeLayout scannerLayout;
    public View scannerBar;
    public ObjectAnimator animator;
    public SurfaceView cameraPriview;
    public CameraSource cameraSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_or_barcode_scan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // init looks up views, so it must run after setContentView.
        init();

        cameraPriview = (SurfaceView) findViewById(R.id.surface);
        BarcodeDetector barcodeDectector = new BarcodeDetector.Builder(this).build();
        // Every frame from the camera source goes to barcodeDectector; 1600x1024 is only a
        // requested preview size, and the camera picks the closest size it supports.
        cameraSource = new CameraSource.Builder(this, barcodeDectector).setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1600, 1024).build();
        cameraPriview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Without CAMERA permission the method returns and the preview stays empty; the
                // camera is started only here, when the surface is created.
                if (ContextCompat.checkSelfPermission(MCBScannerActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                try {
                    // start needs a live surface holder, which is why it runs in surfaceCreated
                    // rather than in onCreate.
                    cameraSource.start(cameraPriview.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops frame delivery when the preview surface goes away; the surface is created
                // again if the screen comes back, and then surfaceCreated restarts the camera.
                cameraSource.stop();
            }
        });

        barcodeDectector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {


                final SparseArray<Barcode> bobj = detections.getDetectedItems();
                // Only the first detected item is used; valueAt(0) is a Barcode, which is
                // Parcelable, so the whole object travels in the "ScanValue" extra.
                if (bobj.size() > 0) {

                    Intent intent = new Intent();
                    intent.putExtra("ScanValue", bobj.valueAt(0));
                    intent.putExtra("scan_type", 0);
                    // The result code is RESULT_CANCELED even for a scan, the same code a plain
                    // back press produces, so only the extras tell the caller that a barcode
                    // arrived.
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();

                }
            }
        });
    }

    // handle the back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without a result intent; the item is still passed to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    public final void init() {
        scannerLayout = (RelativeLayout) findViewById(R.id.scannerLayout);

        scannerBar = findViewById(R.id.scannerBar);
        animator = null;

        // Start the scanner bar above the layout
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scannerBar.getLayoutParams();
        // setMargins takes pixels, so a -280 top margin parks the bar above the top edge of its
        // parent before the animation begins.
        layoutParams.setMargins(0, -280, 0, 0);
        scannerBar.setLayoutParams(layoutParams);


        startScannerAnimation();
    }

    public final void startScannerAnimation() {

        // Sizes are zero until the first layout pass, so the animation is built in a global layout
        // callback, when getY and getHeight are known.
        ViewTreeObserver observer = scannerLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener is removed at once because global layout fires on every relayout,
                // and each call would otherwise create and start another animator.
                scannerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    scannerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    scannerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Example: a layout at y = 200 with a height of 800 makes the bar's translationY
                // run from 200 to 1000, offset from its -280 margin position.
                float layoutPositionY = scannerLayout.getY() + scannerLayout.getHeight();

                animator = ObjectAnimator.ofFloat(scannerBar, "translationY", scannerLayout.getY(), layoutPositionY);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                // With REVERSE and INFINITE the bar moves down for 3000 ms, back up for 3000 ms,
                // and repeats.
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(3000);
                animator.start();

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the camera whenever the screen is hidden, even if the surface has not been
        // destroyed yet.
        cameraSource.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release frees the camera source after the activity is destroyed, so it cannot be started
        // again.
        cameraSource.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; the camera is stopped right after
        // that.
        cameraSource.stop();
        this.finish();
    }
}
