// Stand-in for the video SDK's user-video render unit (com.belrozo.videobox ... scene.uservideo.ZmUserVideoRenderUnit).
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;

public class ZmUserVideoRenderUnit extends ZmBaseRenderUnit {

    public ZmUserVideoRenderUnit(int width, int height, int mode) {
        super(width, height, mode);
    }
}
