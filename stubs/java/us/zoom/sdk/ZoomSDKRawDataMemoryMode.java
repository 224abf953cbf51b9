// Stand-in for the Zoom SDK's raw-data memory modes (us.zoom.sdk.ZoomSDKRawDataMemoryMode).
package us.zoom.sdk;

public enum ZoomSDKRawDataMemoryMode {
    ZoomSDKRawDataMemoryModeStack
}
