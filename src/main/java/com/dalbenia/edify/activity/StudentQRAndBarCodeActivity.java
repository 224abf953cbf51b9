/*
 * Reads the enrollment code saved in preferences, shows it as text and, when it is not empty,
 * renders it twice through draw: as a 400 by 400 QR code and as a 600 by 200 Code 128 bar code.
 * draw is static and keeps no state, so it depends only on its arguments.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * the current child's enrollment code as a QR code and as a bar code
 */
public class StudentQRAndBarCodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_qr_and_bar_code);
        getSupportActionBar().setTitle("QR Code");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An absent key gives the empty string, which skips both images while the text view shows
        // nothing.
        String code = getSharedPreferences("", Context.MODE_PRIVATE).getString("EnrollmentCode", "");
        ((TextView) findViewById(R.id.txv_code)).setText(code);
        if (code.length() > 0) {
            ((ImageView) findViewById(R.id.img_qr_code)).setImageBitmap(draw(code, BarcodeFormat.QR_CODE, 400, 400));
            ((ImageView) findViewById(R.id.img_bar_code)).setImageBitmap(draw(code, BarcodeFormat.CODE_128, 600, 200));
        }
    }

    public static Bitmap draw(String code, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(code, format, width, height);
            // The bitmap takes the matrix's own size rather than the requested one, so every
            // module is copied; RGB_565 is enough because only black and white are written.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
