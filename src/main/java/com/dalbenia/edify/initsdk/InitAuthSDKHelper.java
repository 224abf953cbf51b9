/*
 * Starts the Zoom SDK once with a given app key and secret and relays its initialization result to
 * a callback the caller supplies. initSDK stores the callback, builds the init parameters and
 * registers this helper, not the callback, as the SDK's listener. The SDK then calls
 * onZoomSDKInitializeResult, which logs the two codes and forwards them. When the SDK is already
 * initialized, initSDK returns at once and the new callback is not stored.
 */
package com.dalbenia.edify.initsdk;

import android.content.Context;
import android.util.Log;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;
import us.zoom.sdk.ZoomSDKRawDataMemoryMode;

public class InitAuthSDKHelper implements ZoomSDKInitializeListener {

    public static InitAuthSDKHelper mInitAuthSDKHelper;
    public ZoomSDK mZoomSDK;
    public InitAuthSDKCallback mInitAuthSDKCallback;

    public InitAuthSDKHelper() {
        mZoomSDK = ZoomSDK.getInstance();
    }

    public static synchronized InitAuthSDKHelper getInstance() {
        // Builds a new helper on every call and overwrites the static field, so each caller gets a
        // separate instance with no callback set.
        mInitAuthSDKHelper = new InitAuthSDKHelper();
        return mInitAuthSDKHelper;
    }

    public void initSDK(Context context, InitAuthSDKCallback listener, String appKey, String appSecret) {
        // Guards against a second initialization; the listener passed in this call is then dropped
        // and never hears from this helper.
        if(mZoomSDK.isInitialized()){
            return;
        }
        mInitAuthSDKCallback = listener;
        ZoomSDKInitParams initParams = new ZoomSDKInitParams();
        initParams.appKey = appKey;
        initParams.appSecret = appSecret;
        initParams.enableLog = true;
        initParams.logSize = 50;
        initParams.domain = "zoom.us";
        initParams.videoRawDataMemoryMode = ZoomSDKRawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
        // Registers this helper as the listener so that results pass through
        // onZoomSDKInitializeResult below before they reach the stored callback.
        mZoomSDK.initialize(context, this, initParams);
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i("InitAuthSDKHelper", "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode );
        // Null when initSDK returned early or was never called on this instance; the result is
        // then only logged.
        if( mInitAuthSDKCallback != null){
            mInitAuthSDKCallback.onZoomSDKInitializeResult(errorCode, internalErrorCode);
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        // Only logged; the stored callback is not told.
        Log.e("InitAuthSDKHelper", "onZoomAuthIdentityExpired in init");
    }

}
