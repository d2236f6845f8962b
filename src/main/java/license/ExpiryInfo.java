/*
 * Carries a message, a day count, a random source and a fixed magic value between steps; the
 * Random is seeded from the current time when the object is built.
 */
package license;

import java.util.Random;

/**
 * What the Start button found out about the expiry date, handed between ActionHandler messages.
 */
public class ExpiryInfo {
    public String message;
    public int days;
    public Random random;
    public final String magic;

    public ExpiryInfo(String magic) {
        this.magic = magic;
        random = new Random(System.currentTimeMillis());
    }
}
