/*
 * Marks listeners that receive the Zoom SDK initialization result the helper relays.
 */
package com.dalbenia.edify.initsdk;

import us.zoom.sdk.ZoomSDKInitializeListener;

public interface InitAuthSDKCallback extends ZoomSDKInitializeListener{

}
