/*
 * Lazily created singleton held in a nested holder class. getToken returns an empty string on
 * every call.
 */
package com.calvedor.tool.util;

public class TokenUtil {

    private static class SingletonHolder {
        static final TokenUtil sInstance = new TokenUtil();
    }

    private TokenUtil() {}

    public static TokenUtil getInstance() {
        return SingletonHolder.sInstance;
    }

    public String getToken() {
        return "";
    }
}
