/*
 * Round-trips a Review through toJSON and instantiateFromJSON and checks its id, comment, protocol
 * id, user id and date.
 */
package com.zalvania.postgres;

import static org.junit.Assert.assertEquals;

import java.sql.Date;

import org.junit.Test;

public class ReviewTest {

    @Test
    public void aReviewComesBackThroughItsJson() {
        // Date.valueOf gives midnight of that day, which the constructor turns into a Timestamp.
        Review review = new Review(12, 4, "Works well", 3, 9, Date.valueOf("2014-02-20"));
        Review back = Review.instantiateFromJSON(review.toJSON());
        assertEquals(12, back.getId());
        assertEquals("Works well", back.getComment());
        assertEquals(3, back.getProtocolId());
        assertEquals(9, back.getUserId());
        assertEquals(review.getDate(), back.getDate());
    }
}
