/*
 * Turns the device's cumulative traffic counters into per-interval amounts and speeds by
 * subtracting the previous sample. Each public method keeps its own static last value and
 * timestamp, so every caller of a method measures from whatever that method's previous call
 * recorded. The first call of each method has no baseline and returns zero. smartBytes formats
 * byte counts with two decimals in binary units.
 */
package com.calvedor.tool.util;

import android.net.TrafficStats;

import java.math.BigDecimal;
import java.util.Locale;

public class SpeedUtil {

    /**
     * Number of decimal places kept by the per-uid speeds; it is cast to int where it is used.
     */
    private static float defaultPointAmount = 4f;
    private static long lastTimeStampUp, lastTimeStampDown,lastTimeStampTotalDown,lastTimeStampTotalUp;
    /**
     * Hold the most recent per-uid upload and download speeds, in KB/s.
     */
    private static float upSpeed, downSpeed;
    private static long mLastUp, mLastDown, mLastTotalUp, mLastTotalDown,mLastTxTotal, mLastRxTotal;
    private static long mCurrentUp, mCurrentDown, mCurrentTotalUp, mCurrentTotalDown, mCurrentTxTotal, mCurrentRxTotal;

    /**
     * 获取手机所有接收+发送数据总大小
     * 首次调用 直接返回0
     * @param isReset 重置数据
     */
    public static long obtainTotalFlow(boolean isReset) {
        long txTotal = TrafficStats.getTotalTxBytes(); //总发送
        long rxTotal = TrafficStats.getTotalRxBytes(); // 总接收
        // A reset clears the baseline, so this call returns 0 and only stores the new counters.
        if (isReset) {
            mLastTxTotal = 0;
            mLastRxTotal = 0;
        }
        // A stored zero means no baseline, so a counter that really reads 0 is also treated as a
        // first sample.
        if (mLastTxTotal == 0) {
            mCurrentTxTotal = 0;
        } else {
            mCurrentTxTotal = txTotal - mLastTxTotal;
        }
        if (mLastRxTotal == 0) {
            mCurrentRxTotal = 0;
        } else {
            mCurrentRxTotal = rxTotal - mLastRxTotal;
        }
        mLastTxTotal = txTotal;
        mLastRxTotal = rxTotal;
        // Example: with a previous sample of 1000 bytes sent and 5000 received, and new totals of
        // 1500 and 7000, this returns 500 + 2000 = 2500 bytes.
        return mCurrentTxTotal +mCurrentRxTotal;
    }


    /**
     * 获取手机所有发送数据 包括本程序所有数据大小
     */
    public static String obtainTotalUpSpeed() {
        String upText;
        long totalUp = TrafficStats.getTotalTxBytes();
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // B/s
        mCurrentTotalUp = lastTimeStampTotalUp == 0 ? 0 : totalUp - mLastTotalUp;
        // The first call has no earlier sample and gives 0. Example: 5000 bytes over 500 ms gives
        // 1000*5000/500 = 10000, shown as "9.77KB/s". Calls within one millisecond count as 1 ms.
        upText = smartBytes(1000 * mCurrentTotalUp / Math.max(1, currentTime - lastTimeStampTotalUp)) + "/s";
        mLastTotalUp = totalUp;
        lastTimeStampTotalUp = currentTime;
        return upText;
    }

    /**
     * 获取手机所有接收的数据包括本程序所有数据大小
     */
    public static String obtainTotalDownSpeed() {
        String downText;
        long totalDown = TrafficStats.getTotalRxBytes();
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // B/s
        mCurrentTotalDown = lastTimeStampTotalDown == 0 ? 0 : totalDown - mLastTotalDown;

        // Example: 2,097,152 bytes over 1000 ms gives 2097152 bytes per second, shown as
        // "2.00MB/s".
        downText = smartBytes(1000 * mCurrentTotalDown / Math.max(1, currentTime - lastTimeStampTotalDown)) + "/s";
        mLastTotalDown = totalDown;
        lastTimeStampTotalDown = currentTime;
        return downText;
    }

    /**
     * 获取指定的uid数据大小 根据包的uid进行更新
     *
     * @param uid
     * @return 更新的上传流量
     */
    public static float obtainUpSpeedByUid(int uid) {
        float up;
        long totalUp = TrafficStats.getUidTxBytes(uid);
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // B/s
        mCurrentUp = lastTimeStampUp == 0 ? 0 : totalUp - mLastUp;
        // The result is KB/s rounded half-up to 4 decimals, e.g. 5000 bytes over 500 ms gives
        // 5000/1024.0*1000/500.0 = 9.7656.
        upSpeed = up = (float) new BigDecimal(mCurrentUp / 1024.0 * 1000
                / (Math.max(1, currentTime - lastTimeStampUp) * 1.0)).setScale((int) defaultPointAmount,
                BigDecimal.ROUND_HALF_UP).floatValue();
        mLastUp = totalUp;
        lastTimeStampUp = currentTime;
        return up;
    }

    /**
     * 获取指定的uid数据大小 根据包的uid进行更新
     *
     * @param uid
     * @return 更新的下载流量
     */
    public static float obtainDownSpeedByUid(int uid) {
        float down;
        long totalDown = TrafficStats.getUidRxBytes(uid);
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // B/s
        mCurrentDown = lastTimeStampDown == 0 ? 0 : totalDown - mLastDown;
        // Same calculation as the upload speed, on received bytes: 1024 bytes over 1000 ms gives
        // 1.0 KB/s.
        downSpeed = down = (float) new BigDecimal(mCurrentDown / 1024.0 * 1000
                / (Math.max(1, currentTime - lastTimeStampDown) * 1.0)).setScale((int) defaultPointAmount,
                BigDecimal.ROUND_HALF_UP).floatValue();
        mLastDown = totalDown;
        lastTimeStampDown = currentTime;
        return down;
    }


    /**
     * Binary units: KB is 1024 bytes, so MB is 1,048,576 bytes and GB is 1,073,741,824 bytes.
     */
    public static final long KB = 1024;
    public static final long MB = KB * 1024;
    public static final long GB = MB * 1024;


    /**
     * @param bytes byte数量
     * @return
     */
    public static String smartBytes(long bytes) {
        // Negative input returns a message string instead of a size. For example, 1536 gives
        // "1.50KB" and 500 gives "500.00B". The default locale may print a comma as the decimal
        // separator.
        if (bytes < 0) {
            return "shouldn't be less than zero!";
        } else if (bytes < KB) {
            return String.format(Locale.getDefault(), "%.2fB", (double) bytes);
        } else if (bytes < MB) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) bytes / KB);
        } else if (bytes < GB) {
            return String.format(Locale.getDefault(), "%.2fMB", (double) bytes / MB);
        } else {
            return String.format(Locale.getDefault(), "%.2fGB", (double) bytes / GB);
        }
    }



}
