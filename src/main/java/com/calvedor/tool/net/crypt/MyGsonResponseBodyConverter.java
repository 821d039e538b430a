/*
 * Reverses the request pipeline for Retrofit responses. It reads the whole body, decompresses it,
 * and decrypts it with CryptTools. It then cuts the text after the last closing brace and parses
 * the rest with the TypeAdapter. A decryption failure becomes an IOException, which Retrofit
 * reports as a failed call.
 */
package com.calvedor.tool.net.crypt;

import com.don.aescrypt.CryptTools;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // value.bytes() loads the entire body into memory before decompression.
        byte[] data = AweGzipUtils.decompress(value.bytes());
        byte[] dst = null;
        try {
            dst = CryptTools.decrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("response cannot be decrypted", e);
        }

        // Decodes with the platform default charset, not an explicit UTF-8.
        String jsonData = new String(dst);
        // drop anything after the last closing brace
        jsonData = jsonData.substring(0, jsonData.lastIndexOf("}") + 1);

        // If there is no '}', lastIndexOf returns -1 and the text becomes empty. For example, a
        // 9-character text with '}' at index 6 is cut to its first 7 characters.
        Reader reader = new StringReader(jsonData);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Both readers are closed even when parsing throws.
            reader.close();
            jsonReader.close();
        }
    }
}
