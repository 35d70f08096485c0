/*
 * Unit checks for the static helpers RalvoniaTools exposes: the millisecond timestamp, formatted
 * time, AES round trips with the default key and a given key, and hex digests.
 */
package com.ralvonia.jmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.ralvonia.common.Util;

public class RalvoniaToolsTest {

    @Test
    public void currentTime() {
        long before = System.currentTimeMillis();
        long stamp = Long.parseLong(RalvoniaTools.getCurrentTimeStamp());
        assertTrue(before <= stamp && stamp <= System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String first = format.format(new Date());
        String time = Util.getCurrentTime("yyyyMMddHHmmss");
        // The clock may cross a second boundary while the call runs, so the formatted time may
        // match the reading taken before it or the one taken after it.
        assertTrue(time, Arrays.asList(first, format.format(new Date())).contains(time));
    }

    @Test
    public void aesRoundTripsPerKey() {
        String text = "{\"user\":\"张三\",\"pwd\":\"123456\"}";
        String byDefault = RalvoniaTools.aesEncrypt(text);
        assertEquals(text, RalvoniaTools.aesDecrypt(byDefault));

        String key = "0123456789abcdef0123456789abcdef";
        String byKey = RalvoniaTools.aesEncrypt(key, text);
        assertNotEquals(byDefault, byKey);
        assertEquals(text, RalvoniaTools.aesDecrypt(key, byKey));

        // Decrypting with the wrong key gives either null from a padding failure or garbled text,
        // and both differ from the original.
        assertNotEquals(text, RalvoniaTools.aesDecrypt(byKey));
        // "short key" is 9 bytes, not a valid AES key length, so encryption returns null.
        assertNull(RalvoniaTools.aesEncrypt("short key", text));
    }

    /**
     * Both expected digests begin with zeros, which BigInteger drops and the width-padded format
     * puts back.
     */
    @Test
    public void digestsMatchCoreutils() {
        // printf '%s' 'JMeter测试239' | md5sum ; the leading zeros must stay
        assertEquals("00f24885b69e8ee575cf3ed7bd5cecba", RalvoniaTools.MD5("JMeter测试239"));
        // printf '%s' 'JMeter测试76' | sha256sum
        assertEquals("007d316094ea1f616c9d6a80ba3b762047c28bb664166a99bf78f02ac80a28e7",
                RalvoniaTools.Sha256("JMeter测试76"));
    }
}
