/*
 * Each getConnection call reloads database.properties from the classpath and opens a new JDBC
 * connection. The caller owns that connection and must close it, for example through DbUtil.close.
 */
package com.zalvania.postgres;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to PostgreSQL with the settings of database.properties (url, user, password).
 */
public class ConnectionFactory {
    private static final String SETTINGS = "/database.properties";

    public static Connection getConnection() throws SQLException {
        Properties settings = new Properties();
        try (InputStream in = ConnectionFactory.class.getResourceAsStream(SETTINGS)) {
            if (in == null) {
                throw new SQLException(SETTINGS + " is not on the classpath");
            }
            settings.load(in);
        } catch (IOException e) {
            throw new SQLException("Cannot read " + SETTINGS, e);
        }
        // The whole Properties object goes to the driver, which reads user and password from it,
        // while url selects the driver.
        return DriverManager.getConnection(settings.getProperty("url"), settings);
    }
}
