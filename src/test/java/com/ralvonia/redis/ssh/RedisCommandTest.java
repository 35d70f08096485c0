/*
 * Checks the exact redis-cli text RedisCommand builds: a connect line with -h and -p, and select,
 * auth and get commands written as the keyword, one space and the argument.
 */
package com.ralvonia.redis.ssh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RedisCommandTest {

    @Test
    public void commandText() {
        assertEquals("redis-cli -h localhost -p 6379", RedisCommand.connect("localhost", 6379));
        assertEquals("select 4", RedisCommand.select(4));
        assertEquals("auth secret", RedisCommand.auth("secret"));
        assertEquals("get k1", RedisCommand.get("k1"));
    }
}
