/*
 * Stores and reads single typed values in one SharedPreferences file per instance. The file name
 * is sp_flow_vpn unless the String constructor sets another. getInstance shares one instance on
 * the default file, but the public constructors can still create others. Writers pick the typed
 * put by the value's runtime class name. setParam saves asynchronously with apply, while
 * setParamSync, remove and clear use commit and pass any failure to Zlog.
 */
package com.calvedor.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String TAG = "SharedPreferencesUtils";

    private String FILE_NAME = "sp_flow_vpn";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile SharedPreferencesUtils sharedPreferencesUtils;

    public SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance(){
        if(sharedPreferencesUtils ==null){
            synchronized (SharedPreferencesUtils.class){
                if(sharedPreferencesUtils ==null){
                    sharedPreferencesUtils =new SharedPreferencesUtils();
                }
            }
        }
        return sharedPreferencesUtils;
    }


    public SharedPreferencesUtils(String filename) {
        this.FILE_NAME = filename;
    }

    public void setParam(Context context, String key, Object object) {
        // Only String, Integer, Boolean, Float and Long are stored. Any other type, such as
        // Double, leaves the editor empty, so nothing is written. A null value throws
        // NullPointerException here.
        String type = object.getClass().getSimpleName();
        // Writes open the file with MODE_MULTI_PROCESS and reads use MODE_PRIVATE. Both name the
        // same file.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, object.toString());
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        //提交当前数据
        editor.apply();
    }

    public void setParamSync(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, object.toString());
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        //提交当前数据
        if (!editor.commit()) {
            // commit blocks until the write completes and returns false on failure. The failure is
            // only logged and is not reported to the caller.
            Zlog.e(TAG, "setParamSync failed! key=" + key + "  value=" + object);
        }
    }

    /**
     * 获取保存在手机里面的数据
     * @return object
     */

    public Object getParam(Context context, String key, Object defaultObject) {
        // The default's type picks the getter, so the default must be non-null and one of the five
        // stored types. For any other type the method returns null, even if the key exists. If the
        // key holds a value of a different type, the typed getter throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            // The result comes back as Object, so callers cast it, for example (Integer)
            // getParam(ctx, "count", 0).
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }


    public void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        if (!editor.commit()) {
            Zlog.e(TAG, "remove failed! key=" + key);
        }
    }

    public void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key, but only in this instance's file.
        editor.clear();
        if (!editor.commit()) {
            Zlog.e(TAG, "clear failed! ");
        }
    }

}
