// Stand-in for a shrunk key-derivation parameters type: the key (seed), the fixed input that follows
// the counter, and the counter size in bits.
package params;

public class ByteOutput {
    public final byte[] seed;
    public final byte[] fixedSuffix;
    public final int counterBits;

    public ByteOutput(byte[] seed, byte[] fixedSuffix, int counterBits) {
        this.seed = seed;
        this.fixedSuffix = fixedSuffix;
        this.counterBits = counterBits;
    }
}
