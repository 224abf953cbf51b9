// Stand-in for the video SDK's immersive-layout manager (com.belrozo.videobox ... immersive.ZmImmersiveMgr): its data manager resizes layout rects to the screen.
package com.belrozo.videobox.confapp.meeting.immersive;

import android.graphics.Rect;

public class ZmImmersiveMgr {

    private static final ZmImmersiveMgr INSTANCE = new ZmImmersiveMgr();
    private final DataMgr mDataMgr = new DataMgr();

    public static ZmImmersiveMgr getInstance() {
        return INSTANCE;
    }

    public DataMgr getDataMgr() {
        return mDataMgr;
    }

    public static class DataMgr {

        // screen size over the layout's own size
        private float mScale = 1f;

        public void setScale(float scale) {
            mScale = scale;
        }

        public Rect resizePos(Rect rect) {
            return new Rect(Math.round(rect.left * mScale), Math.round(rect.top * mScale),
                    Math.round(rect.right * mScale), Math.round(rect.bottom * mScale));
        }
    }
}
