/*
 * Models a page-turn button in a custom immersive layout: it holds size, margins, paddings,
 * alignment flags, a direction value and an image source, and turns them into a positioned render
 * unit. onCreateRenderUnit builds the unit once. onLayout computes mAbsPos and mResizedAbsPos from
 * the parent rect, and onRunRenderUnit then sizes the unit to mResizedAbsPos and draws the image
 * into it. Fixed buttons scale the parent before placing themselves, so their own size and margins
 * stay unscaled; other buttons are placed first and then scaled as a whole. A file path, when set,
 * takes precedence over a drawable resource id.
 */
package com.belrozo.videobox.confapp.meeting.immersive.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.utils.meeting.ZmRenderImageUtils;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

public class CustomTurnPageButton extends CustomDataModel {
    /**
     * Values for mDireaction; this class only stores and returns the value and never branches on
     * it.
     */
    public static final int DIREACTION_BACK = 1;
    public static final int DIREACTION_FORWARD = 2;
    public static final int DIREACTION_NONE = 0;
    /**
     * Read as an X flag (1 left, 2 right, 4 center) ORed with a Y flag (65536 top, 131072 bottom,
     * 262144 center), the form built by setAlignment(String, String) and tested by
     * calcSelfAbsolutePos.
     */
    private int mAlignment;
    private int mDireaction;
    private int mHeight;
    @DrawableRes
    private int mImageDrawableId;
    /**
     * When empty, onRunRenderUnit falls back to mImageDrawableId.
     */
    @NonNull
    private String mImagePath = "";
    @NonNull
    private String mImagePressedPath = "";
    private boolean mIsFixed;
    private int mMarginBottom;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mWidth;

    public boolean isFixed() {
        return this.mIsFixed;
    }

    public void setFixed(boolean fixed) {
        this.mIsFixed = fixed;
    }

    public int getPaddingLeft() {
        return this.mPaddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.mPaddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return this.mPaddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.mPaddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return this.mPaddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.mPaddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return this.mPaddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.mPaddingBottom = paddingBottom;
    }

    public void setPaddings(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.mPaddingLeft = paddingLeft;
        this.mPaddingTop = paddingTop;
        this.mPaddingRight = paddingRight;
        this.mPaddingBottom = paddingBottom;
    }

    public int getMarginLeft() {
        return this.mMarginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.mMarginLeft = marginLeft;
    }

    public int getMarginTop() {
        return this.mMarginTop;
    }

    public void setMarginTop(int marginTop) {
        this.mMarginTop = marginTop;
    }

    public int getMarginRight() {
        return this.mMarginRight;
    }

    public void setMarginRight(int marginRight) {
        this.mMarginRight = marginRight;
    }

    public int getMarginBottom() {
        return this.mMarginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.mMarginBottom = marginBottom;
    }

    /**
     * Expects "left,top,right,bottom"; e.g. "10,20,10,0" sets left 10, top 20, right 10, bottom 0.
     * Null, empty or fewer than four parts leave all margins unchanged, and parts past the fourth
     * are ignored. A non-integer part makes Integer.parseInt throw NumberFormatException, possibly
     * after earlier margins were already set.
     */
    public void setMargins(@Nullable String margins) {
        if (!ZmStringUtils.isEmptyOrNull(margins)) {
            String[] partsStr = margins.split(",");
            if (partsStr.length >= 4) {
                this.mMarginLeft = Integer.parseInt(partsStr[0]);
                this.mMarginTop = Integer.parseInt(partsStr[1]);
                this.mMarginRight = Integer.parseInt(partsStr[2]);
                this.mMarginBottom = Integer.parseInt(partsStr[3]);
            }
        }
    }

    public void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.mMarginLeft = marginLeft;
        this.mMarginTop = marginTop;
        this.mMarginRight = marginRight;
        this.mMarginBottom = marginBottom;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getAlignment() {
        return this.mAlignment;
    }

    public void setAlignment(int alignment) {
        this.mAlignment = alignment;
    }

    /**
     * Unknown or null values fall back to center on that axis. E.g. ("right", "top") gives 2 |
     * 65536 = 65538.
     */
    public void setAlignment(@Nullable String horizontal, @Nullable String vertical) {
        int alignX = 4;
        if ("left".equals(horizontal)) {
            alignX = 1;
        } else if ("center".equals(horizontal)) {
            alignX = 4;
        } else if ("right".equals(horizontal)) {
            alignX = 2;
        }
        int alignY = 262144;
        if ("top".equals(vertical)) {
            alignY = 65536;
        } else if ("center".equals(vertical)) {
            alignY = 262144;
        } else if ("bottom".equals(vertical)) {
            alignY = 131072;
        }
        this.mAlignment = alignX | alignY;
    }

    public int getDireaction() {
        return this.mDireaction;
    }

    public void setDireaction(int direaction) {
        this.mDireaction = direaction;
    }

    public int getImageDrawableId() {
        return this.mImageDrawableId;
    }

    public void setImageDrawableId(int imageDrawableId) {
        this.mImageDrawableId = imageDrawableId;
    }

    @NonNull
    public String getImagePath() {
        return this.mImagePath;
    }

    public void setImagePath(@NonNull String imagePath) {
        this.mImagePath = imagePath;
    }

    @NonNull
    public String getImagePressedPath() {
        return this.mImagePressedPath;
    }

    public void setImagePressedPath(@NonNull String imagePressedPath) {
        this.mImagePressedPath = imagePressedPath;
    }

    @Override
    public void onCreateRenderUnit(int deviceW, int deviceH, int mode) {
        if (this.mRenderUnit == null) {
            this.mRenderUnit = new ZmUserVideoRenderUnit(deviceW, deviceH, mode);
            this.mRenderUnit.setId(getId());
            // Only buttons that can be dragged, zoomed or clicked take focus.
            this.mRenderUnit.setFocusable(isDraggable() || isZoomable() || isClickable());
            this.mRenderUnit.putExtra("custom_layout_extra_custom_data_model", this);
        }
    }

    @Override
    public void onLayout(@Nullable Rect relRect) {
        // A null rect leaves the previous positions in place.
        if (relRect != null) {
            if (isFixed()) {
                // Fixed buttons are placed in the already resized parent, so their own size is not scaled.
                this.mAbsPos = calcSelfAbsolutePos(ZmImmersiveMgr.getInstance().getDataMgr().resizePos(relRect));
                // Both positions are equal here, but as separate Rect objects.
                this.mResizedAbsPos = new Rect(this.mAbsPos);
                return;
            }
            // Non-fixed: the button is placed in the unscaled parent, and then the whole result,
            // size included, is scaled.
            this.mAbsPos = calcSelfAbsolutePos(relRect);
            this.mResizedAbsPos = ZmImmersiveMgr.getInstance().getDataMgr().resizePos(this.mAbsPos);
        }
    }

    // Places the button inside the parent rect according to its alignment flags, margins and size.
    @NonNull
    private Rect calcSelfAbsolutePos(@NonNull Rect pRect) {
        int left = 0;
        int right = 0;
        // Flags are tested in the order 1, 2, 4 and the first match wins; if none match, left and
        // right stay 0, which gives a zero-width rect.
        int alignX = CustomLayoutAlignment.getXAlignment(getAlignment());
        if ((alignX & 1) > 0) {
            left = pRect.left + getMarginLeft();
            right = left + getWidth();
        } else if ((alignX & 2) > 0) {
            right = pRect.right - getMarginRight();
            left = right - getWidth();
        } else if ((alignX & 4) > 0) {
            // Centering ignores margins; e.g. parent 0..1080 with width 100 gives left 490 and
            // right 590, and an odd remainder is truncated by integer division.
            left = pRect.left + ((pRect.width() - getWidth()) / 2);
            right = left + getWidth();
        }
        int top = 0;
        int bottom = 0;
        int alignY = CustomLayoutAlignment.getYAlignment(getAlignment());
        // The same scheme applies vertically, using the top and bottom margins and the height.
        if ((alignY & 65536) > 0) {
            top = pRect.top + getMarginTop();
            bottom = top + getHeight();
        } else if ((alignY & 131072) > 0) {
            bottom = pRect.bottom - getMarginBottom();
            top = bottom - getHeight();
        } else if ((alignY & 262144) > 0) {
            // Centering ignores margins here as well.
            top = pRect.top + ((pRect.height() - getHeight()) / 2);
            bottom = top + getHeight();
        }
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void onRunRenderUnit() {
        if (this.mRenderUnit != null) {
            this.mRenderUnit.init(new ZmRenderUnitArea(this.mResizedAbsPos.left, this.mResizedAbsPos.top, this.mResizedAbsPos.width(), this.mResizedAbsPos.height()));
            // A file image is rendered by the shared utility and ends the method, so the drawable
            // id is not used.
            if (!ZmStringUtils.isEmptyOrNull(getImagePath())) {
                ZmRenderImageUtils.renderImage(this.mRenderUnit, getImagePath());
                return;
            }
            ZmBaseRenderUnit renderUnit;
            // Id 0 means no drawable, and then nothing is drawn.
            if (getImageDrawableId() != 0) {
                renderUnit = this.mRenderUnit;
                int imageRes = getImageDrawableId();
                ZmRenderUnitArea unitArea = renderUnit.getRenderUnitArea();
                // Local coordinates of the unit, sized from the area just passed to init.
                Rect rect = new Rect(0, 0, unitArea.getWidth(), unitArea.getHeight());
                Drawable d = null;
                try {
                    // If the lookup fails, d stays null and nothing is drawn.
                    d = VideoBoxApplication.getNonNullInstance().getDrawable(imageRes);
                } catch (Exception e) {
                }
                if (d != null) {
                    int drawableW = rect.width();
                    int drawableH = rect.height();
                    // A zero-sized unit skips the bitmap, since Bitmap.createBitmap rejects
                    // non-positive dimensions.
                    if (drawableW > 0 && drawableH > 0) {
                        Bitmap bitmap = null;
                        try {
                            // Running out of memory is logged, and the unit then gets no image.
                            bitmap = Bitmap.createBitmap(drawableW, drawableH, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e2) {
                            ZMLog.e("ZmVideoRenderUnitUtils", e2, "");
                        }
                        if (bitmap != null) {
                            Canvas canvas = new Canvas(bitmap);
                            // The drawable is stretched to fill the whole bitmap, whatever its own
                            // size.
                            d.setBounds(0, 0, drawableW, drawableH);
                            d.draw(canvas);
                            // The bitmap becomes the unit's foreground image over the full local
                            // rect.
                            renderUnit.setImageFG(bitmap, rect, 0);
                        }
                    }
                }
            }
        }
    }
}
