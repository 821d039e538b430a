/*
 * Gzips and un-gzips whole byte arrays in memory, returning null instead of throwing when the
 * stream fails.
 */
package com.calvedor.tool.net.crypt;

import com.calvedor.tool.util.Zlog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip helpers for the request and response pipelines. A failure is logged and gives null.
 */
public class AweGzipUtils {

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before toByteArray, and closing writes the
        // gzip trailer. Reading out earlier would give a truncated stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            Zlog.e("CalveDor", " AweGzipUtils compress IOException : " + e);
            return null;
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Input that is not gzip, or is cut short, throws an IOException here and so yields null
        // rather than partial data.
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Zlog.e("CalveDor", " AweGzipUtils decompress IOException : " + e);
            return null;
        }
        return out.toByteArray();
    }
}
