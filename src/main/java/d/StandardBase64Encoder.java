package d;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Standard alphabet with '=' padding and no line breaks.
 */
public class StandardBase64Encoder implements Base64Encoder {

    /**
     * Translation table to convert 6 bit positive integer into a base64 character.
     */
    protected final byte[] ALPHABET =
            {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                    'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                    'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
                    'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
                    'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
                    'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
                    'w', 'x', 'y', 'z', '0', '1', '2', '3',
                    '4', '5', '6', '7', '8', '9', '+', '/'};


    /**
     * Padding character.
     */
    protected byte PAD = '=';


    /**
     * Field initializers run before this body, so decodeTable exists even though it is declared
     * below.
     */
    public StandardBase64Encoder() {
        buildDecodeTable();
    }

    /**
     * Takes the input byte sequence and converts it into a Base64 encoded representation that is then sent out to the
     * output stream provided.
     * 
     * @param in
     * @param length
     * @return the number of encoded characters actually transformed.
     * @throws IOException when writing to the output stream.
     */
    @Override
    public int encode(byte[] in, int offset, int length, OutputStream out) throws IOException {
        int i = 0, val;
        // Whole groups of three bytes go through the loop; the one or two leftover bytes are
        // handled in the switch.
        int quantumLength = length % 3;
        length -= quantumLength;
        // Each three bytes hold 24 bits, which are cut into four 6-bit alphabet indexes.
        for (i = offset; i < offset + length; i += 3) {
            val = in[i] & 0xff;
            out.write(ALPHABET[(val >>> 2) & 0x3f]);
            val <<= 8;
            val |= in[i + 1] & 0xff;
            out.write(ALPHABET[(val >>> 4) & 0x3f]);
            val <<= 8;
            val |= in[i + 2] & 0xff;
            out.write(ALPHABET[(val >>> 6) & 0x3f]);
            out.write(ALPHABET[(val) & 0x3f]);
        }
        // i is offset + length here, even when the loop never ran, so it points at the leftover
        // bytes.
        switch (quantumLength) {
            // For example, the single byte 0xFF gives indexes 63 and 48, written as "/w==".
            case 1: { // 1 input quantum, output 2 symbols and pad.
                // get first 6 bits of i from the first symbol
                val = in[i] & 0xff;
                out.write(ALPHABET[(val >>> 2) & 0x3f]);

                // shift the remaining 2 bits to the first 4 of the 6 bit
                // quantum
                out.write(ALPHABET[(val << 4) & 0x3f]);
                out.write(PAD);
                out.write(PAD);
                break;
            }
            case 2: { // 2 input quantums, output 3 symbols and pad.
                // Get first 6 bits from first byte
                val = in[i] & 0xff;
                out.write(ALPHABET[(val >>> 2) & 0x3f]);

                // Use the 2 remaining bits from the first byte, and the 4
                // higher order bits from the 2nd byte to make the next
                // sextet
                val <<= 8;
                val |= in[i + 1] & 0xff;
                out.write(ALPHABET[(val >>> 4) & 0x3f]);

                // Now use the four remaining bits from the 2nd byte to make
                // the 3rd sextet
                out.write(ALPHABET[((val << 2) & 0x3f)]);
                out.write(PAD);
                break;
            }
        }
        // Counts the padding too, so 5 input bytes return 4 + 4 = 8.
        return ((length / 3) * 4) + ((quantumLength == 0) ? 0 : 4);
    }


    protected void buildDecodeTable() {
        // build table for decoding base64 ascii to binary
        for (int i = 0; i < ALPHABET.length; i++) {
            // Indexed by character code. Every alphabet char is below 128, and codes not in the
            // alphabet stay 0.
            decodeTable[ALPHABET[i]] = (byte) i;
        }
    }


    protected final byte[] decodeTable = new byte[128];

}
