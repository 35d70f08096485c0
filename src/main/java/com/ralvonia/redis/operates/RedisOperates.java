/*
 * Reads Redis in two ways. One is a single get through an SSH port forward. The other is pooled
 * access: newConnection and getDefaultConnection fetch a JedisPool from JedisPoolFactory and wrap
 * it in an OperatorSelector, which hands out StringOperators bound to a default database. The
 * factory caches pools per RedisConfig, so repeated calls with equal settings share one pool.
 */
package com.ralvonia.redis.operates;

import com.ralvonia.redis.bean.RedisConfig;
import com.ralvonia.redis.bean.SSHRedisConnectConfig;
import com.ralvonia.redis.pools.JedisPoolFactory;
import com.ralvonia.redis.utils.SSHUtils;
import com.jcraft.jsch.Session;

import java.util.Objects;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public final class RedisOperates {

    /**
     * Returns the value with every double quote removed. Every failure, including a null session,
     * gives "NOT EXIST" rather than an exception.
     */
    public static String get(SSHRedisConnectConfig ssh, int db, String key){
        Session session = null;
        Jedis jedis = null;
        try {
            session = SSHUtils.doForwardingPort(ssh.getUserName(), ssh.getServerIp(),
                    ssh.getServerPwd(), ssh.getServerPort(), "localhost", ssh.getPort());
            if (session == null){
                return "NOT EXIST";
            }
            // Connects to localhost on the Redis port and relies on the forward opened above
            // listening there, so ssh.getIp() is never read.
            jedis = new Jedis("localhost", ssh.getPort(), ssh.getTimeout());
            jedis.auth(ssh.getPassword());
            jedis.select(db);
            // For a missing key Jedis returns null, so replace throws NullPointerException, which
            // the catch turns into "NOT EXIST".
            return jedis.get(key).replace("\"", "");
        }catch (Exception e){
            e.printStackTrace();
            return "NOT EXIST";
        }finally {
            // Runs on every exit path, closing the SSH session before the Jedis client.
            SSHUtils.closeSession(session);
            if (jedis != null){
                jedis.close();
            }
        }
    }

    /**
     * The parameter order here is ip, pwd, port, and the factory's order is ip, port, password.
     * The pool is looked up or created by the key those four values form.
     */
    public static OperatorSelector newConnection(String ip, String pwd, int port, int timeout){
        return new OperatorSelector(JedisPoolFactory.getJedisPool(ip, port, pwd, timeout, new JedisPoolConfig()));
    }

    public static OperatorSelector getDefaultConnection(){
        return new OperatorSelector(JedisPoolFactory.getJedisPool(RedisConfig.DEFAULT_CONFIG));
    }

    /**
     * Holds one pool, and every operator it creates shares that pool.
     */
    public static class OperatorSelector {

        private JedisPool pool;

        public OperatorSelector(JedisPool pool){
            this.pool = pool;
        }

        /**
         * The StringOperator borrows a Jedis from the pool for each of its calls and returns it
         * afterwards.
         */
        public StringOperator stringOperator(int database){
            return new StringOperator(pool, database);
        }

        /**
         * Defaults to database 0.
         */
        public StringOperator stringOperator(){
            return new StringOperator(pool, 0);
        }
    }


    /**
     * Works on a pool. Every call selects its database first, because a pooled connection stays
     * on whatever database was last selected.
     */
    public static class StringOperator{

        private JedisPool pool;
        private int database;
        /**
         * The database given here is the default for the overloads that take no database.
         */
        public StringOperator(JedisPool pool, int database){
            this.pool = pool;
            this.database = database;
        }

        public String getOneByKey(String key){
            return getOneByKey(key, database);
        }

        public String getOneByKey(String key, int database){
            Objects.requireNonNull(key, "key 不能为空");
            // Try-with-resources closes the Jedis, which returns it to the pool even when select
            // or get throws.
            try (Jedis jedis = pool.getResource()) {
                jedis.select(database);
                return jedis.get(key);
            }
        }

        /**
         * Returns the SET reply from Jedis, which is "OK" on success.
         */
        public String setKeyVal(String key, String val, int database){
            try (Jedis jedis = pool.getResource()) {
                jedis.select(database);
                return jedis.set(key, val);
            }
        }

        public String setKeyVal(String key, String val){
            return setKeyVal(key, val, database);
        }
    }

    public static class HashOperator{

    }

    public static class ListOperator{

    }

    public static class SetOperator{

    }

    public static class ZSetOperator{

    }

}
