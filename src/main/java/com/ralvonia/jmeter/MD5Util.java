package com.ralvonia.jmeter;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * MD5 of the text's UTF-8 bytes as 32 lowercase hex digits.
     */
    public final static String MD5(String s) {
        return digest("MD5", s);
    }

    /**
     * Hex digest of the text's UTF-8 bytes, zero-padded to the digest's full length.
     */
    static String digest(String algorithm, String s) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
