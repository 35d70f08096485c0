/*
 * Static helpers run one SQL string per call against a JDBC URL with the given user and password.
 * insert, update and delete all pass straight to executeUpdate and return its affected-row count.
 * GetData copies the query's rows into a CachedRowSet so they stay readable after the connection,
 * statement and result set close at the end of the try block. No connection or other state is kept
 * between calls, so the methods can be called in any order.
 */
package com.ralvonia.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Runs SQL as given against the database at a JDBC URL; each call opens and closes its own
 * connection. A failing statement reaches the caller as a RuntimeException around the SQLException.
 */
public class SqlHelper {

    /**
     * insert, update and delete differ only in name, and each passes any statement that
     * executeUpdate accepts, DDL included, unchanged.
     */
    public static int insert(String sqlConnectionUrl, String username, String password, String sql){
        return executeUpdate(sqlConnectionUrl, username, password, sql);
    }

    public static int update(String sqlConnectionUrl, String username, String password, String sql){
        return executeUpdate(sqlConnectionUrl, username, password, sql);
    }

    public static int delete(String sqlConnectionUrl, String username, String password, String sql){
        return executeUpdate(sqlConnectionUrl, username, password, sql);
    }

    /**
     * 查询，返回已断开连接的结果集
     */
    public static ResultSet GetData(String sqlConnectionUrl, String username, String password, String sql){
        try (Connection conn = DriverManager.getConnection(sqlConnectionUrl, username, password);
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            // The row set is filled before try-with-resources closes rs; returning rs itself would
            // hand back a closed result set.
            CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
            rowSet.populate(rs);
            return rowSet;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 返回受影响的行数
     */
    private static int executeUpdate(String sqlConnectionUrl, String username, String password, String sql){
        try (Connection conn = DriverManager.getConnection(sqlConnectionUrl, username, password);
             Statement stmt = conn.createStatement()) {
            return stmt.executeUpdate(sql);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}
