/*
 * Models a full-page background element of a custom layout: it keeps a hex color string and paints
 * a video render unit with it, placed at the element's resized position. onCreateRenderUnit must
 * run first, and it builds the unit only once. onRunRenderUnit then sizes the unit to
 * mResizedAbsPos, which must already hold the laid-out rect, and picks the color from the
 * conference mode.
 */
package com.belrozo.videobox.confapp.meeting.immersive.model;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.helper.ConfCmdFilter;
import com.belrozo.videobox.utils.meeting.MeetingUiUtils;

import us.zoom.androidlib.utils.ZmStringUtils;

public class CustomTurnPage extends CustomDataModel {

    /**
     * Kept as a hex string and converted to an int only when the render unit is run.
     */
    @NonNull
    public String mBackgroundColor = "";

    @NonNull
    public String getBackgroundColor() {
        return this.mBackgroundColor;
    }

    public void setBackgroundColor(@NonNull String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    @Override
    public void onCreateRenderUnit(int width, int height, int screenW2H) {
        // A second call keeps the existing unit, so a later call with other dimensions does not
        // rebuild it.
        if (this.mRenderUnit != null) {
            return;
        }
        this.mRenderUnit = new ZmUserVideoRenderUnit(width, height, screenW2H);
        this.mRenderUnit.setId(getId());
        this.mRenderUnit.setFocusable(false);
        // The model is attached to its unit under this key, so code that holds only the unit can
        // reach the model.
        this.mRenderUnit.putExtra("custom_layout_extra_custom_data_model", this);
    }

    @Override
    public void onRunRenderUnit() {
        if (this.mRenderUnit != null) {
            this.mRenderUnit.init(new ZmRenderUnitArea(this.mResizedAbsPos.left, this.mResizedAbsPos.top, this.mResizedAbsPos.width(), this.mResizedAbsPos.height()));
            // Stays 0 when the hex string cannot be parsed and IllegalArgumentException is thrown.
            int backgroundColor = 0;
            try {
                backgroundColor = ZmStringUtils.hexStr2Integer(getBackgroundColor());
            } catch (IllegalArgumentException e) {
            }
            // Mode 1 always gets 0, mode 2 gets the parsed color only when custom backgrounds are
            // supported, and any other mode gets the parsed color.
            if (ConfCmdFilter.getInstance().getMode() == 1) {
                this.mRenderUnit.setBackgroundColor(0);
                return;
            }
            if (ConfCmdFilter.getInstance().getMode() == 2) {
                if (MeetingUiUtils.isCustomBackgroundSupported()) {
                    this.mRenderUnit.setBackgroundColor(backgroundColor);
                } else {
                    this.mRenderUnit.setBackgroundColor(0);
                }
            } else {
                this.mRenderUnit.setBackgroundColor(backgroundColor);
            }
        }
    }
}
