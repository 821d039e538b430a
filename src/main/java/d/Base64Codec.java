/*
 * Encodes bytes to standard Base64 through one shared encoder instance.
 */
package d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Codec {


    private static final Base64Encoder ENCODER = new StandardBase64Encoder();


    public static byte[] encode(byte[] data) {
        // Exact output size, 4 characters per started 3-byte group, e.g. 5 bytes give (5 + 2) / 3
        // * 4 = 8.
        int len = (data.length + 2) / 3 * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(len);
        try {
            ENCODER.encode(data, 0, data.length, out);
        }
        catch (IOException exx) {
            // Rethrows the stream's checked IOException as an unchecked one.
            throw new RuntimeException("exception encoding base64 string: " + exx);
        }
        return out.toByteArray();
    }

}
