package com.zalvania.postgres;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A Data Access Object for Reviews.
 */
public class ReviewDAO {

	/**
	 * Every method reassigns these shared fields, so one instance must not be used by several
	 * threads at once.
	 */
	private Connection connection;
	private PreparedStatement preparedStatement;

	/**
	 * Get the Review for specified reviewID.
	 * 
	 * @param reviewId
	 *            - int Review-ID
	 * @return Review Object with id equals reviewId, other fields unset if
	 *         nothing found
	 * @throws SQLException
	 */
	public Review getReview(int reviewId) throws SQLException {
		ResultSet rs = null;
		Review review = null;

		try {
			connection = ConnectionFactory.getConnection();

			preparedStatement = connection
					.prepareCall("SELECT * FROM reviews WHERE id=?");
			preparedStatement.setInt(1, reviewId);
			preparedStatement.execute();
			rs = preparedStatement.getResultSet();
			// The Review is created before any row is read, so an unknown id still returns a
			// non-null Review with only its id set.
			review = new Review(reviewId);

			// If several rows matched, the values from the last row would win.
			while (rs.next()) {
				review.setRating(rs.getInt("rating"));
				review.setProtocolId(rs.getInt("protocol_id"));
				review.setUserId(rs.getInt("user_id"));
				review.setComment(rs.getString("comment"));
				review.setDate(rs.getTimestamp("date"));
			}
		} finally {
			// Resources are closed in reverse order of opening.
			DbUtil.close(rs);
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}

		return review;
	}

	/**
	 * Upload Review to PostgreSQL database.
	 * 
	 * @param review
	 *            - Object-Representation of Review
	 * @return generated ID if successful, -1 if not
	 */
	public int uploadReview(Review review) throws SQLException {
		ResultSet generatedKeys = null;

		try {
			connection = ConnectionFactory.getConnection();
			String sqlInsertReview = "INSERT INTO reviews (rating, comment, protocol_id, user_id, date) VALUES (?, ? ,? ,?, ?)";
			// RETURN_GENERATED_KEYS is required, or getGeneratedKeys below has no key to return.
			preparedStatement = connection.prepareStatement(sqlInsertReview,
					Statement.RETURN_GENERATED_KEYS);
			preparedStatement.setInt(1, review.getRating());
			preparedStatement.setString(2, review.getComment());
			preparedStatement.setInt(3, review.getProtocolId());
			preparedStatement.setInt(4, review.getUserId());
			preparedStatement.setTimestamp(5, review.getDate());
			int affectedRows = preparedStatement.executeUpdate();

			// An insert that affects no rows is turned into an exception, not a silent success.
			if (affectedRows == 0) {
				throw new SQLException("Creating user failed, no rows affected.");
			}

			generatedKeys = preparedStatement.getGeneratedKeys();

			if (!generatedKeys.next()) {
				throw new SQLException(
						"Creating user failed, no generated key obtained.");
			}
			// The generated key is written back into the caller's Review, so after this call the
			// passed object holds its database id.
			review.setId(generatedKeys.getInt(1));
		} finally {
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
			DbUtil.close(generatedKeys);
		}
		return generatedKeys == null ? -1 : review.getId();
	}

	/**
	 * This Method will update the review record with the id of the given
	 * review in the Postgres database with the values of the given review.
	 * 
	 * @param review
	 *            Review to be Updated.
	 * @throws SQLException
	 */
	public void updateReview(Review review) throws SQLException {

		try {
			connection = ConnectionFactory.getConnection();
			// No row count is checked, so an id with no matching row is silently ignored.
			String sqlUpdateReview = "UPDATE reviews SET rating=?, comment=?, protocol_id=?, user_id=?, date=? WHERE id=?";
			preparedStatement = connection.prepareStatement(sqlUpdateReview,
					Statement.RETURN_GENERATED_KEYS);
			preparedStatement.setInt(1, review.getRating());
			preparedStatement.setString(2, review.getComment());
			preparedStatement.setInt(3, review.getProtocolId());
			preparedStatement.setInt(4, review.getUserId());
			preparedStatement.setTimestamp(5, review.getDate());
			preparedStatement.setInt(6, review.getId());

			// execute the preparedstatement
			preparedStatement.executeUpdate();
		} finally {
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}
	}

	/**
	 * Update the rating of a Review in Postgres database
	 * 
	 * @param reviewId
	 *            The review-ID to be updated
	 * @param rating
	 *            new Rating value
	 * @return True if update succeeded. If false, nothing happened.
	 * @throws SQLException
	 */
	public boolean updateReviewRating(int reviewId, int rating)
			throws SQLException {
		try {
			Review review = this.getReview(reviewId);
			// getReview opens and closes the shared connection and statement fields itself, so it
			// must finish before this method assigns its own connection.
			connection = ConnectionFactory.getConnection();
			if (review != null) {
				preparedStatement = connection
						.prepareCall("UPDATE reviews set rating = ? where ID=?");

				preparedStatement.setInt(1, rating);
				preparedStatement.setInt(2, reviewId);
				if (preparedStatement.executeUpdate() == 0) {
					return false;
				}
			} else {
				return false;
			}
		} finally {
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}
		return true;
	}

	/**
	 * Update a comment of a Review.
	 * 
	 * @param reviewId
	 *            - Id of Review to be updated.
	 * @param comment
	 *            - New comment of review
	 * @return True if updated, false if nothing changed
	 * @throws SQLException
	 */
	public boolean updateReviewComment(int reviewId, String comment)
			throws SQLException {
		try {
			Review review = this.getReview(reviewId);
			connection = ConnectionFactory.getConnection();
			if (review != null) {
				preparedStatement = connection
						.prepareCall("UPDATE reviews set comment = ? where id=?");
				preparedStatement.setString(1, comment);
				preparedStatement.setInt(2, reviewId);
				if (preparedStatement.executeUpdate() == 0) {
					return false;
				}
			} else {
				return false;
			}
		} finally {
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}
		return true;
	}

	/**
	 * Checks if a review exists in the database.
	 * 
	 * @param id
	 *            of Review
	 * @return true if review exists, false if not.
	 */
	public boolean exist(int id) throws SQLException {
		ResultSet result = null;
		try {
			connection = ConnectionFactory.getConnection();
			preparedStatement = connection
					.prepareCall("SELECT 1 FROM reviews WHERE id =?");
			preparedStatement.setInt(1, id);
			preparedStatement.execute();
			result = preparedStatement.getResultSet();
			return result.next();
		} finally {
			DbUtil.close(result);
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}
	}

	/**
	 * This Method will delete the review with the matching Id.
	 * 
	 * @param id
	 *            of Review to be Deleted
	 */
	public void deleteReview(int id) throws SQLException {

		// A delete of an id with no matching row completes without error.
		try {
			connection = ConnectionFactory.getConnection();
			preparedStatement = connection
					.prepareCall("DELETE FROM reviews where ID=?");
			preparedStatement.setInt(1, id);
			preparedStatement.execute();
		} finally {
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}
	}

	/**
	 * Returns all Review-Objects in the Database
	 * 
	 * @return List<Review> - List of all Reviews in Database
	 * @throws SQLException
	 */
	public List<Review> getAllReviews() throws SQLException {
		ResultSet rs = null;
		List<Review> reviewList = new ArrayList<Review>();

		try {
			connection = ConnectionFactory.getConnection();

			preparedStatement = connection.prepareCall("SELECT * FROM reviews");
			preparedStatement.execute();
			rs = preparedStatement.getResultSet();

			while (rs.next()) {
				Review review = convertResultSetToReview(rs);
				reviewList.add(review);
			}
		} finally {
			DbUtil.close(rs);
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}

		return reviewList;
	}

	/**
	 * Returns an empty list, never null, when the protocol has no reviews.
	 */
	public List<Review> getAllReviewsForProtocol(int protocolId)
			throws SQLException {
		ResultSet rs = null;
		List<Review> reviewList = new ArrayList<Review>();

		try {
			connection = ConnectionFactory.getConnection();

			preparedStatement = connection
					.prepareCall("SELECT * FROM reviews WHERE protocol_id = ?");
			preparedStatement.setInt(1, protocolId);
			preparedStatement.execute();
			rs = preparedStatement.getResultSet();

			while (rs.next()) {
				Review review = convertResultSetToReview(rs);
				reviewList.add(review);
			}
		} finally {
			DbUtil.close(rs);
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}

		return reviewList;
	}

	public List<Review> getAllReviewsFromUser(int userId) throws SQLException {
		ResultSet rs = null;
		List<Review> reviewList = new ArrayList<Review>();

		try {
			connection = ConnectionFactory.getConnection();

			preparedStatement = connection
					.prepareCall("SELECT * FROM reviews WHERE user_id = ?");
			preparedStatement.setInt(1, userId);
			preparedStatement.execute();
			rs = preparedStatement.getResultSet();

			while (rs.next()) {
				Review review = convertResultSetToReview(rs);
				reviewList.add(review);
			}
		} finally {
			DbUtil.close(rs);
			DbUtil.close(preparedStatement);
			DbUtil.close(connection);
		}

		return reviewList;
	}

	/** Converts an SQL-ResultSet in a Review-Object */
	private Review convertResultSetToReview(ResultSet rs) throws SQLException {
		Review review = new Review();

		review.setId(rs.getInt("id"));
		review.setComment(rs.getString("comment"));
		review.setDate(rs.getTimestamp("date"));
		review.setProtocolId(rs.getInt("protocol_id"));
		review.setUserId(rs.getInt("user_id"));
		review.setRating(rs.getInt("rating"));

		return review;
	}
}
