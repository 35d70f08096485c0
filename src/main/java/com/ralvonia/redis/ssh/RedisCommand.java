/*
 * Builds redis-cli command lines as plain strings by joining a command word and its argument with
 * one space. For example, select(4) gives "select 4" and get("k") gives "get k". Arguments are
 * inserted as given, with no quoting or escaping.
 */
package com.ralvonia.redis.ssh;

public class RedisCommand {

    public static final String CONNECT = "redis-cli";

    public static final String SELECT = "select";

    public static final String AUTH = "auth";

    public static final String GET = "get";


    /**
     * Produces "redis-cli -h <ip> -p <port>", for example with port 6379.
     */
    public static String connect(String ip, int port){
        return new StringBuilder(CONNECT).append(" -h ").append(ip).append(" -p ").append(port).toString();
    }

    public static String select(int db){
        return builder(SELECT).append(" ").append(db).toString();
    }

    public static String auth(String auth){
        return builder(AUTH).append(" ").append(auth).toString();
    }

    public static String get(String key){
        return getCommand(GET, key);
    }

    private static StringBuilder builder(String text){
        return new StringBuilder(text);
    }

    private static StringBuilder builder(){
        return new StringBuilder();
    }

    /**
     * Serves as the general form behind get, and can be used for any one-argument command.
     */
    public static String getCommand(String command, String key){
        return builder(command).append(" ").append(key).toString();
    }
}
