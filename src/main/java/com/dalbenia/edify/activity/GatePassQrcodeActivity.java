/*
 * Shows a gate pass id taken from the launching intent as text and as a QR code image. onCreate
 * sets up the layout and action bar, then init reads the "gate_pass_id" extra, puts it in the text
 * view and starts GenerateQrCodeResult. That task hides the image and shows the progress bar, then
 * encodes the id off the main thread through TextToImageEncode into its bitmap field. Back on the
 * main thread it hides the progress bar and shows the image view, applying the bitmap only when
 * encoding produced one.
 */
package com.dalbenia.edify.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.TransparentProgressDialog;

public class GatePassQrcodeActivity extends AppCompatActivity {

    public String gatePassId;

    public ProgressBar mProgressBar;

    public Intent intent;

    public ImageView qrCodeIv;

    public TextView gatePassTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gate_pass_qrcode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Pre Approved Gate Pass");

        init();
    }

    public final void init() {
        new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        qrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        intent = getIntent();
        // gatePassId is also read by the background task, so it has to be set before the task is
        // started at the end of this method.
        gatePassId = intent.getStringExtra("gate_pass_id");
        if (intent.hasExtra("name")) {
            String name = intent.getStringExtra("name");
        }

        gatePassTv = (TextView) findViewById(R.id.gate_pass_tv);
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // throwing.
        gatePassTv.setText("" + gatePassId);

        // Started last because onPreExecute uses qrCodeIv and mProgressBar, which are looked up
        // above.
        new GenerateQrCodeResult().execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Up finishes the activity, and the superclass result is still returned for every item.
        return super.onOptionsItemSelected(item);
    }

    // Generates the gate pass QR code in the background
    public class GenerateQrCodeResult extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute; it stays null when encoding fails.
         */
        public Bitmap bitmap;

        @Override
        public void onPreExecute() {
            qrCodeIv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // A WriterException or any other exception thrown by the encoder ends up here and
                // leaves bitmap null.
                bitmap = TextToImageEncode(gatePassId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used, because onPostExecute reads the bitmap field instead.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {

            mProgressBar.setVisibility(View.GONE);
            if (bitmap != null) {

                qrCodeIv.setImageBitmap(bitmap);
            }
            // The view is made visible even when no bitmap was produced, so on failure it keeps
            // whatever it held before.
            qrCodeIv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Encodes Value as a 600 by 600 QR code and maps each module to one of two colour resources.
     * If the encoder rejects the input with an IllegalArgumentException, it shows the message as a
     * toast and returns null. A WriterException is passed on to the caller.
     */
    public Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Passing null hints makes the encoder use its defaults.
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    600, 600, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            Illegalargumentexception.printStackTrace();
            // called from the background task: the toast is shown on the main thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), Illegalargumentexception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row by row, so pixel (x, y) sits at y * width + x. For example, with a
        // width of 600, pixel (10, 2) is at index 1210.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set modules take QRCodeBlackColor and unset ones take QRCodeWhiteColor. The
                // colour resource is looked up again for every pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.QRCodeBlackColor) : getResources().getColor(R.color.QRCodeWhiteColor);
            }
        }
        // ARGB_4444 stores each pixel in two bytes.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, 600, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }
}
