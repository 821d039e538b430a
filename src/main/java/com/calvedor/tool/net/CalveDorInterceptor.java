/*
 * OkHttp interceptor that reads the outgoing request body into a string, passes it through
 * SecurityHelper.dealRequestData, and sends the resulting bytes as an application/json POST body.
 */
package com.calvedor.tool.net;

import com.calvedor.tool.net.crypt.SecurityHelper;
import com.calvedor.tool.util.Zlog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Encrypts the request body and resends it as a JSON POST.
 */
public class CalveDorInterceptor implements Interceptor {

    private static final String TAG = "CalveDorInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBody requestBody = originalRequest.body();

        // The body is written into memory through an Okio sink so that its full text is available
        // before it is encrypted.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(byteArrayOutputStream));

        // A request with no body is still sent, with an empty string passed to the encryption
        // step.
        if (requestBody != null) {
            requestBody.writeTo(bufferedSink);  //拿到带有json字符串的字节流
            bufferedSink.flush();
        }

        // Decodes with the platform default charset.
        String jsonBody = byteArrayOutputStream.toString();
        byte[] encryptedData = SecurityHelper.dealRequestData(jsonBody);

        requestBody = FormBody.create(MediaType.parse("application/json"), encryptedData);

        // Replaces the original method with POST, so GET, PUT or DELETE requests passing through
        // also go out as POST.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .post(requestBody);
        Request builtRequest = requestBuilder.build();

        // Logs the plain body, not the encrypted one.
        Zlog.e(TAG, "--> intercept " + " jsonBody : " + jsonBody);
        return chain.proceed(builtRequest);
    }
}
