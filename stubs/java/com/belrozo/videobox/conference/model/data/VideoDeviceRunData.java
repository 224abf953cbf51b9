// Stand-in for the video SDK's payload VideoDeviceRunData (com.belrozo.videobox.conference.model.data).
package com.belrozo.videobox.conference.model.data;

public class VideoDeviceRunData {
}
