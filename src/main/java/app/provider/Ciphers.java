/*
 * Registers DES in ECB mode without padding, and RC4, under their transformation names; each
 * factory call builds a new JceCipher with its own JCE Cipher. A session is set up with a mode and
 * raw key, fed through process, which writes into the caller's output array, and closed with
 * doFinal. Errors during lookup, init and process surface as IllegalArgumentException, while
 * doFinal alone raises CryptoException.
 */
package app.provider;

import app.crypto.CipherSession;
import app.crypto.CryptoException;

import app.factory.Factory;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The block and stream ciphers by name, each made by JCE.
 */
public class Ciphers
{
    public static final HashMap<String, Factory<CipherSession>> FACTORIES = new HashMap<>();

    static
    {
        FACTORIES.put("DES/ECB/NoPadding", () -> new JceCipher("DES/ECB/NoPadding", "DES"));
        FACTORIES.put("RC4", () -> new JceCipher("RC4", "RC4"));
    }

    public static class JceCipher implements CipherSession
    {
        public final Cipher cipher;
        /**
         * The name handed to SecretKeySpec in init, for example DES or RC4.
         */
        public final String keyAlgorithm;

        public JceCipher(String transformation, String keyAlgorithm)
        {
            try
            {
                this.cipher = Cipher.getInstance(transformation);
            }
            catch (GeneralSecurityException e)
            {
                throw new IllegalArgumentException("Unknown Cipher " + transformation, e);
            }
            this.keyAlgorithm = keyAlgorithm;
        }

        @Override
        public void init(CipherMode mode, byte[] keyBytes)
        {
            try
            {
                // DES needs an 8-byte key; a key of the wrong length fails here and is rethrown as
                // IllegalArgumentException.
                cipher.init(mode == CipherMode.ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                        new SecretKeySpec(keyBytes, keyAlgorithm));
            }
            catch (GeneralSecurityException e)
            {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public int process(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
        {
            try
            {
                // Returns the number of bytes written. With DES and no padding, the total input
                // must add up to a multiple of 8, or doFinal later fails.
                return cipher.update(input, inputOffset, inputLength, output, outputOffset);
            }
            catch (GeneralSecurityException e)
            {
                // An output array too short for the result raises ShortBufferException, which is
                // rethrown here.
                throw new IllegalArgumentException(e);
            }
        }

        // Finishes the cipher, writing what is left into output from outputOffset.
        @Override
        public int doFinal(byte[] output, int outputOffset) throws CryptoException
        {
            try
            {
                return cipher.doFinal(output, outputOffset);
            }
            catch (GeneralSecurityException e)
            {
                throw new CryptoException(e);
            }
        }
    }
}
