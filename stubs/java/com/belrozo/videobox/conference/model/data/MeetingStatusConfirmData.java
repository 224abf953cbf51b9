// Stand-in for the video SDK's payload MeetingStatusConfirmData (com.belrozo.videobox.conference.model.data).
package com.belrozo.videobox.conference.model.data;

public class MeetingStatusConfirmData {
}
