/*
 * Formats millisecond timestamps or Dates with a SimpleDateFormat pattern, using the default
 * locale and time zone. formatDate returns an empty string for a zero timestamp, or when
 * formatting throws, for example on an invalid pattern or a null date.
 */
package com.calvedor.tool.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String formatDate(long mills, String pattern) {
        if (mills == 0) {
            return "";
        }
        try {
            return dateToString(new Date(mills), pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatDate(Date date, String pattern) {
        try {
            return dateToString(date, pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String dateToString(Date date, String pattern) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(date);
    }

}
