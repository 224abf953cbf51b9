// Stand-in for the video SDK's render area (com.belrozo.videobox ... scene.ZmRenderUnitArea): its width and height (the position is not kept).
package com.belrozo.videobox.confapp.meeting.scene;

public class ZmRenderUnitArea {

    private final int mWidth;
    private final int mHeight;

    public ZmRenderUnitArea(int left, int top, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
