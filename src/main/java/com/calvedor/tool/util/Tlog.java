/*
 * Logging methods that take only a message. All four have empty bodies, so calls produce no
 * output.
 */
package com.calvedor.tool.util;

public class Tlog {
  private static final String TAG = "C407";
  private static final boolean TEST = false;

  public static final void d(String msg) {
  }

  public static final void i(String msg) {
  }

  public static final void w(String msg) {
  }

  public static final void e(String msg) {
  }
}
