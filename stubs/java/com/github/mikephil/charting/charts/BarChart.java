/*
 * Stand-in for MPAndroidChart 2.x's BarChart (served only by JitPack, not Maven Central): a view that
 * draws its data plainly, one filled bar per entry of its first data set scaled to the left axis'
 * range, with the x label under it and the description at the top; animateY just redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Ignored here, as are the next four setters, whereas the library uses them for bar shadows, value
 * placement, a value-label limit, pinch zoom and the grid background.
 */
public class BarChart extends Chart<BarData> {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDrawBarShadow(boolean draw) {
    }

    public void setDrawValueAboveBar(boolean above) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        if (data == null || data.getDataSet() == null) {
            return;
        }
        IBarDataSet set = data.getDataSet();
        int count = Math.max(set.getEntryCount(), data.getXVals() == null ? 0 : data.getXVals().size());
        if (count == 0) {
            return;
        }
        float labelHeight = mTextPaint.getTextSize() * 1.5f;
        float top = labelHeight;
        float bottom = getHeight() - labelHeight;
        float slot = getWidth() / (float) count;
        float min = mAxisLeft.getAxisMinValue();
        float max = mAxisLeft.getAxisMaxValue();
        // Only the maximum follows the bars here; the library also takes an unset minimum from the
        // data and adds headroom above the top bar.
        if (!mAxisLeft.isAxisMaxCustom()) {
            // without a set maximum the axis follows the highest bar
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = i == 0 ? set.getEntryForIndex(i).getVal() : Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        float range = max - min;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float fraction = range == 0 ? 0 : (entry.getVal() - min) / range;
            fraction = Math.max(0f, Math.min(1f, fraction));
            float left = entry.getXIndex() * slot + slot * 0.15f;
            float right = (entry.getXIndex() + 1) * slot - slot * 0.15f;
            mBarPaint.setColor(set.getColor(i));
            canvas.drawRect(left, bottom - (bottom - top) * fraction, right, bottom, mBarPaint);
        }
        if (data.getXVals() != null) {
            for (int i = 0; i < data.getXVals().size(); i++) {
                canvas.drawText(String.valueOf(data.getXVals().get(i)), i * slot + slot / 2f,
                        getHeight() - mTextPaint.getTextSize() / 2f, mTextPaint);
            }
        }
    }
}
