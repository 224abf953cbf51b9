// Stand-in for the video SDK's alignment flags (com.belrozo.videobox ... immersive.model.CustomLayoutAlignment): x flags in the low 16 bits (left 1, right 2, center 4), y flags above (top 65536, bottom 131072, center 262144).
package com.belrozo.videobox.confapp.meeting.immersive.model;

public class CustomLayoutAlignment {

    public static int getXAlignment(int alignment) {
        return alignment & 0xFFFF;
    }

    public static int getYAlignment(int alignment) {
        return alignment & 0xFFFF0000;
    }
}
