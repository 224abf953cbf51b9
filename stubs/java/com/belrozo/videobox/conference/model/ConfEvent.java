// Stand-in for the video SDK's meeting event (com.belrozo.videobox.conference.model.ConfEvent).
package com.belrozo.videobox.conference.model;

public class ConfEvent {
}
