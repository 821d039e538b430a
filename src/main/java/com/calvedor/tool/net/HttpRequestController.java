/*
 * Runs HTTP requests through the OkHttpClientManager singleton and turns every outcome into one
 * call on an InterfaceOnResponse listener. Each public request method records a tag of HTTP method
 * plus path, then hands the manager a ResultCallback whose three branches route a transport error
 * to error, a non-success HTTP status to httpCodeError, and a parsed BaseResponseBean to response,
 * posting through mHandler when one was given. response checks that the weakly held Context is
 * still usable, checks the bean's own code, and decodes its data into the caller's class as an
 * object or a list. The recorded tags let cancelSelf pass this controller's tags to the manager
 * for cancellation.
 */
package com.calvedor.tool.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.calvedor.tool.mgr.MyLocationManager;
import com.calvedor.tool.model.BaseResponseBean;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.JsonUtil;
import com.calvedor.tool.util.Zlog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

public class HttpRequestController {
    /**
     * Weak, so this controller does not keep the Context reachable; once it is collected,
     * checkContext returns false and replies become onFailed with code -1.
     */
    private final WeakReference<Context> wRefContext;
    /**
     * Entries are the method name joined to the path, e.g. POST with "/user/info" gives
     * "POST/user/info"; cacheTag keeps one copy of each, and nothing in this class ever clears the
     * list.
     */
    private final List<String> tagCache = new ArrayList<>();
    /**
     * Set only by the second constructor; when present, callbacks are posted to it rather than run
     * on the thread that invoked the callback, except in getAsyn, which never uses it.
     */
    private Handler mHandler;


    public HttpRequestController(Context context) {

        wRefContext = new WeakReference<>(context);
    }



    public HttpRequestController(Context context, Handler handler) {

        // Delegates so the weak Context reference is set the same way as with the one-argument
        // constructor.
        this(context);
        mHandler = handler;
    }





    /**
     * False when the Context was collected or is an Activity that ContextUtil reports as
     * destroyed; any other live Context, such as an Application, counts as valid.
     */
    private boolean checkContext() {
        Context context = wRefContext.get();
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !ContextUtil.isUiDestroyed(activity);
        }
        return true;
    }





    /**
     * Produces exactly one listener call, checked in this order: no listener means nothing
     * happens; a dead Context or null bean gives onFailed with -1; a bean code other than
     * HttpCode.SUCCESS gives onFailed with that code; success decodes the data. Code -1 marks
     * failures found on the client side.
     */
    private void response(int responseCode, BaseResponseBean response, InterfaceOnResponse onResponse, String path, boolean isArray, Class clazz) {
        // A caller may pass no listener; the reply then has nowhere to go.
        if (onResponse == null) {
            return;
        }
        // Everything below sits in the try so that a JSON or decoding error reaches the listener
        // as onFailed instead of propagating out of the callback or handler message.
        try {
            if (!checkContext()) {
                onResponse.onFailed(path, -1, "invalid context : " + wRefContext.get());
                return;
            }

            if (response == null) {
                onResponse.onFailed(path, -1, "response == null, please try again later");
                return;
            }

            int code = response.getCode();
            if (code == HttpCode.SUCCESS) {
                Object data = response.getData();
                if (data == null) {
                    onResponse.onSuccess(null, path);
                    return;
                }

                // getData returns a plain Object, so it is serialized back to a JSON string with
                // Gson and then decoded again into clazz by JsonUtil.
                String json = new Gson().toJson(response.getData());
                if (TextUtils.isEmpty(json)) {
                    onResponse.onSuccess(null, path);
                    return;
                }


                // Without a target class the raw JSON string itself is passed to onSuccess, so
                // such listeners receive a String.
                if (clazz == null) {
                    onResponse.onSuccess(json, path);
                    return;
                }


                if (isArray) {
                    // The JSONArray constructor throws when the JSON is not an array, for example
                    // an object like {"id":1}, and the catch turns that into onFailed with -1.
                    JSONArray array = new JSONArray(json);
                    // An empty array "[]" is delivered as onSuccess(null), not as an empty list,
                    // so listeners must handle null.
                    if (array.length() > 0) {
                        List list = JsonUtil.fromJsonList(json, clazz);
                        onResponse.onSuccess(list, path);
                    } else {
                        onResponse.onSuccess(null, path);
                    }
                } else {
                    Object obj = JsonUtil.fromJsonObj(json, clazz);
                    onResponse.onSuccess(obj, path);
                }
            } else {
                // The message prefers getMessage, then getMsg, then an empty string; e.g. message
                // empty and msg "token expired" gives onFailed(path, code, "token expired").
                String msg;
                if (!TextUtils.isEmpty(response.getMessage())) {
                    msg = response.getMessage();
                } else {
                    msg = !TextUtils.isEmpty(response.getMsg()) ? response.getMsg() : "";
                }
                onResponse.onFailed(path, code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) Zlog.e("http_respons", msg);
            // The exception text is prefixed with "Exception : ", letting listeners tell it from
            // server messages, which share the -1 code only with local failures.
            onResponse.onFailed(path, -1, "Exception : " + e.toString());
        }
    }

    /**
     * Transport failure path; when the Context is no longer valid, the listener gets "invalid
     * context" instead of the exception text, both with code -1.
     */
    private void error(Exception e, InterfaceOnResponse onResponse, String path) {
         Zlog.e("CalveDor", "http_respons  error : " + e.toString() + " ==> url : " + path);
        if (!checkContext()) {
            if (onResponse != null) {
                onResponse.onFailed(path, -1, "invalid context : " + wRefContext.get());
            }
            return;
        }
        if (onResponse != null) {
            onResponse.onFailed(path, -1, e.toString());
        }
    }

    /**
     * An HTTP status other than success reaches the listener as onFailed with that status and the
     * body as the message.
     */
    private void httpCodeError(int code, String responseBody, InterfaceOnResponse onResponse, String path) {
         // The listener receives the HTTP status itself as errorCode, e.g. 500 with the raw body;
         // no context check is made on this path, unlike error and response.
         Zlog.e("http_respons", "httpCodeError  httpCode : " + code + "  responseBody : " + responseBody + "  url : " + path);
        if (onResponse != null) {
            onResponse.onFailed(path, code, responseBody);
        }
    }


    /**
     * Removing before adding keeps one entry per tag and moves a repeated tag to the end; both
     * contains and remove scan the list linearly.
     */
    private void cacheTag(HttpMethod method, String path) {
        String tag = method.name() + path;
        if (tagCache.contains(tag)) {
            tagCache.remove(tag);
        }
        tagCache.add(tag);
    }


    /**
     * Upload variant taking a key and value for the file; a dead Context fails synchronously,
     * before any tag is recorded or request sent.
     */
    public void postFileAsyn(InterfaceOnResponse onResponse, String path, HashMap<String, String> param, String urlKey, String urlValue, boolean isArray, Class clazz) {

         Zlog.e("HttpRequestController", "---response--->" + path);
        if (!checkContext()) {
            if (onResponse != null) {
                onResponse.onFailed(path, -1, "invalid context : " + wRefContext.get());
            }
            return;
        }
        cacheTag(HttpMethod.POST, path);
        // The same callback shape is used by every request method: each branch either posts its
        // handling to mHandler or runs it directly, and returns so it never runs twice.
        OkHttpClientManager.getInstance().postFileAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                if (mHandler != null) {
                    // The lambda captures onResponse and path; because it runs later on the
                    // handler's thread, the context check inside error reflects the state at that
                    // moment, not when the request failed.
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {

                if (mHandler != null) {
                    // response is deferred as a whole, so the Context check and JSON decoding also
                    // run on the handler's thread.
                    mHandler.post(() -> response(httpCode, model, onResponse, path, isArray, clazz));
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, param, urlKey, urlValue);
    }



    /**
     * Upload variant sending a Bitmap under the given key, with the same early Context check and
     * callback routing as the other upload.
     */
    public void postFileAsyn(InterfaceOnResponse onResponse, String path, HashMap<String, String> param, Bitmap bitmap, String key, boolean isArray, Class clazz) {

         Zlog.e("HttpRequestController", "---response--->" + path);
        if (!checkContext()) {
            if (onResponse != null) {
                onResponse.onFailed(path, -1, "invalid context : " + wRefContext.get());
            }
            return;
        }


        // The tag is recorded only after the Context check passes, so a request rejected early
        // leaves tagCache unchanged.
        cacheTag(HttpMethod.POST, path);
        OkHttpClientManager.getInstance().postFileAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                if (mHandler != null) {
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {

                if (mHandler != null) {
                    mHandler.post(() -> response(httpCode, model, onResponse, path, isArray, clazz));
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, param, bitmap, key);
    }


    /**
     * Form-style POST with string parameters; same early Context check and handler routing as the
     * uploads.
     */
    public void postAsyn(InterfaceOnResponse onResponse, String path, Map<String, String> params, boolean isArray, Class clazz) {
         Zlog.e("HttpRequestController", "------>" + path);
        if (!checkContext()) {
            if (onResponse != null) {
                onResponse.onFailed(path, -1, "invalid context : " + wRefContext.get());
            }
            return;
        }




        cacheTag(HttpMethod.POST, path);
        OkHttpClientManager.getInstance().postAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                if (mHandler != null) {
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {

                if (mHandler != null) {
                    mHandler.post(() -> response(httpCode, model, onResponse, path, isArray, clazz));
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, params);
    }

    /**
     * String-body POST; besides the Context check, it needs MyLocationManager to report VPN
     * support, otherwise it fails with -1 before recording a tag or sending anything.
     */
    public void postAsyn(InterfaceOnResponse onResponse, String path, String content, boolean isArray, Class clazz) {
         Zlog.e("HttpRequestController", "------>" + path);
        if (!checkContext()) {
            if (onResponse != null) {
                onResponse.onFailed(path, -1, "invalid context : " + wRefContext.get());
            }
            return;
        }



        if (!MyLocationManager.getInstance().isVpnSupport()) {
            if (onResponse != null) {
                onResponse.onFailed(path, -1, "vpn is not support");
            }
            return;
        }




        cacheTag(HttpMethod.POST, path);
        OkHttpClientManager.getInstance().postAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                if (mHandler != null) {
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {

                if (mHandler != null) {
                    mHandler.post(() -> response(httpCode, model, onResponse, path, isArray, clazz));
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, content);


    }


    /**
     * Unlike the POST methods there is no early Context check, so the request is always sent;
     * validity is checked only when the reply arrives, in response or error.
     */
    public void putAsyn(InterfaceOnResponse onResponse, String path, String content, boolean isArray, Class clazz) {
         Zlog.e("HttpRequestController", "------>" + path);
        cacheTag(HttpMethod.PUT, path);
        OkHttpClientManager.getInstance().putAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                if (mHandler != null) {
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {
                if (mHandler != null) {
                    mHandler.post(() ->
                    {
                        // Same deferred call as in the other methods, written as a block lambda.
                        response(httpCode, model, onResponse, path, isArray, clazz);
                    });
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, content);
    }


    /**
     * PUT with string parameters; like the string-body PUT it has no early Context check and uses
     * the handler when present.
     */
    public void putAsyn(InterfaceOnResponse onResponse, String path, Map<String, String> params, boolean isArray, Class clazz) {
         Zlog.e("HttpRequestController", "------>" + path);
        cacheTag(HttpMethod.PUT, path);
        OkHttpClientManager.getInstance().putAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                if (mHandler != null) {
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {

                if (mHandler != null) {
                    mHandler.post(() -> response(httpCode, model, onResponse, path, isArray, clazz));
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, params);
    }


    /**
     * async; callbacks run on the calling thread, not through mHandler
     */
    public void getAsyn(final InterfaceOnResponse onResponse, String path, final Map<String, String> params, boolean isArray, Class clazz) {
        // No early Context check and no handler use, so the tag is recorded and the request always
        // sent; validity is judged only in response or error.
        cacheTag(HttpMethod.GET, path);
        OkHttpClientManager.getInstance().getAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                httpCodeError(httpCode, responseBody, onResponse, path);
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {
                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, params);
    }


    /**
     * GET whose parameters are Object values, handed unchanged to getAsynParamsObject; unlike
     * getAsyn it does route callbacks through mHandler.
     */
    public void getAsynParamsObject(final InterfaceOnResponse onResponse, String path, final Map<String, Object> params, boolean isArray, Class clazz) {

        cacheTag(HttpMethod.GET, path);

        OkHttpClientManager.getInstance().getAsynParamsObject(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {

                if (mHandler != null) {
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }

                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {

                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {


                if (mHandler != null) {
                    mHandler.post(() -> response(httpCode, model, onResponse, path, isArray, clazz));
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, params);
    }


    /**
     * DELETE with a string body; as with PUT and GET, the Context is only checked when the reply
     * is handled.
     */
    public void deleteAsyn(InterfaceOnResponse onResponse, String path, String content, boolean isArray, Class clazz) {
         Zlog.e("HttpRequestController", "deleteAsyn------>" + path);
        cacheTag(HttpMethod.DELETE, path);
        OkHttpClientManager.getInstance().deleteAsyn(path, new OkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Call call, final Exception e) {
                if (mHandler != null) {
                    mHandler.post(() -> error(e, onResponse, path));
                    return;
                }
                error(e, onResponse, path);
            }

            @Override
            public void onHttpCodeError(final int httpCode, final String responseBody) {
                if (mHandler != null) {
                    mHandler.post(() -> httpCodeError(httpCode, responseBody, onResponse, path));
                } else {
                    httpCodeError(httpCode, responseBody, onResponse, path);
                }
            }

            @Override
            public void onResponse(final int httpCode, final BaseResponseBean model) {

                if (mHandler != null) {
                    mHandler.post(() -> response(httpCode, model, onResponse, path, isArray, clazz));
                    return;
                }

                response(httpCode, model, onResponse, path, isArray, clazz);
            }
        }, content);


    }


    /**
     * A null tag is ignored; any other value, string or not, is passed unchanged to the manager.
     */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        OkHttpClientManager.getInstance().cancelTag(tag);
    }


    /**
     * Cancels by each recorded tag; entries stay in tagCache afterwards, so a second call passes
     * the same tags again, including those of requests that already finished.
     */
    public void cancelSelf() {
        if (tagCache.isEmpty()) return;
        for (String tag : tagCache) {
            cancelTag(tag);
        }
    }


    /**
     * Acts on the shared singleton, so it reaches requests started by every controller, not only
     * this one.
     */
    public void cancelAll() {
        OkHttpClientManager.getInstance().cancelAll();
    }


    /**
     * Forwards to the singleton as well, so its effect is not limited to this controller.
     */
    public void evictAllPools() {
        OkHttpClientManager.getInstance().evictAllPools();
    }
}
