package d;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the Base64 form of in[off, off + len) to out and returns the number of chars written,
 * including padding.
 */
public interface Base64Encoder {

    /**
     * Takes the input byte sequence and converts it into a Base64 encoded representation that is then sent out to the
     * output stream provided.
     * 
     * @param in
     * @param out
     * @return the number of encoded characters actually transformed.
     * @throws IOException when writing to the output stream.
     */
    public int encode(byte[] in, int off, int len, OutputStream out) throws IOException;

}
