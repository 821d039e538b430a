/*
 * Serializes a request object to JSON with its Gson TypeAdapter, encodes it as UTF-8, runs the
 * bytes through CryptTools.encrypt and then AweGzipUtils.compress, and wraps the result as an
 * OkHttp body for Retrofit. Encoding and encryption exceptions are logged, not rethrown.
 */
package com.calvedor.tool.net.crypt;

import com.don.aescrypt.CryptTools;
import com.calvedor.tool.util.Zlog;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Convert an object to a json string, encrypt it, then gzip the result.
 * object -> json string -> encrypt -> compress.
 */
public class MyGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String json = adapter.toJson(value);
        // Starts as an empty array so the encrypt step still gets an array if UTF-8 encoding
        // throws.
        byte[] temp = new byte[0];
        try {
            temp = json.getBytes("utf-8");
        } catch (Exception e) {
            Zlog.e("CalveDor", e.toString());
        }
        byte[] src = null;
        try {
            src = CryptTools.encrypt(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Compression runs after encryption, so the receiver must decompress before decrypting,
        // the order MyGsonResponseBodyConverter uses.
        byte[] data = AweGzipUtils.compress(src);

        Zlog.e("CalveDor", " request 中传递的 json 数据：" + value.toString());
        Zlog.e("CalveDor", " 加密后的字节数组：" + src.toString());

        // The body holds the compressed ciphertext, although its declared media type is JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
    }
}
