package com.ralvonia.redis.bean;

/**
 * The Redis side of a connection: RedisConfig under the name SSHRedisConnectConfig extends.
 */
public class RedisConnectConfig extends RedisConfig {

    public RedisConnectConfig(String ip, int port, String password, int timeout) {
        super(ip, port, password, timeout);
    }
}
