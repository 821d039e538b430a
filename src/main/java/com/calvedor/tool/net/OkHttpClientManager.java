/*
 * Wraps one shared OkHttpClient that sends JSON, query-string and multipart requests without
 * blocking the caller. Each send method resolves the URL, tags the request with the method name
 * joined to the URL as passed in, and hands it to deliverResult to be enqueued. The status, the
 * decoded body or an exception then becomes one call on the ResultCallback, posted to the main
 * Handler. cancelTag, cancelAll and evictAllPools act on the same client's dispatcher and
 * connection pool.
 */
package com.calvedor.tool.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvedor.tool.net.crypt.SecurityHelper;
import com.calvedor.tool.util.JsonUtil;
import com.calvedor.tool.util.Zlog;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttpClient for the whole app. Every request passes CalveDorInterceptor (encrypt + gzip,
 * sent as POST); every answer is decoded with SecurityHelper and parsed into the callback's type.
 * Callbacks are delivered on the main thread. Each call is tagged "METHOD" + url, as
 * HttpRequestController's cacheTag names it, so cancelTag finds it.
 */
public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";

    /**
     * System property pointing the hosts below at another server, e.g. http://127.0.0.1:8765.
     * Unset, URLs are used as written.
     */
    public static final String PROPERTY_SERVER = "calvedor.server";
    /**
     * resolve redirects only URLs whose host equals one of these exactly; subdomains and other
     * hosts keep their address.
     */
    private static final String[] SERVER_HOSTS = {"api.service.example", "api.adreport.example", "ip-api.com", "flags.service.example"};
    /**
     * Relative paths (the upload calls pass "" and "/mall") resolve against the API host.
     */
    private static final String BASE_URL = "https://api.service.example";

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        // 15 s to connect, then 30 s per read or write. A timeout ends in onFailure and so in
        // onError.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new CalveDorInterceptor())
                .build();
        // Bound to the main looper, so every callback method runs on the UI thread, whichever
        // OkHttp thread got the answer.
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * The holder class, and with it the client, is initialized only on the first getInstance; JVM
     * class initialization runs once even when threads race.
     */
    private static class SingletonHolder {
        private static final OkHttpClientManager instance = new OkHttpClientManager();
    }

    public static OkHttpClientManager getInstance() {
        return SingletonHolder.instance;
    }

    public void postAsyn(String url, ResultCallback callback, Map<String, String> params) {
        postAsyn(url, callback, JsonUtil.StringMapToJson(params));
    }

    public void postAsyn(String url, ResultCallback callback, String content) {
        // A null content is sent as an empty body.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, content == null ? "" : content);
        deliverResult(callback, buildRequest(HttpMethod.POST, url).post(body).build());
    }

    public void putAsyn(String url, ResultCallback callback, String content) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, content == null ? "" : content);
        deliverResult(callback, buildRequest(HttpMethod.PUT, url).put(body).build());
    }

    public void putAsyn(String url, ResultCallback callback, Map<String, String> params) {
        putAsyn(url, callback, JsonUtil.StringMapToJson(params));
    }

    /**
     * The tag uses the bare url, without the query, so cancelTag("GET" + url) cancels every
     * pending GET to that path whatever its parameters.
     */
    public void getAsyn(String url, ResultCallback callback, Map<String, String> params) {
        HttpUrl.Builder urlBuilder = resolve(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        deliverResult(callback, new Request.Builder().url(urlBuilder.build())
                .tag(HttpMethod.GET.name() + url).get().build());
    }

    public void getAsynParamsObject(String url, ResultCallback callback, Map<String, Object> params) {
        HttpUrl.Builder urlBuilder = resolve(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns each value into text: 2 gives page=2, and a null value
                // gives the text "null".
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        deliverResult(callback, new Request.Builder().url(urlBuilder.build())
                .tag(HttpMethod.GET.name() + url).get().build());
    }

    public void deleteAsyn(String url, ResultCallback callback, String content) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, content == null ? "" : content);
        deliverResult(callback, buildRequest(HttpMethod.DELETE, url).delete(body).build());
    }

    /**
     * Multipart upload of the file at filePath under the form field fileKey, with params as text
     * fields.
     */
    public void postFileAsyn(String url, ResultCallback callback, Map<String, String> params, String filePath, String fileKey) {
        File file = new File(filePath);
        MultipartBody.Builder builder = multipartBuilder(params);
        // The file is read only when OkHttp writes the body on its own thread, so a missing or
        // unreadable file surfaces later as onError.
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
        deliverResult(callback, buildRequest(HttpMethod.POST, url).post(builder.build()).build());
    }

    /**
     * Multipart upload of the bitmap as a PNG under the form field key.
     */
    public void postFileAsyn(String url, ResultCallback callback, Map<String, String> params, Bitmap bitmap, String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is ignored for lossless PNG. The whole image is held in memory as bytes
        // before sending; key "avatar" gives the part file name avatar.png.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        MultipartBody.Builder builder = multipartBuilder(params);
        builder.addFormDataPart(key, key + ".png", RequestBody.create(MEDIA_TYPE_PNG, out.toByteArray()));
        deliverResult(callback, buildRequest(HttpMethod.POST, url).post(builder.build()).build());
    }

    private MultipartBody.Builder multipartBuilder(Map<String, String> params) {
        // FORM gives multipart/form-data. Text params come before the file part, in the map's
        // iteration order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * Cancels the queued and running calls whose tag equals the given one.
     */
    public void cancelTag(Object tag) {
        // The dispatcher keeps queued and running calls apart, so both lists are checked. A
        // cancelled call still reaches onError. The tag must be non-null.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        mOkHttpClient.dispatcher().cancelAll();
    }

    public void evictAllPools() {
        mOkHttpClient.connectionPool().evictAll();
    }

    private Request.Builder buildRequest(HttpMethod method, String url) {
        // The tag is built from the url as given, before resolve, so redirection by
        // PROPERTY_SERVER does not change how calls are cancelled.
        return new Request.Builder().url(resolve(url)).tag(method.name() + url);
    }

    /**
     * Resolves relative paths against BASE_URL, then moves the known hosts to the server named by
     * PROPERTY_SERVER when it is set, keeping path and query. CountryUtil's flag URLs pass here too.
     */
    public static HttpUrl resolve(String url) {
        HttpUrl httpUrl = HttpUrl.get(BASE_URL).resolve(url == null ? "" : url);
        // The property is read on every call, so setting or clearing it affects the next request
        // without rebuilding the client.
        String server = System.getProperty(PROPERTY_SERVER);
        if (httpUrl == null || TextUtils.isEmpty(server)) {
            return httpUrl;
        }
        for (String host : SERVER_HOSTS) {
            if (host.equals(httpUrl.host())) {
                HttpUrl target = HttpUrl.get(server);
                return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            }
        }
        return httpUrl;
    }

    private void deliverResult(final ResultCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedCallback(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int httpCode = response.code();
                    // The whole body is read into memory, since both the error text and the
                    // decoder need it.
                    byte[] bytes = response.body().bytes();
                    // A non-2xx status skips decoding: the raw body, read in the platform charset,
                    // goes to onHttpCodeError.
                    if (!response.isSuccessful()) {
                        String body = new String(bytes);
                        mDelivery.post(() -> callback.onHttpCodeError(httpCode, body));
                        return;
                    }
                    // Any exception from decoding or from Gson lands in the catch and becomes
                    // onError.
                    String json = SecurityHelper.dealResponseData(bytes);
                    Zlog.e(TAG, "<-- " + call.request().url() + " json : " + json);
                    // mType picks the result class, so a ResultCallback<BaseResponseBean> gets a
                    // BaseResponseBean.
                    Object result = mGson.fromJson(json, callback.mType);
                    mDelivery.post(() -> callback.onResponse(httpCode, result));
                } catch (Exception e) {
                    sendFailedCallback(call, e, callback);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for error codes.
                    response.close();
                }
            }
        });
    }

    private void sendFailedCallback(final Call call, final Exception e, final ResultCallback callback) {
        mDelivery.post(() -> callback.onError(call, e));
    }

    /**
     * The answer type is taken from the subclass's type argument, e.g. BaseResponseBean.
     */
    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // The type is captured once, from the concrete subclass's declaration, so a callback
            // must be a subclass that states its type argument.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType)) {
                // A subclass without a type argument gets Object, and Gson then builds untyped
                // maps, lists, strings and numbers.
                return Object.class;
            }
            // canonicalize converts the reflected type into Gson's own Type form, keeping nested
            // arguments such as List<FileResultBeanInfo>.
            return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }

        public abstract void onError(Call call, Exception e);

        public abstract void onHttpCodeError(int httpCode, String responseBody);

        public abstract void onResponse(int httpCode, T response);
    }
}
