/*
 * Stand-in for MPAndroidChart 2.x's PieChart (served only by JitPack, not Maven Central): a view that
 * draws its one data set plainly as slices of a ring, each slice's label and value (as a share of the
 * total when percent values are on) written in the middle; rotation and highlighting are not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    // the text that slice index shows: its label and its value, as a share of the total with percent values on
    private String sliceText(int index) {
        PieData data = getData();
        PieDataSet set = data.getDataSet();
        float value = set.getEntryForIndex(index).getVal();
        if (mUsePercentValues) {
            float total = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                total += set.getEntryForIndex(i).getVal();
            }
            value = total == 0 ? 0 : value * 100f / total;
        }
        return data.getXVals().get(set.getEntryForIndex(index).getXIndex()) + " " + data.formatValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        if (data == null || data.getDataSet().getEntryCount() == 0) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getVal();
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : 360f * set.getEntryForIndex(i).getVal() / total;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, mSlicePaint);
            start += sweep;
        }
        if (mDrawHole) {
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mSlicePaint);
        }
        mTextPaint.setColor(data.getValueTextColor());
        for (int i = 0; i < set.getEntryCount(); i++) {
            canvas.drawText(sliceText(i), cx, cy + (i - (set.getEntryCount() - 1) / 2f) * mTextPaint.getTextSize() * 1.2f, mTextPaint);
        }
    }
}
