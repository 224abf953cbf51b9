// Stand-in for the Zoom SDK's initialisation parameters (us.zoom.sdk.ZoomSDKInitParams).
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public boolean enableLog;
    public int logSize;
    public String domain;
    public ZoomSDKRawDataMemoryMode videoRawDataMemoryMode;
}
