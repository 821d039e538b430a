/*
 * Wraps Gson to turn JSON strings or streams into objects or lists, and to turn objects or maps
 * back into JSON. It also fills plain beans from maps by calling their setters through reflection.
 * The two single-object readers log failures and return null, while the list reader lets parse
 * errors propagate to the caller.
 */
package com.calvedor.tool.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    public static <T> T fromJsonObj(String response, Class<T> cl) {
        T data = null;
        try {
            data = new Gson().fromJson(response, cl);
        } catch (Exception e) {
            Log.e("CalveDor", " JsonUtil String fromJsonObj Exception: " + e.getMessage());
        }
        return data;
    }

    public static <T> T fromJsonObj(InputStream response, Class<T> cl) {
        T data = null;
        try {
            // The reader is not closed here, so closing the stream stays with the caller.
            data = new Gson().fromJson(new InputStreamReader(response), cl);
        } catch (Exception e) {
            Log.e("CalveDor", " JsonUtil InputStream fromJsonObj Exception: " + e.getMessage());
        }
        return data;
    }

    public static <T> ArrayList<T> fromJsonList(String response, Class<T> cl) {
        ArrayList<T> data = new ArrayList<>();
        // Null, empty or the text null in any case returns null rather than an empty list. Any
        // other input must be a JSON array, or getAsJsonArray throws.
        if (response == null || "".equalsIgnoreCase(response) || "null".equalsIgnoreCase(response))
            return null;
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(response).getAsJsonArray();
        for (JsonElement jsonElement : array) {
            T t = gson.fromJson(jsonElement, cl);
            data.add(t);
        }
        return data;
    }

    public static String javaToJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static String javaToJson(Object object, GsonBuilder gsonBuilder) {
        Gson gson = gsonBuilder.create();
        return gson.toJson(object);
    }

    public static String MapToJson(Map<String, Object> map) {
        Gson gson = new Gson();
        return gson.toJson(map, Map.class);
    }

    public static String StringMapToJson(Map<String, String> map) {
        Gson gson = new Gson();
        return gson.toJson(map, Map.class);
    }

    public static <T> List<T> toJavaBean(Class<T> obj, List<HashMap<String, Object>> mapList) {
        List<T> list = new ArrayList<>();
        // 遍历list
        for (Map<String, Object> param : mapList) {
            list.add(toJavaBean(obj, param));
        }
        return list;
    }

    public static <T> T toJavaBean(Class<T> obj, Map<String, Object> params) {
        T bean = null;
        // getDeclaredMethods finds only setters declared on this class itself, not inherited ones.
        Method[] methods = obj.getDeclaredMethods();

        try {
            // If instantiation fails, the exception is printed and bean stays null. The first
            // setter invoke then throws, so the method returns null.
            bean = obj.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        for (Method method : methods) {
            try {
                if (method.getName().startsWith("set")) {
                    String field = method.getName();
                    // The property key comes from dropping "set" and lowercasing the next letter,
                    // so setUserName reads the map key userName. A method named just "set" makes
                    // charAt throw, which returns null.
                    field = field.substring(field.indexOf("set") + 3);
                    field = (field.toLowerCase().charAt(0)) + field.substring(1);
                    method.invoke(bean, params.get(field));
                }
            } catch (Exception e) {
                // One failing setter, such as a missing key passed as null to a primitive
                // parameter or a value of the wrong type, discards the whole bean.
                return null;
            }
        }
        return bean;
    }

}
