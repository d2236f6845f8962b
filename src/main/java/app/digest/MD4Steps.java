package app.digest;

/**
 * Round step helpers: add the three inputs and rotate the sum left by k bits.
 */
public final class MD4Steps {

    /**
     * The sum wraps modulo 2^32 before it is rotated left by k bits.
     */
    public static int roundStep(int a, int b, int c, MD4Digest t, int k){
        return t.rotateLeft(a+b+c,k);
    }

    public static int roundStepAdd(int a, int b, int c, MD4Digest t, int k, int buf){
        return t.rotateLeft(a+b+c,k) + buf;
    }

}
