/*
 * Runs as a standalone program that reads the key ssbird from database 4 of a Redis server
 * reachable over SSH. Connection settings come from system properties with built-in defaults. main
 * reads the key through RedisOperates.get, while sshForRedis performs the same SSH, forward, auth
 * and select steps inline with JSch and prints each stage.
 */
package com.ralvonia.redis.ssh;

import com.ralvonia.redis.bean.SSHRedisConnectConfig;
import com.ralvonia.redis.operates.RedisOperates;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import redis.clients.jedis.Jedis;

public class OnlineRedis {

    // 连接设置，可用 -Dssh.host=... 等系统属性指定
    private static final String SSH_HOST = System.getProperty("ssh.host", "203.0.113.10");
    private static final String SSH_USER = System.getProperty("ssh.user", "root");
    private static final String SSH_PASSWORD = System.getProperty("ssh.password", "<SSH_PASSWORD>");
    private static final String REDIS_PASSWORD = System.getProperty("redis.password", "<REDIS_PASSWORD>");
    /**
     * Reads the system property redis.port as an integer, falling back to 6379 when it is absent
     * or not a number.
     */
    private static final int REDIS_PORT = Integer.getInteger("redis.port", 6379);

    /**
     * Connects over SSH, forwards local port REDIS_PORT to that port on the SSH host's localhost, and
     * then reads key ssbird from database 4. Errors are printed, not thrown.
     */
    public static void sshForRedis() throws JSchException {
        JSch jsch = new JSch();
        Session session = null;
        Jedis jedis = null;
        try{
            session = jsch.getSession(SSH_USER, SSH_HOST,
                    22);
            // With StrictHostKeyChecking set to yes, the server's key must already be in this
            // known_hosts file, otherwise connect throws and the catch prints the error.
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
            session.setPassword(SSH_PASSWORD);
            session.setConfig("StrictHostKeyChecking", "yes");
            session.connect();
            System.out.println(session.getServerVersion());
            // Uses the port returned by setPortForwardingL, which is the local port actually
            // bound.
            int assignedPort = session.setPortForwardingL("localhost", REDIS_PORT , "localhost", REDIS_PORT);
            System.out.println("localhost:"+assignedPort);
            jedis = new Jedis("localhost", assignedPort, 1000);
            jedis.auth(REDIS_PASSWORD);
            jedis.select(4);
            String value = jedis.get("ssbird");
            System.out.println(value);
        }catch (Exception e){
            System.err.println(e);
        }finally {
            if (session != null){
                session.disconnect();
            }
            if (jedis != null){
                jedis.close();
            }
        }
    }

    public static void main(String[] args) throws JSchException {
        // jedis 生命周期一次性
        SSHRedisConnectConfig redisConnectConfig = new SSHRedisConnectConfig("", REDIS_PORT, REDIS_PASSWORD, 1000,  SSH_USER, SSH_HOST, SSH_PASSWORD, 22);
        String ssbird = RedisOperates.get(redisConnectConfig, 4, "ssbird");
        System.out.println(ssbird);

    }
}
