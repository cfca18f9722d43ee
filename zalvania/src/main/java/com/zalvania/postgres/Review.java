/*
 * Holds one review as a plain bean and converts it to and from JSON with a default Gson. Gson
 * reads and writes the private fields directly, so the JSON keys are the field names.
 */
package com.zalvania.postgres;

import com.google.gson.GsonBuilder;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A review of a protocol: a user's rating and comment, with the time it was written.
 */
public class Review {
    private int id;
    private int rating;
    private String comment;
    private int protocolId;
    private int userId;
    private Timestamp date;

    public Review() {
    }

    public Review(int id) {
        this.id = id;
    }

    public Review(int id, int rating, String comment, int protocolId, int userId, Timestamp date) {
        this.id = id;
        this.rating = rating;
        this.comment = comment;
        this.protocolId = protocolId;
        this.userId = userId;
        this.date = date;
    }

    /**
     * Converts the java.sql.Date through its milliseconds, so a date from Date.valueOf becomes
     * midnight of that day. A null date throws NullPointerException.
     */
    public Review(int id, int rating, String comment, int protocolId, int userId, Date date) {
        this(id, rating, comment, protocolId, userId, new Timestamp(date.getTime()));
    }

    /**
     * Reads a review from the JSON that toJSON writes.
     */
    public static Review instantiateFromJSON(String jsonReview) {
        // Gson builds the object through the no-argument constructor, so a key missing from the
        // JSON leaves that field at 0 or null.
        return new GsonBuilder().create().fromJson(jsonReview, Review.class);
    }

    /**
     * Returns the review in JSON format.
     */
    public String toJSON() {
        // A default Gson leaves out fields that are null. For example, a review with no comment
        // has no comment key.
        return new GsonBuilder().create().toJson(this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Timestamp getDate() {
        return date;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }
}
