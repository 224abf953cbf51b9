// Stand-in for the video SDK's video handler (com.belrozo.videobox.conference.handler.ConfVideoHandler): keeps the camera runs it is told of.
package com.belrozo.videobox.conference.handler;

import com.belrozo.videobox.conference.model.data.VideoDeviceRunData;

import java.util.ArrayList;
import java.util.List;

public class ConfVideoHandler {

    private static final ConfVideoHandler INSTANCE = new ConfVideoHandler();
    private final List<VideoDeviceRunData> mReceived = new ArrayList<>();

    public static ConfVideoHandler getInstance() {
        return INSTANCE;
    }

    public List<VideoDeviceRunData> getReceived() {
        return mReceived;
    }

    public void onMyVideoDeviceRunStarted(VideoDeviceRunData data) {
        mReceived.add(data);
    }
}
