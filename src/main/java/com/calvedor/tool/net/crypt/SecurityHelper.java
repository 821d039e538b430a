/*
 * Provides the same encrypt-then-compress and decompress-then-decrypt steps as the Retrofit
 * converters, as static helpers for callers handling raw JSON strings and byte arrays.
 */
package com.calvedor.tool.net.crypt;

import com.don.aescrypt.CryptTools;
import com.calvedor.tool.util.Zlog;

public class SecurityHelper {


    /**
     * Logs the plain JSON, encodes it as UTF-8, then encrypts and compresses it. Encoding and
     * encryption exceptions are logged only.
     */
    public static final byte[] dealRequestData(String json) {
        Zlog.e("CalveDor", " SecurityHelper dealRequestData requestJson : " + json);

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

        Zlog.e("CalveDor", " SecurityHelper dealRequestData encrypt data : " + src);

        return AweGzipUtils.compress(src);
    }

    /**
     * Unlike the response converter, this throws the unchecked IllegalStateException when
     * decryption fails.
     */
    public static final String dealResponseData(byte[] data) {

        //  data 解压缩
        byte[] temp = AweGzipUtils.decompress(data);

        byte[] src = null;
        try {
            // data 解密
            src = CryptTools.decrypt(temp);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("response cannot be decrypted", e);
        }

        String result = new String(src);
        // Keeps text up to and including the last '}'. If there is no '}', lastIndexOf gives -1
        // and the result is an empty string.
        result = result.substring(0, result.lastIndexOf("}") + 1);
        return result;
    }
}
