/*
 * Opens a Redis client through an SSH tunnel. doForwardingPort logs in with a password and
 * forwards a local port to the same port number on the Redis host. connect then points a Jedis at
 * localhost on that port, authenticates, and ties the session's lifetime to the client. Errors are
 * printed, and null is returned.
 */
package com.ralvonia.redis.utils;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import redis.clients.jedis.Jedis;

public class SSHUtils {

    private static final String LOCALHOST = "localhost";

    private static final String ERROR_SSH_MAP = "ERROR_SSH_MAP";


    public static Jedis connect(String userName, String sshHost, String sshPwd, int sshPort, String mapHost, String mapPwd, int mapPort) {

        // A null here means the setup failed and any partly opened session has already been
        // disconnected.
        Session session = doForwardingPort(userName, sshHost, sshPwd, sshPort, mapHost, mapPort);
        if (session == null){
            return null;
        }
        // The session stays open while the Jedis talks through its forwarded port; closing the
        // Jedis disconnects it.
        Jedis jedis = new Jedis(LOCALHOST, mapPort) {
            @Override
            public void close() {
                super.close();
                closeSession(session);
            }
        };
        jedis.auth(mapPwd);
        return jedis;
    }

    public static Session doForwardingPort(String userName, String sshHost, String sshPwd, int sshPort, String mapHost, int mapPort) {

        Session returnSession = null;
        Session session = null;

        try {
            JSch jsch = new JSch();

            session = jsch.getSession(userName, sshHost, sshPort);
            // The host key must already be in the user's known_hosts file, or connect fails.
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
            session.setPassword(sshPwd);
            session.setConfig("StrictHostKeyChecking", "yes");
            session.connect();
            System.out.println(session.getServerVersion());
            // The local listening port reuses mapPort, so that port must be free here; connect
            // targets this same number.
            session.setPortForwardingL(LOCALHOST, mapPort, mapHost, mapPort);
            returnSession = session;
        } catch (Exception e) {
            System.err.println(e);
            closeSession(session);
        }
        return returnSession;
    }



    public static void closeSession(Session session){
        // Null is tolerated so the catch above can call this even when getSession failed.
        if(session!=null)
            session.disconnect();
    }

}
