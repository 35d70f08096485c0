package com.ralvonia.jmeter;

public class Sha256 {

    /**
     * SHA-256 of the text's UTF-8 bytes as 64 lowercase hex digits.
     */
    public static String getSHA256(String str) {
        return MD5Util.digest("SHA-256", str);
    }
}
