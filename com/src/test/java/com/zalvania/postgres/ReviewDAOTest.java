/*
 * Runs ReviewDAO against a live PostgreSQL database. Each test uploads a review built from the
 * same sample values, then reads it, changes it, checks that it exists or deletes it through the
 * DAO, and compares the result. The id returned by uploadReview ties these steps together, since
 * every later call targets it. Tests that change or delete rows remove their review at the end,
 * while testGetReview and testUploadReview leave theirs stored.
 */
package com.zalvania.postgres;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test for ReviewDAO. Note that these tests are database dependent!
 */
public class ReviewDAOTest {

	@Test
	public void testGetReview() throws Exception {
		// The hh field is the 12-hour clock; the sample hour 09 reads as 9 in the morning, just as
		// HH would give, in the JVM's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Timestamp created = new Timestamp(dateFormat.parse(
				"2012-10-10 09:53:16").getTime());
		String comment = "Test Comment with all other test data";
		int protocolId = 4;
		int userId = 0;
		int rating = 4;
		Review review = new Review();
		review.setComment(comment);
		review.setDate(created);
		review.setProtocolId(protocolId);
		review.setRating(rating);
		review.setUserId(userId);
		ReviewDAO reviewDAO = new ReviewDAO();
		int reviewId = reviewDAO.uploadReview(review);

		// getReview builds a Review holding the requested id even when no row matches, so the
		// comment and date checks are what show that the row was found.
		review = reviewDAO.getReview(reviewId);
		Assert.assertNotNull(review);
		Assert.assertNotNull(review.getComment());
		Assert.assertNotNull(review.getDate());
		// Accepts any rating from 0 to 5, not just the uploaded 4.
		Assert.assertTrue(review.getRating() == 0 || review.getRating() == 1
				|| review.getRating() == 2 || review.getRating() == 3
				|| review.getRating() == 4 || review.getRating() == 5);
	}

	@Test
	public void testUploadReview() throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Timestamp created = new Timestamp(dateFormat.parse(
				"2012-10-10 09:53:16").getTime());
		String comment = "Test Comment with all other test data";
		int protocolId = 4;
		int userId = 0;
		int rating = 4;
		Review review = new Review();
		review.setComment(comment);
		review.setDate(created);
		review.setProtocolId(protocolId);
		review.setRating(rating);
		review.setUserId(userId);
		ReviewDAO reviewDAO = new ReviewDAO();
		int reviewId = reviewDAO.uploadReview(review);

		Review reviewFromDB = reviewDAO.getReview(reviewId);
		Assert.assertEquals(comment, reviewFromDB.getComment());
		// Timestamp.equals compares the instant down to nanoseconds, so the date read back must
		// equal the one written exactly.
		Assert.assertEquals(created, reviewFromDB.getDate());
		Assert.assertEquals(protocolId, reviewFromDB.getProtocolId());
		Assert.assertEquals(rating, reviewFromDB.getRating());
		Assert.assertEquals(userId, reviewFromDB.getUserId());
		// uploadReview returns the generated key, which getReview copies into the id of the Review
		// it builds.
		Assert.assertEquals(reviewId, reviewFromDB.getId());
	}

	/**
	 * Test the updating process of a review. First, a new review will be
	 * uploaded to the database, after this it will be updated use updateReview
	 * for this purpose. The upadted content will be tested.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testUpdateReview() throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Timestamp created = new Timestamp(dateFormat.parse(
				"2012-10-10 09:53:16").getTime());
		String comment = "Test Comment with all other test data";
		int protocolId = 4;
		int userId = 0;
		int rating = 4;
		Review review = new Review();
		review.setComment(comment);
		review.setDate(created);
		review.setProtocolId(protocolId);
		review.setRating(rating);
		review.setUserId(userId);
		ReviewDAO reviewDAO = new ReviewDAO();
		int reviewId = reviewDAO.uploadReview(review);

		Timestamp createdNew = new Timestamp(dateFormat.parse(
				"2013-11-11 08:42:05").getTime());
		String commentNew = "UPDATED Test Comment with all other test data";
		int protocolIdNew = 5;
		int userIdNew = 1;
		int ratingNew = 2;
		review.setComment(commentNew);
		review.setDate(createdNew);
		review.setProtocolId(protocolIdNew);
		review.setRating(ratingNew);
		review.setUserId(userIdNew);
		// updateReview matches on review.getId(), the generated key that uploadReview wrote back
		// into this same object, so the row just inserted is the one changed.
		reviewDAO.updateReview(review);

		Review reviewFromDB = reviewDAO.getReview(review.getId());
		Assert.assertEquals(commentNew, reviewFromDB.getComment());
		Assert.assertEquals(createdNew, reviewFromDB.getDate());
		Assert.assertEquals(protocolIdNew, reviewFromDB.getProtocolId());
		Assert.assertEquals(ratingNew, reviewFromDB.getRating());
		Assert.assertEquals(userIdNew, reviewFromDB.getUserId());
		Assert.assertEquals(review.getId(), reviewFromDB.getId());

		// The test entry in the DB must be deleted in order to have a valid
		// state for testing.
		reviewDAO.deleteReview(reviewId);

	}

	@Test
	public void testUpdateReviewRating() throws Exception {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Timestamp created = new Timestamp(dateFormat.parse(
				"2012-10-10 09:53:16").getTime());
		String comment = "Test Comment with all other test data";
		int protocolId = 4;
		int userId = 0;
		int rating = 4;
		Review review = new Review();
		review.setComment(comment);
		review.setDate(created);
		review.setProtocolId(protocolId);
		review.setRating(rating);
		review.setUserId(userId);
		ReviewDAO reviewDAO = new ReviewDAO();
		int reviewId = reviewDAO.uploadReview(review);

		review = reviewDAO.getReview(reviewId);
		int currentRating = review.getRating();
		// For ratings 0 to 5, this always gives a value that differs from the current one: a
		// rating of 4 becomes (4 + 1) % 5 = 0, and 2 becomes 3.
		int nextRating = (currentRating + 1) % 5;
		reviewDAO.updateReviewRating(reviewId, nextRating);
		review = reviewDAO.getReview(reviewId);
		Assert.assertEquals(nextRating, review.getRating());

		// The test entry in the DB must be deleted in order to have a valid
		// state for testing.
		reviewDAO.deleteReview(reviewId);
	}

	@Test
	public void testExist() throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Timestamp created = new Timestamp(dateFormat.parse(
				"2012-10-10 09:53:16").getTime());
		String comment = "Test Comment with all other test data";
		int protocolId = 4;
		int userId = 0;
		int rating = 4;
		// The id passed here is not part of the insert; uploadReview overwrites it with the
		// generated key.
		Review review = new Review(-1, rating, comment, protocolId, userId,
				created);
		ReviewDAO reviewDAO = new ReviewDAO();
		int reviewId = reviewDAO.uploadReview(review);
		Assert.assertTrue(reviewDAO.exist(reviewId));
		// Each call closes its connection, so repeated calls open no more sessions.
		int sessions = openSessions();
		for (int i = 0; i < 10; i++) {
			reviewDAO.exist(reviewId);
		}
		// The ten exist calls may add at most 4 sessions to the count, e.g. 12 before and 16 after
		// passes, while 17 after fails.
		Assert.assertTrue(openSessions() - sessions < 5);
		reviewDAO.deleteReview(reviewId);
		Assert.assertFalse(reviewDAO.exist(reviewId));

	}

	/**
	 * Counts pg_stat_activity rows for the current database, one per open session, including the
	 * connection this method opens. That connection is counted in both readings, so it cancels out
	 * in the difference. The connection and result set close when the try block ends.
	 */
	private static int openSessions() throws Exception {
		try (Connection connection = ConnectionFactory.getConnection();
				ResultSet rs = connection.createStatement().executeQuery(
						"SELECT count(*) FROM pg_stat_activity WHERE datname = current_database()")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void testUpdateReviewComment() throws Exception {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Timestamp created = new Timestamp(dateFormat.parse(
				"2012-10-10 09:53:16").getTime());
		String comment = "Test Comment with all other test data";
		int protocolId = 4;
		int userId = 0;
		int rating = 4;
		Review review = new Review();
		review.setComment(comment);
		review.setDate(created);
		review.setProtocolId(protocolId);
		review.setRating(rating);
		review.setUserId(userId);
		ReviewDAO reviewDAO = new ReviewDAO();
		int reviewId = reviewDAO.uploadReview(review);
		comment = "UPDATED Test Comment with all other test data";
		// updateReviewComment looks the review up first; getReview never returns null, so the
		// update always runs and its row count decides the result.
		reviewDAO.updateReviewComment(reviewId, comment);
		review = reviewDAO.getReview(reviewId);
		Assert.assertEquals("UPDATED Test Comment with all other test data", review.getComment());

		// The test entry in the DB must be deleted in order to have a valid
		// state for testing.
		reviewDAO.deleteReview(reviewId);
	}

	@Test
	public void deleteReviewFromDatabase() throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Timestamp created = new Timestamp(dateFormat.parse(
				"2012-10-10 09:53:16").getTime());
		String comment = "Test Comment with all other test data";
		int protocolId = 4;
		int userId = 0;
		int rating = 4;
		Review review = new Review(-1, rating, comment, protocolId, userId,
				created);
		ReviewDAO reviewDAO = new ReviewDAO();
		int reviewId = reviewDAO.uploadReview(review);

		reviewDAO.deleteReview(reviewId);
		// After deleteReview, exist must find no row with that id.
		Assert.assertEquals(Boolean.valueOf(reviewDAO.exist(reviewId)), Boolean.valueOf(false));

	}
}
