/*
 * Registers one key derivation function by name in a static factory map; each factory call gives a
 * CounterKdf with a fresh HMAC-SHA256 generator. In init, the caller's CounterDerivationParameters
 * are copied into Bouncy Castle's KDFCounterParameters. init must run before generateBytes.
 */
package app.provider;

import app.crypto.CryptoFilter;

import app.factory.Factory;

import com.hierynomus.security.jce.derivationfunction.CounterDerivationParameters;

import java.util.HashMap;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.KDFCounterBytesGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KDFCounterParameters;

/**
 * The key derivation functions by name, made by Bouncy Castle.
 */
public class DerivationFunctions
{
    public static final HashMap<String, Factory<CryptoFilter>> FACTORIES = new HashMap<>();

    static
    {
        FACTORIES.put("KDF/Counter/HMACSHA256", CounterKdf::new);
    }

    /**
     * NIST SP 800-108 counter mode with HMAC-SHA256: init takes the key and fixed input,
     * generateBytes fills output with derived bytes.
     */
    public static class CounterKdf implements CryptoFilter
    {
        public final KDFCounterBytesGenerator generator = new KDFCounterBytesGenerator(new HMac(new SHA256Digest()));

        @Override
        public void init(CounterDerivationParameters params)
        {
            // The seed is the key, the fixed suffix comes after the counter, and the counter
            // length is given in bits.
            generator.init(new KDFCounterParameters(params.getSeed(), params.getFixedCounterSuffix(), params.getCounterLength()));
        }

        @Override
        public int generateBytes(byte[] output, int offset, int len)
        {
            // Returns the number of bytes written into output starting at offset, which is len.
            return generator.generateBytes(output, offset, len);
        }
    }
}
