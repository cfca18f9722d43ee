/*
 * Checks that a Review keeps every field after ReviewSerializer writes it and ReviewDeserializer
 * reads it back.
 */
package com.zalvania.postgres;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;

import org.junit.Test;

public class ReviewJsonTest {

    @Test
    public void aReviewComesBackAsItWentOut() {
        // The arguments are id, rating, comment, protocol id, user id and date, as the assertions
        // below show.
        Review review = new Review(12, 4, "Works well", 3, 9, Timestamp.valueOf("2014-02-20 21:09:24"));
        Gson out = new GsonBuilder().registerTypeAdapter(Review.class, new ReviewSerializer()).create();
        Gson in = new GsonBuilder().registerTypeAdapter(Review.class, new ReviewDeserializer()).create();
        Review back = in.fromJson(out.toJson(review), Review.class);
        assertEquals(12, back.getId());
        assertEquals(4, back.getRating());
        assertEquals("Works well", back.getComment());
        assertEquals(3, back.getProtocolId());
        assertEquals(9, back.getUserId());
        assertEquals(review.getDate(), back.getDate());

        // A midday hour of 12 must also survive the round trip unchanged.
        review.setDate(Timestamp.valueOf("2014-02-20 12:09:24"));
        assertEquals(review.getDate(), in.fromJson(out.toJson(review), Review.class).getDate());
    }
}
