/*
 * Registers AES-GCM under its transformation name in a static map of factories; each factory call
 * produces a new JceGcmCipher that wraps its own JCE Cipher. Callers call init with a mode, raw
 * key bytes and GCM parameters, add associated data, stream data through update, and finish with
 * doFinal. Setup errors become IllegalArgumentException, and failures in the final step become
 * CryptoException.
 */
package app.provider;

import app.crypto.CipherSession;
import app.crypto.CryptoException;
import app.crypto.GcmCipher;

import app.factory.Factory;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The authenticated ciphers by name, made by JCE.
 */
public class AeadCiphers
{
    /**
     * A mutable static map filled once in the static block; get returns null for a name that is
     * not in it.
     */
    public static final HashMap<String, Factory<GcmCipher>> FACTORIES = new HashMap<>();

    static
    {
        FACTORIES.put("AES/GCM/NoPadding", JceGcmCipher::new);
    }

    public static class JceGcmCipher implements GcmCipher
    {
        public final Cipher cipher;

        public JceGcmCipher()
        {
            try
            {
                // Each instance gets its own Cipher, because a JCE Cipher holds state between
                // calls.
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
            }
            catch (GeneralSecurityException e)
            {
                throw new IllegalArgumentException("Unknown AEADCipher AES/GCM/NoPadding", e);
            }
        }

        @Override
        public void init(CipherSession.CipherMode mode, byte[] keyBytes, GCMParameterSpec gcmParameterSpec)
        {
            try
            {
                // The key length selects AES-128, 192 or 256; any other length fails here and
                // surfaces as IllegalArgumentException.
                cipher.init(mode == CipherSession.CipherMode.ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                        new SecretKeySpec(keyBytes, "AES"), gcmParameterSpec);
            }
            catch (GeneralSecurityException e)
            {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void updateAad(byte[] aad, int offset, int len)
        {
            // JCE requires associated data to come before any update call; adding it later throws
            // IllegalStateException.
            cipher.updateAAD(aad, offset, len);
        }

        @Override
        public byte[] update(byte[] data, int offset, int len)
        {
            // May return null or fewer bytes than were given while the cipher holds input back for
            // the final step.
            return cipher.update(data, offset, len);
        }

        // A tag that does not match fails here on decryption.
        @Override
        public byte[] doFinal(byte[] data, int offset, int len) throws CryptoException
        {
            try
            {
                return cipher.doFinal(data, offset, len);
            }
            catch (GeneralSecurityException e)
            {
                throw new CryptoException(e);
            }
        }
    }
}
