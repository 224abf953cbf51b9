/*
 * Keeps one Matrix that maps the drawable into the view: fitImage sets it to the centred fit
 * whenever the image or view size changes, pinch and double-tap gestures multiply it through
 * zoomTo, and one-finger drags translate it. After each change fixTranslation clamps the offset,
 * using mOrigWidth, mOrigHeight and mSaveScale to know the displayed size without reading the
 * scale back from the matrix. canScrollHorizontally reads the same state so that a parent pager
 * gets swipes only at the image's edges.
 */
package com.dalbenia.edify.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image, zooms it with a pinch or a double tap, pans it when zoomed, and reports a single tap as a click.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private Matrix mMatrix;
    /**
     * Scratch array for Matrix.getValues, reused rather than allocated on each touch.
     */
    private final float[] mValues = new float[9];
    // zoom relative to the fitted image
    private float mSaveScale = 1f;
    // size of the image when fitted (zoom 1)
    private float mOrigWidth, mOrigHeight;
    /**
     * Previous mean finger position, so each move pans by the change since the last event.
     */
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous scale event, so multiplying it
                // into mSaveScale gives the new absolute zoom, which zoomTo then clamps.
                zoomTo(mSaveScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while zoomed returns to the fit around the view centre; at fit it
                // zooms to 2.5x around the tapped point.
                if (mSaveScale > MIN_SCALE) {
                    zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
                } else {
                    zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // Scales the image to fit the view, centred, and resets the zoom. The super constructor can
    // set an image before this view's fields exist, hence the matrix check.
    private void fitImage() {
        if (mMatrix == null) {
            return;
        }
        mSaveScale = MIN_SCALE;
        mMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            mOrigWidth = 0;
            mOrigHeight = 0;
            setImageMatrix(mMatrix);
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        // Example: a 2000x1000 image in a 1080x1920 view gives scale min(0.54, 1.92) = 0.54, a
        // fitted size of 1080x540 and a vertical offset of (1920 - 540) / 2 = 690.
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        mOrigWidth = scale * imageWidth;
        mOrigHeight = scale * imageHeight;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((viewWidth - mOrigWidth) / 2f, (viewHeight - mOrigHeight) / 2f);
        setImageMatrix(mMatrix);
    }

    // Zooms to the given scale (kept between the fitted size and MAX_SCALE) around a point.
    private void zoomTo(float scale, float focusX, float focusY) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // The matrix already holds the old zoom, so only the ratio is applied; at 3x a further
        // outward pinch gives factor 1 and leaves the matrix unchanged.
        float factor = newScale / mSaveScale;
        mSaveScale = newScale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    // Keeps a zoomed image covering the view and centres an image smaller than the view.
    private void fixTranslation() {
        mMatrix.getValues(mValues);
        float transX = mValues[Matrix.MTRANS_X];
        float transY = mValues[Matrix.MTRANS_Y];
        // mOrigWidth * mSaveScale is the displayed width because the matrix scale is the fit scale
        // times every factor applied since.
        float dx = getFixTranslation(transX, getWidth(), mOrigWidth * mSaveScale);
        float dy = getFixTranslation(transY, getHeight(), mOrigHeight * mSaveScale);
        mMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift that brings the offset into range. Zoomed to 1.5x, the example's width is
     * 1620 in a 1080 view, so the offset must lie in -540..0: 100 gets -100 and -600 gets 60. Its
     * height of 810 is below 1920, so it is centred instead.
     */
    private float getFixTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f - trans;
        }
        float minTrans = viewSize - contentSize;
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Panning follows the mean of the fingers still down.
        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out to keep
        // the mean from jumping when a finger goes.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        float x = count > 0 ? sumX / count : mLastX;
        float y = count > 0 ? sumY / count : mLastY;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Panning waits while a pinch is running, since zoomTo is moving the matrix then,
                // and does nothing at fit scale.
                if (!mScaleDetector.isInProgress() && mSaveScale > MIN_SCALE) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    // Lets a surrounding pager swipe only when the zoomed image is already at its edge.
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mSaveScale <= MIN_SCALE) {
            return false;
        }
        mMatrix.getValues(mValues);
        float transX = mValues[Matrix.MTRANS_X];
        float contentWidth = mOrigWidth * mSaveScale;
        if (contentWidth <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            return transX < -1f;
        }
        // direction < 0 asks whether content lies hidden to the left; otherwise whether the right
        // edge is past the view. With 1620-wide content in 1080, an offset of -540 sits at the
        // right edge and returns false; the 1px slack absorbs rounding.
        return transX + contentWidth > getWidth() + 1f;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
