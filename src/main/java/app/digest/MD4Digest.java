/*
 * Computes the MD4 hash: bytes fed through the inherited update methods are packed four at a time
 * by readWord into the 16-word block X, and each full block runs transform, which mixes it into
 * the state words H1 to H4 over three rounds of 16 steps. doFinal has the base class pad the
 * message, then setLength puts the bit count in the last two words and the final block is
 * transformed before H1 to H4 are written out as 16 bytes. After doFinal the object is reset for
 * reuse.
 */
package app.digest;

import copy.Copyable;

public class MD4Digest extends BlockDigest {
    /**
     * Chaining state: reset loads the standard MD4 start values, transform adds each block's
     * result, and doFinal emits them in order H1 to H4.
     */
    public int H1, H2, H3, H4;        // IV's

    /**
     * X holds the little-endian words of the block being filled and xOff is the next free slot;
     * both are cleared after every transform and on reset, so words that padding skips over are
     * already zero.
     */
    public int[] X = new int[16];
    public int xOff;

    public MD4Digest() {
        reset();
    }

    /**
     * super(t) copies the byte buffer and count, and copyState then adds H, X and xOff, so copy()
     * returns a snapshot that can continue hashing independently.
     */
    public MD4Digest(MD4Digest t) {
        super(t);
        copyState(t);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        // Must come before the writes, since the last transforms update H1 to H4.
        padAndFinish();
        writeWord(H1, out, outOff + 0);
        writeWord(H2, out, outOff + 4);
        writeWord(H3, out, outOff + 8);
        writeWord(H4, out, outOff + 12);
        reset();    //We're done, but we will reset the digest for the next time we use it
        return 16;  //(16 bytes = 128-bits)
    }


    @Override
    public void reset() {
        super.reset();
        H1 = 0x67452301;
        H2 = 0xefcdab89;
        H3 = 0x98badcfe;
        H4 = 0x10325476;
        xOff = 0;
        for (int i = 0; i != X.length; i++) {
            X[i] = 0;
        }
    }

    @Override
    public Copyable copy() {
        return new MD4Digest(this);
    }

    /**
     * The argument must be an MD4Digest or the cast throws ClassCastException; all of this
     * object's state is overwritten.
     */
    @Override
    public void restore(Copyable t) {
        copyState((MD4Digest) t);
    }

    @Override
    public int getDigestSize() {
        return 16;//16 bytes (128 bits) size
    }

    @Override
    public void transform() {
        // Working copies; the state words change only in the feed-forward after round 3.
        int a = H1, b = H2, c = H3, d = H4;

        // Round 1 uses function F with no constant
        // Round 2 uses function G with constant 0x5a827999
        // Round 3 uses H(X,Y,Z) = X xor Y xor Z with constant 0x6ed9eba1

        // Round 1 - F cycle, 16 times.
        a = rotateLeft(a + roundF(b, c, d) + X[0], 3);
        d = rotateLeft(d + roundF(a, b, c) + X[1], 7);
        c = rotateLeft(c + roundF(d, a, b) + X[2], 11);
        b = rotateLeft(b + roundF(c, d, a) + X[3], 19);
        a = rotateLeft(a + roundF(b, c, d) + X[4], 3);
        d = rotateLeft(d + roundF(a, b, c) + X[5], 7);
        c = rotateLeft(c + roundF(d, a, b) + X[6], 11);
        b = rotateLeft(b + roundF(c, d, a) + X[7], 19);
        a = rotateLeft(a + roundF(b, c, d) + X[8], 3);
        d = rotateLeft(d + roundF(a, b, c) + X[9], 7);
        c = rotateLeft(c + roundF(d, a, b) + X[10], 11);
        b = rotateLeft(b + roundF(c, d, a) + X[11], 19);
        a = rotateLeft(a + roundF(b, c, d) + X[12], 3);
        d = rotateLeft(d + roundF(a, b, c) + X[13], 7);
        c = rotateLeft(c + roundF(d, a, b) + X[14], 11);
        b = rotateLeft(b + roundF(c, d, a) + X[15], 19);

        // Round 2 - G cycle, 16 times.
        a = MD4Steps.roundStep((a + roundG(b, c, d)), X[0],0x5a827999, this,3);
        d = MD4Steps.roundStep((d + roundG(a, b, c)), X[4],0x5a827999, this,5);
        c = MD4Steps.roundStep((c + roundG(d, a, b)), X[8],0x5a827999, this,9);
        b = MD4Steps.roundStep((b + roundG(c, d, a)), X[12],0x5a827999, this,13);
        a = MD4Steps.roundStep((a + roundG(b, c, d)), X[1],0x5a827999, this,3);
        d = MD4Steps.roundStep((d + roundG(a, b, c)), X[5],0x5a827999, this,5);
        c = MD4Steps.roundStep((c + roundG(d, a, b)), X[9],0x5a827999, this,9);
        b = MD4Steps.roundStep((b + roundG(c, d, a)), X[13],0x5a827999, this,13);
        a = MD4Steps.roundStep((a + roundG(b, c, d)), X[2],0x5a827999, this,3);
        d = MD4Steps.roundStep((d + roundG(a, b, c)), X[6],0x5a827999, this,5);
        c = MD4Steps.roundStep((c + roundG(d, a, b)), X[10],0x5a827999, this,9);
        b = MD4Steps.roundStep((b + roundG(c, d, a)), X[14],0x5a827999, this,13);
        a = MD4Steps.roundStep((a + roundG(b, c, d)), X[3],0x5a827999, this,3);
        d = MD4Steps.roundStep((d + roundG(a, b, c)), X[7],0x5a827999, this,5);
        c = MD4Steps.roundStep((c + roundG(d, a, b)), X[11],0x5a827999, this,9);
        b = MD4Steps.roundStep((b + roundG(c, d, a)), X[15],0x5a827999, this,13);

        // Round 3 - H cycle, 16 times.
        a = MD4Steps.roundStep((a + (b ^ c ^ d)), X[0],0x6ed9eba1, this,3);
        d = MD4Steps.roundStep((d + (a ^ b ^ c)), X[8],0x6ed9eba1, this,9);
        c = MD4Steps.roundStep((c + (d ^ a ^ b)), X[4],0x6ed9eba1, this,11);
        b = MD4Steps.roundStep((b + (c ^ d ^ a)), X[12],0x6ed9eba1, this,15);
        a = MD4Steps.roundStep((a + (b ^ c ^ d)), X[2],0x6ed9eba1, this,3);
        d = MD4Steps.roundStep((d + (a ^ b ^ c)), X[10],0x6ed9eba1, this,9);
        c = MD4Steps.roundStep((c + (d ^ a ^ b)), X[6],0x6ed9eba1, this,11);
        b = MD4Steps.roundStep((b + (c ^ d ^ a)), X[14],0x6ed9eba1, this,15);
        a = MD4Steps.roundStep((a + (b ^ c ^ d)), X[1],0x6ed9eba1, this,3);
        d = MD4Steps.roundStep((d + (a ^ b ^ c)), X[9],0x6ed9eba1, this,9);
        c = MD4Steps.roundStep((c + (d ^ a ^ b)), X[5],0x6ed9eba1, this,11);
        b = MD4Steps.roundStep((b + (c ^ d ^ a)), X[13],0x6ed9eba1, this,15);
        a = MD4Steps.roundStep((a + (b ^ c ^ d)), X[3],0x6ed9eba1, this,3);
        d = MD4Steps.roundStep((d + (a ^ b ^ c)), X[11],0x6ed9eba1, this,9);
        c = MD4Steps.roundStep((c + (d ^ a ^ b)), X[7],0x6ed9eba1, this,11);
        b = MD4Steps.roundStep((b + (c ^ d ^ a)), X[15],0x6ed9eba1, this,15);


        // int addition wraps modulo 2^32, which is the addition the algorithm uses.
        H1 += a;
        H2 += b;
        H3 += c;
        H4 += d;

        // reset the offset and clean out the word buffer.
        xOff = 0;
        for (int i = 0; i != X.length; i++) {
            X[i] = 0;
        }
    }

    @Override
    public void setLength(long length) {
        // xOff of 15 means padding filled X[14], leaving no room for the 64-bit length, so this
        // block is transformed and the length goes into a fresh zeroed block. A 56-byte message
        // gives 14 words, and the 0x80 word makes xOff 15, so two blocks follow; 55 bytes gives
        // xOff 14 and one block.
        if (xOff > 14) {
            transform();
        }
        // Low 32 bits go to X[14] and high bits to X[15]; a 3-byte message gives 24 bits, so X[14]
        // is 24 and X[15] is 0.
        X[14] = (int) (0x00000000ffffffffL & length);
        X[15] = (int) (length >>> 32);
    }

    @Override
    public void readWord(byte[] in, int offset) {
        // The first byte is the lowest: bytes 01 02 03 04 become 0x04030201.
        X[xOff++] = (in[offset]  & 0xff) | ( in[offset + 1]  & 0xff) << 8
                | ( in[offset + 2]  & 0xff) << 16 | ( in[offset + 3]  & 0xff) << 24;
        if (xOff == 16) transform();
    }


    //   F(X,Y,Z) = XY v not(X) Z
    public final int roundF(int b, int c, int d) {
        // Per bit, takes c where b is 1 and d where b is 0: b 0xF0, c 0xAA, d 0x55 gives 0xA0 |
        // 0x05 = 0xA5.
        return (b & c) | (~b & d);
    }

    //   G(X,Y,Z) = XY v XZ v YZ
    public final int roundG(int b, int c, int d) {
        // Each bit is set where at least two inputs have it: b 1100, c 1010, d 0110 gives 1110.
        return (b & c) | (b & d) | (c & d);
    }

    public final void copyState(MD4Digest t) {
        copyFrom(t);
        H1 = t.H1;
        H2 = t.H2;
        H3 = t.H3;
        H4 = t.H4;
        System.arraycopy(t.X, 0, X, 0, t.X.length);
        xOff = t.xOff;
    }
    public final int rotateLeft(int value, int bits){
        // Java uses only the low 5 bits of an int shift count, so >>> -bits shifts right by
        // 32 - bits; bits 3 shifts right 29.
        return ((value) << (bits)) | ((value) >>> (-bits));
    }

    /**
     * Low byte first, so 0x67452301 is written as 01 23 45 67.
     */
    public final void writeWord(int w, byte[] out, int offset) {
        // Return the 4 bytes of the word at offset
        out[offset + 0] = (byte) w;
        out[offset + 1] = (byte) (w >>> 8);
        out[offset + 2] = (byte) (w >>> 16);
        out[offset + 3] = (byte) (w >>> 24);
    }

}
