// Stand-in for the video SDK's image rendering (com.belrozo.videobox.utils.meeting.ZmRenderImageUtils): a render unit shows an image file.
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;

public class ZmRenderImageUtils {

    public static void renderImage(ZmBaseRenderUnit unit, String path) {
        unit.setImagePath(path);
    }
}
