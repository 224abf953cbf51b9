/*
 * Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout of Chris Banes'
 * Android-PullToRefresh (not served by any registry this build uses). It is not the real library:
 * only the member that the app calls on PullToRefreshBase.getLoadingLayoutProxy().
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
