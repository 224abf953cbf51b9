/*
 * Implements a Picasso transformation that replaces a bitmap with a box-blurred ARGB_8888 copy.
 * transform copies the pixels into an int array and blurs every row into a second array. It then
 * blurs every column of that array back into the first and writes the result into a new bitmap.
 * The source is recycled because Picasso expects a transformation that returns a different bitmap
 * to release its input.
 */
package com.dalbenia.edify.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * blurs a loaded image: each pixel becomes the average of the pixels within the given radius (a box blur, rows then columns)
 */
public class BlurTransformation implements Transformation {

    private final int mRadius;

    public BlurTransformation(Context context, int radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        // Row pass: each line is width pixels long with step 1, and the height lines start width
        // apart.
        blur(pixels, rows, width, height, 1, width);
        // Column pass: the arrays swap roles, each line is height pixels long with step width, and
        // the width columns start 1 apart.
        blur(rows, pixels, height, width, width, 1);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    // averages each line of `length` pixels (step apart) over the window [i - radius, i + radius], cut at the edges;
    // `lines` lines start `lineStep` apart
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Primes the window for i = 0 with pixels 0..radius, clipped to the line; with radius
            // 2 and length 5 it sums pixels 0, 1 and 2, so count is 3.
            for (int i = 0; i <= Math.min(mRadius, length - 1); i++) {
                int p = in[start + i * step];
                // The unsigned shift keeps alpha in 0..255 instead of sign-extending the top bit.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is averaged on its own with integer division, and the four results
                // are packed back into one ARGB int.
                out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // After pixel i is written, pixel i-radius leaves and pixel i+radius+1 enters, so
                // the sums are ready for i+1; with radius 2, pixel 0 leaves after i = 2 and pixel
                // 5 enters if the line is longer than 5.
                int leaving = i - mRadius;
                if (leaving >= 0) {
                    int p = in[start + leaving * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                int entering = i + mRadius + 1;
                if (entering < length) {
                    int p = in[start + entering * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
            }
        }
    }

    @Override
    public String key() {
        // The radius is part of the key, so Picasso caches results of different radii apart.
        return "blur(" + mRadius + ")";
    }
}
