/*
 * Runs known-answer and round-trip tests against the crypto factories of CommonUtils: MAC by name,
 * block cipher, AEAD cipher and key derivation. Each result is compared with fixed expected bytes
 * or with the JCE's own output, and every factory must also refuse names it doesn't know. The MAC
 * test feeds the same inputs through both named implementations, so the two must agree wherever
 * the key fits in one block.
 */
package app.crypto;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.storage.CommonUtils;
import com.hierynomus.security.jce.derivationfunction.CounterDerivationParameters;

import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    /**
     * JUnit makes a new test instance for each test method, so this factory is never shared
     * between tests.
     */
    final CommonUtils utils = new CommonUtils();

    /**
     * Parses two hex digits per byte; an odd trailing digit is dropped, since length / 2 rounds
     * down.
     */
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * Gives n copies of the low byte of value, used for repeated-byte keys and nonces.
     */
    static byte[] fill(int n, int value) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) value);
        return b;
    }

    // RFC 2104 and RFC 2202 HMAC-MD5 vectors, through the HMACT64 state and the JCE-backed MAC.
    @Test
    public void macGivesRfc2104Vectors() throws Exception {
        for (String name : new String[] {"HMACT64", "HMACMD5"}) {
            BufferSink mac = utils.mac(name);
            mac.init(fill(16, 0x0b));
            mac.append("Hi There".getBytes(US_ASCII));
            assertArrayEquals(name, hex("9294727a3638bb1c13f48ef8158bfc9d"), mac.doFinal());

            byte[] msg = "what do ya want for nothing?".getBytes(US_ASCII);
            mac.init("Jefe".getBytes(US_ASCII));
            for (int round = 0; round < 2; round++) {   // a finished MAC starts over with its key
                // The message goes in as one byte and then the rest, so the single-byte and ranged
                // write paths are both used and must give the same digest on both rounds.
                mac.writeByte(msg[0]);
                mac.write(msg, 1, msg.length - 1);
                assertArrayEquals(name, hex("750c783e6ab0b503eaa86e310a5db738"), mac.doFinal());
            }

            // RFC 2202's long key: HMACMD5 hashes it first, HMACT64 truncates it at 64 bytes.
            mac.init(fill(80, 0xaa));
            mac.append("Test Using Larger Than Block-Size Key - Hash Key First".getBytes(US_ASCII));
            // Only here do the two names give different results, because the 80-byte key is longer
            // than the 64-byte block.
            assertArrayEquals(name, hex(name.equals("HMACT64") ? "cfa7cadd3e5538d2567116f061e0c424"
                    : "6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd"), mac.doFinal());
        }
    }

    @Test
    public void hmacRefusesMissingKey() {
        // A null key must be refused at init, with exactly this message.
        CryptoException e = assertThrows(CryptoException.class, () -> utils.mac("HMACT64").init(null));
        assertEquals("Missing key data", e.getMessage());
    }

    // The classic DES example: key 133457799BBCDFF1 turns 0123456789ABCDEF into 85E813540F0AB405.
    @Test
    public void cipherEncryptsAndDecryptsDes() throws Exception {
        byte[] out = new byte[8];
        CipherSession des = utils.cipher("DES/ECB/NoPadding");
        des.init(CipherSession.CipherMode.ENCRYPT, hex("133457799bbcdff1"));
        // With NoPadding, one 8-byte block in gives 8 bytes out at once, leaving doFinal nothing
        // to emit.
        assertEquals(8, des.process(hex("0123456789abcdef"), 0, 8, out, 0));
        assertEquals(0, des.doFinal(out, 8));
        assertArrayEquals(hex("85e813540f0ab405"), out);

        des.init(CipherSession.CipherMode.DECRYPT, hex("133457799bbcdff1"));
        // A copy of out is passed as input, so the decrypt reads the ciphertext unchanged while it
        // writes the plaintext over the same array.
        des.process(out.clone(), 0, 8, out, 0);
        assertArrayEquals(hex("0123456789abcdef"), out);
    }

    @Test
    public void gcmRoundTripsAndRefusesChangedTag() throws Exception {
        byte[] key = fill(16, 7), aad = "header".getBytes(US_ASCII), plain = "a secret message".getBytes(US_ASCII);
        // 128-bit tag and a 12-byte nonce of 1s; encryption and decryption must use the same spec.
        GCMParameterSpec spec = new GCMParameterSpec(128, fill(12, 1));
        GcmCipher enc = utils.aeadCipher("AES/GCM/NoPadding");
        enc.init(CipherSession.CipherMode.ENCRYPT, key, spec);
        enc.updateAad(aad, 0, aad.length);
        byte[] sealed = enc.doFinal(plain, 0, plain.length);
        // The output is the ciphertext followed by the 16-byte tag, so it is 16 bytes longer than
        // the plaintext.
        assertEquals(plain.length + 16, sealed.length);

        GcmCipher dec = utils.aeadCipher("AES/GCM/NoPadding");
        dec.init(CipherSession.CipherMode.DECRYPT, key, spec);
        dec.updateAad(aad, 0, aad.length);
        assertArrayEquals(plain, dec.doFinal(sealed, 0, sealed.length));

        // Flipping one bit in the last byte, which belongs to the tag, must make the next
        // decryption fail.
        sealed[sealed.length - 1] ^= 1;
        // init and the AAD are given again because each decryption starts over from init.
        dec.init(CipherSession.CipherMode.DECRYPT, key, spec);
        dec.updateAad(aad, 0, aad.length);
        assertThrows(CryptoException.class, () -> dec.doFinal(sealed, 0, sealed.length));
    }

    // Counter mode, 32-bit counter first: the first 32 bytes are HMAC-SHA256(key, 00000001 || fixed).
    @Test
    public void derivationFunctionFollowsCounterMode() throws Exception {
        byte[] key = fill(32, 3), fixed = "label\0context".getBytes(US_ASCII);
        CryptoFilter kdf = utils.derivationFunction("KDF/Counter/HMACSHA256");
        // Asks for 32 bytes, exactly one HMAC-SHA256 output, so only the block for counter value 1
        // is produced.
        kdf.init(new CounterDerivationParameters(key, fixed, 32));
        byte[] derived = new byte[32];
        assertEquals(32, kdf.generateBytes(derived, 0, 32));

        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec(key, "HmacSHA256"));
        // The counter goes in as 4 big-endian bytes, and doFinal then feeds fixed after it.
        hmac.update(new byte[] {0, 0, 0, 1});
        assertArrayEquals(hmac.doFinal(fixed), derived);
    }

    @Test
    public void unknownNamesAreRefused() {
        // Each factory rejects an unknown name with IllegalArgumentException rather than returning
        // null.
        assertThrows(IllegalArgumentException.class, () -> utils.cipher("AES/XTS"));
        assertThrows(IllegalArgumentException.class, () -> utils.aeadCipher("AES/XTS"));
        assertThrows(IllegalArgumentException.class, () -> utils.derivationFunction("KDF/XTS"));
    }
}
