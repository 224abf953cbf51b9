/*
 * Picasso transformation that redraws the source through a clamped bitmap shader into a rounded
 * rectangle of the same size; the area outside the rectangle, including the margin band, stays
 * transparent.
 */
package com.dalbenia.edify.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * rounds a loaded image's corners with the given radius, inside the given margin
 */
public class RoundedTransformation implements Transformation {

    private final int mRadius;
    private final int mMargin;

    public RoundedTransformation(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // With a 200x200 source, margin 10 and radius 20, the drawn rectangle runs from 10 to 190
        // on each axis with 20px corner arcs.
        new Canvas(output).drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin, source.getHeight() - mMargin), mRadius, mRadius, paint);
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache, so it must change with both radius and margin.
        return "rounded(" + mRadius + "," + mMargin + ")";
    }
}
