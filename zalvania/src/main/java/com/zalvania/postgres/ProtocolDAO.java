/*
 * Maps Protocol objects to rows of the protocols table over JDBC and back again. uploadProtocol
 * and updateProtocol both fill parameters 1 to 15 through setColumns, so their column lists must
 * stay in the same order, and updateProtocol adds the id as parameter 16. Methods that take the id
 * as a String parse it with Integer.parseInt after the connection is open, so a non-numeric id
 * throws NumberFormatException while finally still closes what was opened. markProtocolAsDeleted
 * only changes the status through updateProtocolStatus, while deleteProtocolFromDatabase removes
 * the row.
 */
package com.zalvania.postgres;

import com.zalvania.config.NTMEJBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads and writes rows of the protocols table. Each call opens a connection and closes it in
 * finally. The connection and statement live in fields, so one instance must serve one call at a
 * time.
 */
public class ProtocolDAO {
    /**
     * Every method reassigns this at its start, and its finally closes whatever the field holds at
     * that moment.
     */
    private Connection connection;
    /**
     * setColumns writes into this field instead of taking a parameter, so the statement must be
     * prepared before setColumns runs.
     */
    private PreparedStatement preparedStatement;

    /**
     * Inserts the protocol and returns the generated id. A null status, type, start step or
     * categories is stored as UPLOADED, "protocol", "0" and {"categories":[]}.
     */
    public int uploadProtocol(Protocol protocol) throws SQLException {
        // Declared outside try so finally can reach it. It is still null if an exception comes
        // before getGeneratedKeys.
        ResultSet generatedKeys = null;
        try {
            connection = ConnectionFactory.getConnection();
            String sqlInsertProtocol = "INSERT INTO protocols (status, client_id, steps, time_played, description, name, location, "
                    + "average_rating, modified, created, author_name, author, categories, type, start_step_in) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // RETURN_GENERATED_KEYS is what lets getGeneratedKeys below return the id the database
            // assigned.
            preparedStatement = connection.prepareStatement(sqlInsertProtocol, Statement.RETURN_GENERATED_KEYS);
            setColumns(protocol);
            // executeUpdate returns the number of rows inserted. Zero means the insert did
            // nothing, so no key would follow.
            if (preparedStatement.executeUpdate() == 0) {
                throw new SQLException("Creating protocol failed, no rows affected.");
            }
            generatedKeys = preparedStatement.getGeneratedKeys();
            if (!generatedKeys.next()) {
                throw new SQLException("Creating protocol failed, no generated key obtained.");
            }
            // Column 1 of the first key row holds the id the caller receives.
            return generatedKeys.getInt(1);
        }
        finally {
            // Closed in reverse order of opening: result set, then statement, then connection.
            DbUtil.close(generatedKeys);
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
    }

    /**
     * Returns the protocol with this id, or null when there is none.
     */
    public Protocol getProtocolById(String protocolId) throws SQLException {
        ResultSet rs = null;
        try {
            connection = ConnectionFactory.getConnection();
            // Columns are read by name below, so the order in which SELECT * returns them does not
            // matter.
            preparedStatement = connection.prepareStatement("SELECT * FROM protocols WHERE id=?");
            preparedStatement.setInt(1, Integer.parseInt(protocolId));
            rs = preparedStatement.executeQuery();
            // An unknown id gives an empty result and null, not an exception.
            if (!rs.next()) {
                return null;
            }
            // Status is stored by enum name, so valueOf restores it. A name that is not a
            // ProtocolStatus constant throws IllegalArgumentException, and a NULL status throws
            // NullPointerException. getInt and getFloat return 0 for SQL NULL.
            return new Protocol(rs.getInt("id"), ProtocolStatus.valueOf(rs.getString("status")), rs.getInt("client_id"),
                    rs.getString("steps"), rs.getInt("time_played"), rs.getString("description"), rs.getString("name"),
                    rs.getString("location"), rs.getFloat("average_rating"), rs.getTimestamp("modified"),
                    rs.getTimestamp("created"), rs.getString("author_name"), rs.getString("author"),
                    rs.getString("categories"), rs.getString("type"), rs.getString("start_step_in"));
        }
        finally {
            DbUtil.close(rs);
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
    }

    /**
     * Writes every column of the protocol to the row with its id.
     */
    public void updateProtocol(Protocol protocol) throws SQLException {
        try {
            connection = ConnectionFactory.getConnection();
            preparedStatement = connection.prepareStatement("UPDATE protocols SET status=?, client_id=?, steps=?, "
                    + "time_played=?, description=?, name=?, location=?, average_rating=?, modified=?, created=?, "
                    + "author_name=?, author=?, categories=?, type=?, start_step_in=? WHERE id=?");
            setColumns(protocol);
            // The id fills the sixteenth placeholder, the one in WHERE, after setColumns has
            // filled the fifteen in SET.
            preparedStatement.setInt(16, protocol.getId());
            // An id with no row updates nothing and raises no error, since the returned count is
            // not checked.
            preparedStatement.executeUpdate();
        }
        finally {
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
    }

    /**
     * Stores the status by its name, the form getProtocolById reads back with valueOf. A null
     * status throws NullPointerException at name(), and an unknown id changes no row and raises
     * nothing.
     */
    public void updateProtocolStatus(String protocolId, ProtocolStatus status) throws SQLException {
        try {
            connection = ConnectionFactory.getConnection();
            preparedStatement = connection.prepareStatement("UPDATE protocols SET status=? WHERE id=?");
            preparedStatement.setString(1, status.name());
            preparedStatement.setInt(2, Integer.parseInt(protocolId));
            preparedStatement.executeUpdate();
        }
        finally {
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
    }

    /**
     * Adds the given time to the time the protocol has been played.
     */
    public void updateProtocolTimePlayed(String protocolId, int time) throws SQLException {
        try {
            connection = ConnectionFactory.getConnection();
            // The addition runs in the database, so no separate read is needed. A time_played of
            // 30 and a time of 5 give 35, a negative time subtracts, and a NULL time_played stays
            // NULL under SQL arithmetic.
            preparedStatement = connection.prepareStatement("UPDATE protocols SET time_played = time_played + ? WHERE id=?");
            preparedStatement.setInt(1, time);
            preparedStatement.setInt(2, Integer.parseInt(protocolId));
            preparedStatement.executeUpdate();
        }
        finally {
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
    }

    /**
     * Soft delete: the row stays, with status DELETED.
     */
    public void markProtocolAsDeleted(String protocolId) throws SQLException {
        updateProtocolStatus(protocolId, ProtocolStatus.DELETED);
    }

    /**
     * Removes the row for good, unlike markProtocolAsDeleted. Afterwards getProtocolById returns
     * null and exist returns false.
     */
    public void deleteProtocolFromDatabase(String protocolId) throws SQLException {
        try {
            connection = ConnectionFactory.getConnection();
            preparedStatement = connection.prepareStatement("DELETE FROM protocols WHERE id=?");
            preparedStatement.setInt(1, Integer.parseInt(protocolId));
            preparedStatement.executeUpdate();
        }
        finally {
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
    }

    /**
     * True when any row has this id, whatever its status, so a protocol marked DELETED still
     * exists.
     */
    public boolean exist(String protocolId) throws SQLException {
        ResultSet rs = null;
        try {
            connection = ConnectionFactory.getConnection();
            preparedStatement = connection.prepareStatement("SELECT 1 FROM protocols WHERE id=?");
            preparedStatement.setInt(1, Integer.parseInt(protocolId));
            rs = preparedStatement.executeQuery();
            return rs.next();
        }
        finally {
            DbUtil.close(rs);
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
    }

    /**
     * Sets parameters 1 to 15, in the column order of uploadProtocol and updateProtocol.
     */
    private void setColumns(Protocol protocol) throws SQLException {
        // The status goes in by name, and a null one becomes UPLOADED. For example, a Protocol
        // with no status set is stored as UPLOADED.
        preparedStatement.setString(1, (protocol.getStatus() == null ? ProtocolStatus.UPLOADED : protocol.getStatus()).name());
        preparedStatement.setInt(2, protocol.getClientID());
        preparedStatement.setString(3, protocol.getJsonSteps());
        preparedStatement.setInt(4, protocol.getTimePlayed());
        preparedStatement.setString(5, protocol.getDescription());
        preparedStatement.setString(6, protocol.getName());
        preparedStatement.setString(7, protocol.getLocation());
        preparedStatement.setFloat(8, protocol.getAverageRating());
        preparedStatement.setTimestamp(9, protocol.getModified());
        preparedStatement.setTimestamp(10, protocol.getCreated());
        preparedStatement.setString(11, protocol.getAuthorName());
        preparedStatement.setString(12, protocol.getAuthor());
        preparedStatement.setString(13, protocol.getJsonCategories() == null ? "{\"categories\":[]}" : protocol.getJsonCategories());
        preparedStatement.setString(14, protocol.getType() == null ? NTMEJBConstants.PROTOCOL_TYPE : protocol.getType());
        preparedStatement.setString(15, protocol.getStartStepIn() == null ? "0" : protocol.getStartStepIn());
    }
}
