/*
 * Integer status codes shared by the network layer, for plain success, token refresh and token
 * expiry.
 */
package com.calvedor.tool.net;

/**
 * @description: 常量抽离
 */
public class HttpCode {
    /**
     * 普通的请求成功码
     */
    public static final int SUCCESS = 200;
    public static final int UPDATE_TOKEN_SUCCESS = 1000;
    public static final int UPDATE_TOKEN_ERROR = 1001;
    public static final int TOKEN_OVERDUE = 1003;
}
