// Stand-in for the video SDK's custom-layout element (com.belrozo.videobox ... immersive.model.CustomDataModel): its id, flags, render unit and positions.
package com.belrozo.videobox.confapp.meeting.immersive.model;

import android.graphics.Rect;

import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;

public abstract class CustomDataModel {

    protected ZmBaseRenderUnit mRenderUnit;
    // the position in the layout's own coordinates, and the same resized to the screen
    protected Rect mAbsPos;
    protected Rect mResizedAbsPos;
    private String mId = "";
    private boolean mDraggable;
    private boolean mZoomable;
    private boolean mClickable;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public ZmBaseRenderUnit getRenderUnit() {
        return mRenderUnit;
    }

    public Rect getAbsPos() {
        return mAbsPos;
    }

    public Rect getResizedAbsPos() {
        return mResizedAbsPos;
    }

    public abstract void onCreateRenderUnit(int width, int height, int mode);

    public abstract void onRunRenderUnit();

    // an element fills the rect it is given
    public void onLayout(Rect relRect) {
        if (relRect != null) {
            mAbsPos = new Rect(relRect);
            mResizedAbsPos = ZmImmersiveMgr.getInstance().getDataMgr().resizePos(mAbsPos);
        }
    }
}
