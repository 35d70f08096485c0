package com.ralvonia.redis.operates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ralvonia.redis.bean.SSHRedisConnectConfig;
import com.ralvonia.redis.utils.SSHUtils;

import redis.clients.jedis.Jedis;

/**
 * Needs the servers of scripts/test-hosts.sh: Redis on 127.0.0.1:6379, and the SSH host 10.77.0.2
 * with its own Redis on 127.0.0.1:6380 holding ssbird="\"online\"" in database 4.
 */
public class RedisOperatesTest {

    private static final String SSH_HOST = "10.77.0.2";

    private static SSHRedisConnectConfig sshHost(String sshPwd) {
        return new SSHRedisConnectConfig("", 6380, "ralvonia-redis", 1000, "ralvonia", SSH_HOST, sshPwd, 22);
    }

    @Test(timeout = 20000)
    public void pooledGetSetPerDatabase() {
        String key = "ralvonia:job11";
        RedisOperates.OperatorSelector selector = RedisOperates.newConnection("127.0.0.1", null, 6379, 2000);
        RedisOperates.StringOperator db1 = selector.stringOperator(1);
        assertEquals("OK", db1.setKeyVal(key, "一"));
        assertEquals("OK", selector.stringOperator(2).setKeyVal(key, "二"));

        assertEquals("二", db1.getOneByKey(key, 2));
        assertEquals("一", db1.getOneByKey(key));
        assertEquals("二", selector.stringOperator(2).getOneByKey(key));
        assertEquals("一", RedisOperates.getDefaultConnection().stringOperator(1).getOneByKey(key));
        assertNull(selector.stringOperator(3).getOneByKey(key));

        // each call gives its connection back, so the pool of 8 never runs dry
        for (int i = 0; i < 9; i++) {
            assertEquals("一", selector.stringOperator(1).getOneByKey(key));
        }
    }

    @Test
    public void getThroughSshTunnel() {
        assertEquals("online", RedisOperates.get(sshHost("ralvonia-ssh"), 4, "ssbird"));
        assertEquals("NOT EXIST", RedisOperates.get(sshHost("ralvonia-ssh"), 4, "absent"));
        assertEquals("NOT EXIST", RedisOperates.get(sshHost("wrong"), 4, "ssbird"));

        assertNull(SSHUtils.connect("ralvonia", SSH_HOST, "wrong", 22, "localhost", "ralvonia-redis", 6380));
        // closing the Jedis ends its session, which frees the forwarded port for the next connect
        for (int i = 0; i < 2; i++) {
            Jedis jedis = SSHUtils.connect("ralvonia", SSH_HOST, "ralvonia-ssh", 22, "localhost", "ralvonia-redis", 6380);
            jedis.select(4);
            assertEquals("\"online\"", jedis.get("ssbird"));
            jedis.close();
        }

        // a host whose key is not in ~/.ssh/known_hosts is refused
        String home = System.getProperty("user.home");
        System.setProperty("user.home", "/nonexistent");
        try {
            assertEquals("NOT EXIST", RedisOperates.get(sshHost("ralvonia-ssh"), 4, "ssbird"));
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
