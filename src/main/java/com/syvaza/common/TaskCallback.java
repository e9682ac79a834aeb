/*
 * Declares two callbacks, one to refresh and one to load more.
 */
package com.syvaza.common;

public interface TaskCallback {
    public void onRefresh();
    public void onLoadMore();
}
