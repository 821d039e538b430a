/*
 * Listener for a request's outcome: decoded data, or an error code and message.
 */
package com.calvedor.tool.net;

public interface InterfaceOnResponse<T> {



    void onFailed(String requestUrl, int errorCode, String errorMsg);


    void onSuccess(T data, String requestUrl);
}
