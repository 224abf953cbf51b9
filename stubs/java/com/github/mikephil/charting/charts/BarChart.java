/*
 * Stand-in for MPAndroidChart 2.x's BarChart (served only by JitPack, not Maven Central): a view that
 * draws its data plainly, one filled bar per entry scaled to the left axis' range, with the x label
 * under it and the description at the top; animateY just redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDescription = "Description";
    private BarData mData;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(24f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            canvas.drawText(mDescription, getWidth() / 2f, mTextPaint.getTextSize(), mTextPaint);
        }
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        BarDataSet set = mData.getDataSet();
        int count = Math.max(set.getEntryCount(), mData.getXVals() == null ? 0 : mData.getXVals().size());
        if (count == 0) {
            return;
        }
        float labelHeight = mTextPaint.getTextSize() * 1.5f;
        float top = labelHeight;
        float bottom = getHeight() - labelHeight;
        float slot = getWidth() / (float) count;
        float min = mAxisLeft.getAxisMinValue();
        float range = mAxisLeft.getAxisMaxValue() - min;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry entry = set.getYVals().get(i);
            float fraction = range == 0 ? 0 : (entry.getVal() - min) / range;
            fraction = Math.max(0f, Math.min(1f, fraction));
            float left = entry.getXIndex() * slot + slot * 0.15f;
            float right = (entry.getXIndex() + 1) * slot - slot * 0.15f;
            mBarPaint.setColor(set.getColor(i));
            canvas.drawRect(left, bottom - (bottom - top) * fraction, right, bottom, mBarPaint);
        }
        if (mData.getXVals() != null) {
            for (int i = 0; i < mData.getXVals().size(); i++) {
                canvas.drawText(String.valueOf(mData.getXVals().get(i)), i * slot + slot / 2f,
                        getHeight() - mTextPaint.getTextSize() / 2f, mTextPaint);
            }
        }
    }
}
