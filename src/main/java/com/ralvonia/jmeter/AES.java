/*
 * Encrypts text for JMeter scripts with a cipher built fresh on each call from the key string's
 * UTF-8 bytes. Plaintext goes in as UTF-8 and comes out as Base64, and decryption reverses both
 * steps. The one-argument overloads use AES_KEY. Any failure, such as a key of the wrong byte
 * length or input that is not Base64, is printed and returns null.
 */
package com.ralvonia.jmeter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding. The key is the UTF-8 bytes of a 16, 24 or 32 character string, the cipher
 * text is Base64. Failures are printed and give null.
 */
public class AES {

    /**
     * 默认密钥，16字节
     */
    public static final String AES_KEY = "ralvonia-aes-key";

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    public static String aesEncrypt(String str){
        return aesEncrypt(AES_KEY, str);
    }

    public static String aesDecrypt(String str){
        return aesDecrypt(AES_KEY, str);
    }

    public static String aesEncrypt(String aesKey, String str){
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, aesKey).doFinal(str.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String aesDecrypt(String aesKey, String str){
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, aesKey).doFinal(Base64.getDecoder().decode(str));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new Cipher per call means no cipher state is shared between calls. init counts UTF-8
     * bytes, not characters, so a 16-character key containing one non-ASCII character is longer
     * than 16 bytes and fails.
     */
    private static Cipher cipher(int mode, String aesKey) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
