package com.ralvonia.redis.utils;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import redis.clients.jedis.Jedis;

public class SSHUtils {

    private static final String LOCALHOST = "localhost";

    private static final String ERROR_SSH_MAP = "ERROR_SSH_MAP";


    public static Jedis connect(String userName, String sshHost, String sshPwd, int sshPort, String mapHost, String mapPwd, int mapPort) {

        if (doForwardingPort(userName, sshHost, sshPwd, sshPort, mapHost, mapPort) == null){
            return null;
        }
        // The session stays open: the Jedis talks through its forwarded port.
        Jedis jedis = new Jedis(LOCALHOST, mapPort);
        jedis.auth(mapPwd);
        return jedis;
    }

    public static Session doForwardingPort(String userName, String sshHost, String sshPwd, int sshPort, String mapHost, int mapPort) {

        Session returnSession = null;

        try {
            JSch jsch = new JSch();

            Session session = jsch.getSession(userName, sshHost, sshPort);
            session.setPassword(sshPwd);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            System.out.println(session.getServerVersion());
            session.setPortForwardingL(LOCALHOST, mapPort, mapHost, mapPort);
            returnSession = session;
        } catch (Exception e) {
            System.err.println(e);
        }
        return returnSession;
    }



    public static void closeSession(Session session){
        if(session!=null)
            session.disconnect();
    }

}
