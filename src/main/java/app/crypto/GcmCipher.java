/*
 * GCM cipher contract: init with key and GCMParameterSpec, supply AAD, pass data through update,
 * then finish with doFinal.
 */
package app.crypto;

import javax.crypto.spec.GCMParameterSpec;

public interface GcmCipher {
    void init(CipherSession.CipherMode mode, byte[] keyBytes, GCMParameterSpec gcmParameterSpec);

    void updateAad(byte[] aad, int offset, int len);

    byte[] update(byte[] data, int offset, int len);

    byte[] doFinal(byte[] data, int offset, int len) throws CryptoException;
}
