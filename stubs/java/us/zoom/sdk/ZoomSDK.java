// Stand-in for the Zoom meeting SDK's entry point (us.zoom.sdk.ZoomSDK): initialises with an app key and secret and hands out the meeting service.
package us.zoom.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {

    private static ZoomSDK sInstance;

    // the SDK lives as long as its app's process: a new application starts it afresh
    private final Application mApplication;
    private boolean mInitialized;
    private final MeetingService mMeetingService = new MeetingService();
    private final MeetingSettingsHelper mMeetingSettingsHelper = new MeetingSettingsHelper();

    private ZoomSDK(Application application) {
        mApplication = application;
    }

    public static synchronized ZoomSDK getInstance() {
        Application application = android.app.ActivityThread.currentApplication();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new ZoomSDK(application);
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    // reports on the main thread: success (0) with a key and a secret, ZOOM_ERROR_ILLEGAL_APP_KEY_OR_SECRET (1) without
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        boolean valid = params != null && params.appKey != null && !params.appKey.isEmpty()
                && params.appSecret != null && !params.appSecret.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            mInitialized = valid;
            listener.onZoomSDKInitializeResult(valid ? 0 : 1, 0);
        });
    }

    // null until the SDK is initialised
    public MeetingService getMeetingService() {
        return mInitialized ? mMeetingService : null;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return mMeetingSettingsHelper;
    }
}
