/*
 * Seals text with AES/GCM and opens it again, using hex strings for transport. getInstance builds
 * the key and runs one trial encrypting init, so a bad key fails at creation rather than on first
 * use. encrypt lets the cipher pick the IV and puts it in front of the ciphertext and tag. decrypt
 * splits the bytes back at IV_LENGTH to rebuild the GCMParameterSpec.
 */
package velberia.sso.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals SSO tokens with the shared AES key given as 32 hex digits in the
 * system property sso.token.key.
 */
public class TokenCipher {
    /**
     * This matches the 12-byte IV that the JDK's AES/GCM generates when encrypt inits without
     * parameters, and the token layout depends on that size.
     */
    private static final int IV_LENGTH = 12;

    private final SecretKeySpec key;

    private TokenCipher(SecretKeySpec key) {
        this.key = key;
    }

    public static TokenCipher getInstance() throws GeneralSecurityException {
        TokenCipher c = new TokenCipher(new SecretKeySpec(HexCodec.fromHex(System.getProperty("sso.token.key")), "AES"));
        c.cipher(Cipher.ENCRYPT_MODE, null); // refuses a key of the wrong length
        return c;
    }

    /**
     * A new Cipher is made on every call because a GCM cipher may not encrypt twice with the same
     * key and IV. A null iv is used only for encrypting, where the provider draws a random IV. The
     * 128 is the tag length in bits.
     */
    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        if (iv == null) c.init(mode, key);
        else c.init(mode, key, new GCMParameterSpec(128, iv));
        return c;
    }

    // the hex of a fresh IV followed by the sealed text
    public String encrypt(String text) {
        try {
            Cipher c = cipher(Cipher.ENCRYPT_MODE, null);
            byte[] sealed = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf keeps the IV and pads with zeros up to the full length, and the ciphertext is
            // copied in after it. For example, 10 bytes of text give 26 sealed bytes (10 plus a
            // 16-byte tag), a 38-byte token and 76 hex digits.
            byte[] token = Arrays.copyOf(c.getIV(), IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, token, IV_LENGTH, sealed.length);
            return HexCodec.toHex(token);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // null for anything that is not a token sealed with this key
    public String decrypt(String token) {
        try {
            byte[] b = HexCodec.fromHex(token);
            Cipher c = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(b, IV_LENGTH));
            return new String(c.doFinal(b, IV_LENGTH, b.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
