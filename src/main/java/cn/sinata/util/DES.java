/*
 * Encrypts and decrypts UTF-8 strings with DES in CBC mode and PKCS5 padding, with cipher text
 * carried as Base64. Both directions build a fresh Cipher through cipher(). Any failure, a null
 * argument included, comes out as an IllegalStateException that wraps the cause.
 */
package cn.sinata.util;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) with the key the backend shares; cipher text travels as Base64.
 */
public class DES {

    private static final String KEY = "zb91user";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encryptDES(String plain) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptDES(String encrypted) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // and trim drops outer whitespace, so wrapped Base64 text still decodes.
            byte[] bytes = Base64.getMimeDecoder().decode(encrypted.trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = KEY.getBytes(UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The key's bytes are both the DES key (DESKeySpec reads the first 8) and the IV, which
        // DES CBC requires to be 8 bytes long, so the key string must encode to exactly 8 bytes.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return cipher;
    }
}
