// Stand-in for the video SDK's render area (com.belrozo.videobox ... scene.ZmRenderUnitArea): left, top, width and height.
package com.belrozo.videobox.confapp.meeting.scene;

public class ZmRenderUnitArea {

    private final int mLeft;
    private final int mTop;
    private final int mWidth;
    private final int mHeight;

    public ZmRenderUnitArea(int left, int top, int width, int height) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
