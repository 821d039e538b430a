/*
 * Reports a load's start, the loaded wrapper, or a failure code.
 */
package com.calvedor.tool.ad;

public interface AdLoadCallback<T> {
    void onLoadPrepare();

    void onLoadSuccess(T adWrapper);

    void onLoadFailed(int errorCode, String errorMsg);
}
