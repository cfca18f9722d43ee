/*
 * Reads, inserts and edits rows of the reviews table over JDBC, taking a fresh connection from
 * ConnectionFactory per call and releasing the connection, statement and any result set through
 * DbUtil in a finally block. The connection and statement live in instance fields that every
 * method overwrites, and both update methods call getReview first, which opens and closes its own
 * pair before the update takes a new connection, so calls on one instance must not overlap.
 */
package com.zalvania.postgres;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ReviewDAO {
    private Connection connection;
    private PreparedStatement preparedStatement;

    /**
     * Return review by it's ID
     * @param reviewId
     * @return Review class instance
     * @throws java.sql.SQLException
     */
    public Review getReview(int reviewId) throws SQLException {
        // The Review is created with the given id before any row is read, so an id with no
        // matching row yields a Review holding that id and default values rather than null; if
        // several rows matched, the last row's values would remain.
        ResultSet rs = null;
        Review review = null;
        try {
            connection = ConnectionFactory.getConnection();
            preparedStatement = connection.prepareCall("select * from reviews where id=?");
            preparedStatement.setInt(1, reviewId);

            preparedStatement.execute();
            rs = preparedStatement.getResultSet();
            review = new Review(reviewId);

            while (rs.next()) {
                review.setRating(rs.getInt("rating"));
                review.setProtocolId(rs.getInt("protocol_id"));
                review.setUserId(rs.getInt("user_id"));
                review.setComment(rs.getString("comment"));
                review.setDate(rs.getTimestamp("date"));
            }
        }
        finally {
            // Closing in finally releases the result set, statement and connection even when the
            // query or a getter throws.
            DbUtil.close(rs);
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
        return review;
    }

    public int uploadReview (Review review) throws SQLException{
        ResultSet generatedKeys = null;
        try {
            connection = ConnectionFactory.getConnection();

            String sqlInsertReview = "INSERT INTO reviews (rating, comment, protocol_id, user_id, date) VALUES (?, ? ,? ,?, ?)";
            // RETURN_GENERATED_KEYS makes the driver expose the id the database assigned to the
            // new row, which is read back below.
            preparedStatement = connection.prepareStatement(sqlInsertReview, Statement.RETURN_GENERATED_KEYS);
            preparedStatement.setInt(1, review.getRating());
            preparedStatement.setString(2, review.getComment());
            preparedStatement.setInt(3, review.getProtocolId());
            preparedStatement.setInt(4, review.getUserId());
            preparedStatement.setTimestamp(5, review.getDate());
            int affectedRows = preparedStatement.executeUpdate();

            // An insert that touches no rows or yields no key is reported as SQLException, so a
            // normal return carries the key that setId stored.
            if (affectedRows == 0) {
                throw new SQLException("Creating user failed, no rows affected.");
            }

            generatedKeys = preparedStatement.getGeneratedKeys();
            if (generatedKeys.next()) {
                // The key is written onto the caller's Review as well as returned, so that object
                // reflects the new row's id afterwards.
                review.setId(generatedKeys.getInt(1));
            } else {
                throw new SQLException("Creating user failed, no generated key obtained.");
            }

        }
        finally {
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
            DbUtil.close(generatedKeys);
        }
        return generatedKeys==null ? -1 : review.getId();
    }

    /**
     * Update rating in review
     * @param reviewId
     * @param rating
     * @return false if no review could be obtained for this id, otherwise true
     * @throws SQLException
     */
    public boolean updateReviewRating(int reviewId, int rating) throws SQLException {
        try {
            // getReview runs to completion first, opening and closing the shared connection and
            // statement fields, and only then is a new connection taken for the UPDATE; an update
            // count of zero is reported as false.
            Review review = getReview(reviewId);
            connection = ConnectionFactory.getConnection();
            if(review == null) {
                return false;
            } else {
                preparedStatement = connection.prepareCall("UPDATE reviews set rating = ? where ID=?");
                preparedStatement.setInt(1, rating);
                preparedStatement.setInt(2, reviewId);

                if (preparedStatement.executeUpdate() == 0) {
                    return false;
                }
            }
        }
        finally {
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
        return true;
    }

    /**
     * Update comment of review
     * @param reviewId
     * @param comment
     * @return false if no review could be obtained for this id, otherwise true
     * @throws SQLException
     */
    public boolean updateReviewComment(int reviewId, String comment) throws SQLException{
        try {
            // Same sequence as updateReviewRating, except the comment text is bound as the first
            // parameter.
            Review review = getReview(reviewId);
            connection = ConnectionFactory.getConnection();
            if(review == null) {
                return false;
            } else {
                preparedStatement = connection.prepareCall("UPDATE reviews set comment = ? where ID=?");

                preparedStatement.setString(1, comment);
                preparedStatement.setInt(2, reviewId);

                if (preparedStatement.executeUpdate() == 0) {
                    return false;
                }
            }
        }
        finally {
            DbUtil.close(preparedStatement);
            DbUtil.close(connection);
        }
        return true;
    }
}
