/*
 * Caches one JedisPool per RedisConfig in a concurrent map, creating each pool on first request
 * under a class lock. Every pool is built from the single static JedisPoolConfig. Two configs
 * share a pool only when they are equal as map keys.
 */
package com.ralvonia.redis.pools;

import com.ralvonia.redis.bean.RedisConfig;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class JedisPoolFactory {

    /**
     * Allows at most 8 connections per pool. Since blocking is on and the max wait is -1, a
     * borrower waits with no time limit when all 8 are out.
     */
    static JedisPoolConfig config;
    static {
        config = new JedisPoolConfig();
        config.setBlockWhenExhausted(true);
        config.setEvictionPolicyClassName("org.apache.commons.pool2.impl.DefaultEvictionPolicy");
        config.setJmxEnabled(true);
        config.setJmxNamePrefix("pool");
        config.setLifo(true);
        config.setMaxIdle(8);
        config.setMaxTotal(8);
        config.setMaxWaitMillis(-1);
        config.setMinEvictableIdleTimeMillis(1800000);
        config.setMinIdle(0);
        config.setNumTestsPerEvictionRun(3);
        // 1000 * 60 * 30 = 1800000 ms, or 30 minutes, the same value as the min evictable idle
        // time.
        config.setSoftMinEvictableIdleTimeMillis(1000 * 60 * 30);
        config.setTestOnBorrow(false);
        config.setTestWhileIdle(false);
        config.setTimeBetweenEvictionRunsMillis(-1);
    }

    private static final ConcurrentMap<RedisConfig, JedisPool> POOLS = new ConcurrentHashMap<>(32);

    /**
     * Builds a RedisConfig key from the four connection values. Pool settings come from the static
     * config.
     */
    public static JedisPool getJedisPool(String ip, int port, String password, int timeout, JedisPoolConfig poolConfig) {
        return getJedisPool(new RedisConfig(ip, port, password, timeout));
    }

    public static JedisPool getJedisPool(RedisConfig redisConfig) {
        Objects.requireNonNull(redisConfig);

        JedisPool jedisPool = null;
        // The first map read takes no lock, so callers after creation return at once.
        if ((jedisPool = POOLS.get(redisConfig)) == null){
            // writing lock
            synchronized (JedisPoolFactory.class){
                // Re-checks under the lock so two threads that both missed do not each create a
                // pool.
                if ((jedisPool = POOLS.get(redisConfig)) == null){
                    jedisPool = new JedisPool(config, redisConfig.getIp(), redisConfig.getPort(), redisConfig.getTimeout(), redisConfig.getPassword());
                    POOLS.put(redisConfig, jedisPool);
                }
            }
            return jedisPool;
        }else{
            return jedisPool;
        }
    }
}
