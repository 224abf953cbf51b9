// Stand-in for the video SDK's payload MeetingInfoConfirmData (com.belrozo.videobox.conference.model.data).
package com.belrozo.videobox.conference.model.data;

public class MeetingInfoConfirmData {
}
