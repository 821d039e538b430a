/*
 * Tagged logging methods whose four bodies are empty, so calls such as the SharedPreferencesUtils
 * failure reports print nothing.
 */
package com.calvedor.tool.util;

public class Zlog {
  public static final boolean DEBUG = false;

  public static final void d(String LOG_TAG, String msg) {
  }

  public static final void i(String LOG_TAG, String msg) {
  }

  public static final void w(String LOG_TAG, String msg) {
  }

  public static final void e(String LOG_TAG, String msg) {
  }
}
