// Stand-in for the video SDK's render unit (com.belrozo.videobox ... scene.ZmBaseRenderUnit): keeps what it is told to show (area, background, foreground image).
package com.belrozo.videobox.confapp.meeting.scene;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class ZmBaseRenderUnit {

    private String mId;
    private boolean mFocusable;
    private final Map<String, Object> mExtras = new HashMap<>();
    private ZmRenderUnitArea mArea;
    private int mBackgroundColor;
    private Bitmap mImageFG;
    private String mImagePath;

    public ZmBaseRenderUnit(int width, int height, int mode) {
    }

    public void setId(String id) {
        mId = id;
    }

    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
    }

    public void putExtra(String key, Object value) {
        mExtras.put(key, value);
    }

    public void init(ZmRenderUnitArea area) {
        mArea = area;
    }

    public ZmRenderUnitArea getRenderUnitArea() {
        return mArea;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setImageFG(Bitmap bitmap, Rect rect, int flags) {
        mImageFG = bitmap;
    }

    public Bitmap getImageFG() {
        return mImageFG;
    }

    // the image file shown (ZmRenderImageUtils.renderImage)
    public void setImagePath(String path) {
        mImagePath = path;
    }

    public String getImagePath() {
        return mImagePath;
    }
}
