package com.dalbenia.edify.quiltview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenia.edify.model.FilePathModelClass;

import java.util.ArrayList;

/**
 * Lays out a gallery entry's image tiles as a quilt: square tiles, three to a row, with a gap of the child padding around each.
 */
public class QuiltView extends ViewGroup {

    private static final int COLUMNS = 3;
    private int mChildPadding = 0;

    public QuiltView(Context context) {
        super(context);
    }

    public QuiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuiltView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The gap in pixels between tiles and around the quilt's edge.
    public void setChildPadding(int padding) {
        mChildPadding = padding;
        requestLayout();
    }

    // Adds the image view of each entry as one tile, in list order.
    public void addPatchImages(ArrayList<FilePathModelClass> images) {
        for (FilePathModelClass image : images) {
            addView(image.getImage());
        }
    }

    private int getTileSize(int width) {
        int tile = (width - getPaddingLeft() - getPaddingRight() - mChildPadding * (COLUMNS + 1)) / COLUMNS;
        return Math.max(tile, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int tile = getTileSize(width);
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int tileSpec = MeasureSpec.makeMeasureSpec(tile, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(tileSpec, tileSpec);
        }
        int height = getPaddingTop() + getPaddingBottom() + (rows == 0 ? 0 : rows * tile + (rows + 1) * mChildPadding);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int tile = getTileSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + mChildPadding + (i % COLUMNS) * (tile + mChildPadding);
            int top = getPaddingTop() + mChildPadding + (i / COLUMNS) * (tile + mChildPadding);
            child.layout(left, top, left + tile, top + tile);
        }
    }
}
