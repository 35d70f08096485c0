/*
 * Holds the Redis host, port, password and timeout, with no setters, and defines value equality
 * over all four fields so two separately built configs can serve as the same map key.
 */
package com.ralvonia.redis.bean;

import java.util.Objects;

/**
 * Where a Redis server is and how to log in. Equal configs share one pool in JedisPoolFactory.
 */
public class RedisConfig {

    /**
     * Local Redis on the standard port with no password and a timeout of 2000.
     */
    public static final RedisConfig DEFAULT_CONFIG = new RedisConfig("localhost", 6379, null, 2000);

    private String ip;
    private int port;
    private String password;
    private int timeout;

    public RedisConfig(String ip, int port, String password, int timeout) {
        this.ip = ip;
        this.port = port;
        this.password = password;
        this.timeout = timeout;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RedisConfig that = (RedisConfig) o;
        // password may be null, as in DEFAULT_CONFIG, which is why Objects.equals is used instead
        // of calling equals on the field.
        return port == that.port && timeout == that.timeout
                && Objects.equals(ip, that.ip) && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal configs land in the same
        // bucket.
        return Objects.hash(ip, port, password, timeout);
    }
}
