/*
 * Checks MD4Digest against the RFC 1320 vectors and checks that copy and restore carry a
 * half-finished hash forward. Every input goes in as one single-byte update, then range updates of
 * at most 7 bytes. finish then reads the 16-byte result through doFinal and turns it into hex. One
 * digest instance is reused for all vectors, so each vector only passes if doFinal leaves the
 * instance ready for the next input. The second test hashes part of a message, then continues from
 * both a copy and a restored instance.
 */
package app.digest;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MD4DigestTest {

    /**
     * Turns each byte into two lowercase hex digits. Formatter prints a negative byte in its
     * unsigned form, so (byte) 0xC0 becomes "c0", not a sign-extended "ffffffc0".
     */
    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String finish(MD4Digest d) {
        byte[] out = new byte[16];
        // The return value is the number of bytes written, which must be the full 16-byte MD4
        // digest.
        assertEquals(16, d.doFinal(out, 0));
        return hex(out);
    }

    // RFC 1320 test suite; input fed one byte, then odd-sized ranges, crossing word and block edges.
    @Test
    public void digestsRfc1320Vectors() {
        String[][] vectors = {
                {"", "31d6cfe0d16ae931b73c59d7e0c089c0"},
                {"abc", "a448017aaf21d8525fc10ae87aa6729d"},
                {"message digest", "d9130a8164549fe818874806e1c7014b"},
                {"12345678901234567890123456789012345678901234567890123456789012345678901234567890",
                        "e33b4ddc9c38f2199c3e7b164fcc0536"},
        };
        MD4Digest d = new MD4Digest();
        for (String[] v : vectors) {
            byte[] in = v[0].getBytes(StandardCharsets.US_ASCII);
            int i = 0;
            // The single-byte update runs only when there is input. The empty vector therefore
            // calls doFinal with no data at all.
            if (in.length > 0) d.update(in[i++]);
            while (i < in.length) {
                // Example for the 80-byte vector: 1 single byte, then 11 ranges of 7 (77 bytes),
                // then a last range of 2. For "abc": 1 byte, then one range of 2.
                int n = Math.min(7, in.length - i);
                d.update(in, i, n);
                i += n;
            }
            assertEquals(v[0], v[1], finish(d));   // doFinal resets for the next vector
        }
    }

    // 67 bytes: one block done, three bytes waiting in the word buffer.
    @Test
    public void copyAndRestoreContinueMidStream() {
        byte[] in = "12345678901234567890123456789012345678901234567890123456789012345678901234567890"
                .getBytes(StandardCharsets.US_ASCII);
        MD4Digest d = new MD4Digest();
        d.update(in, 0, 67);
        // The copy must take the buffered bytes with it. Feeding it the remaining 13 bytes (67 +
        // 13 = 80) must give the digest of the whole 80-byte vector.
        MD4Digest copy = (MD4Digest) d.copy();
        copy.update(in, 67, 13);
        assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536", finish(copy));

        MD4Digest fresh = new MD4Digest();
        // The stray byte must be thrown away by restore, not mixed into the restored state. If it
        // were kept, the final digest would differ.
        fresh.update((byte) 1);
        fresh.restore(d);    // d is untouched by the copy's updates
        fresh.update(in, 67, 13);
        assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536", finish(fresh));
    }
}
