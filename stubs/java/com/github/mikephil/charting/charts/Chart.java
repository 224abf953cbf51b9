/*
 * Stand-in for MPAndroidChart 2.x's Chart (served only by JitPack, not Maven Central): the view that
 * holds a chart's data, description and legend and draws the data and description plainly (a renderer is not rebuilt);
 * animations just redraw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private String mDescription = "Description";
    private T mData;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(24f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Only redraws, whereas the library animates the values in over durationMillis.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * Becomes view padding, which drawing here ignores; the library keeps these as extra offsets
     * around the chart area.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setPadding((int) left, (int) top, (int) right, (int) bottom);
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            canvas.drawText(mDescription, getWidth() / 2f, mTextPaint.getTextSize(), mTextPaint);
        }
    }
}
