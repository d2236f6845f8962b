package app.digest;

import app.crypto.Digest;
import copy.Copyable;

/**
 * Collects input into 4-byte words and hands each full word to readWord; byteCount totals all
 * bytes for the final length.
 */
public abstract class BlockDigest implements  Digest, Copyable {

    public final byte[] buffer = new byte[4];
    public int bufferOffset=0;
    public long byteCount;

    public BlockDigest() {
    }

    public BlockDigest(BlockDigest t) {
        copyFrom(t);
    }

    @Override
    public void update(byte[] in, int inOff, int length) {
        int i = 0;
        // A negative length is treated as zero, so nothing is read or counted.
        length = Math.max(0, length);
        // Finish a partly filled word first, stopping as soon as it is complete.
        if (bufferOffset != 0) {
            while (i < length) {

                buffer[bufferOffset++] = in[i++ + inOff];
                if (bufferOffset == 4) {
                    readWord(buffer, 0);
                    bufferOffset = 0;
                    break;
                }
            }
        }
        // Round the remaining bytes down to whole words: length 10 with i at 1 leaves 9, so limit
        // is 9 and two words are read straight from in.
        int limit = ((length - i) & ~(4 - 1)) + i;
        while (i < limit) {
            readWord(in, i + inOff);
            i += 4;
        }
        // The 0 to 3 leftover bytes wait in buffer for the next call.
        while (i < length) {
            buffer[bufferOffset++] = in[i++ + inOff];
        }
        byteCount += length;
    }

    @Override
    public void update(byte in) {
        buffer[bufferOffset++] = in;
        if (bufferOffset == buffer.length) {
            readWord(buffer, 0);
            bufferOffset = 0;
        }
        byteCount++;
    }


    @Override
    public void reset() {
        byteCount = 0;
        bufferOffset = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    @Override
    public int getByteLength() {
        return 64; //For md4 digest
    }

    public void copyFrom(BlockDigest t) {
        System.arraycopy(t.buffer, 0, buffer, 0, t.buffer.length);
        bufferOffset = t.bufferOffset;
        byteCount = t.byteCount;
    }

    /**
     * Appends the 0x80 padding byte and zero bytes until the word buffer is empty,
     * writes the message bit length and transforms the final block.
     */
    public void padAndFinish() {
        // Bytes to bits, e.g. 5 bytes give 40; taken before padding because update(b) below also
        // raises byteCount.
        long bitLength = byteCount << 3;
        byte b = (byte) (1 << 7); // padding marker 0x80

        // 0x80 is always written, then zeros until the word completes; with one byte pending, 0x80
        // and two zeros fill it.
        do {
            update(b);
            b = 0;
        } while (bufferOffset != 0);
        setLength(bitLength); //Last 8 bytes (64 bits)
        transform();
    }

    /**
     * Performs a transformation on the current internal state with the block already filled into X.
     */
    public abstract void transform();

    /**
     * Writes the message length in bits into the last two words of the block.
     */
    public abstract void setLength(long bitLength);

    /**
     * Reads the word at [offset] from [in] to [X]
     */
    public abstract void readWord(byte[] in, int offset);

}
