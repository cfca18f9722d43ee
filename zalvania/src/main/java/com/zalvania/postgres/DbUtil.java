/*
 * Each overload closes one JDBC resource and prints any SQLException's stack trace instead of
 * throwing it, so a call in a finally block cannot hide an earlier exception.
 */
package com.zalvania.postgres;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Closes JDBC resources quietly; null is skipped.
 */
public class DbUtil {

    /**
     * A null argument does nothing, so resources that were never opened after a failed step can be
     * passed as they are.
     */
    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
