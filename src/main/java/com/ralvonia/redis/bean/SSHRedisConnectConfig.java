/*
 * Holds the settings for reaching Redis through an SSH tunnel. The four inherited values are the
 * Redis port, password and timeout plus an address, and the fields here are the SSH login.
 * RedisOperates.get reads both sets: the SSH values open the session, and the inherited port,
 * password and timeout drive the Redis client on localhost.
 */
package com.ralvonia.redis.bean;

/**
 * A model exposes redis configs via ssh
 *
 */
public class SSHRedisConnectConfig extends RedisConnectConfig {

    private String userName;
    private String serverIp;
    private String serverPwd;
    /**
     * SSH port of the server, for example 22 as passed by OnlineRedis.main.
     */
    private int serverPort;

    /**
     * The first four arguments go to the superclass as the Redis side, and the last four are the
     * SSH user, host, password and port, in that order.
     */
    public SSHRedisConnectConfig(String ip, int port, String password, int timeout, String userName, String serverIp, String serverPwd, int serverPort) {
        super(ip, port, password, timeout);
        this.userName = userName;
        this.serverIp = serverIp;
        this.serverPwd = serverPwd;
        this.serverPort = serverPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerPwd() {
        return serverPwd;
    }

    public void setServerPwd(String serverPwd) {
        this.serverPwd = serverPwd;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
