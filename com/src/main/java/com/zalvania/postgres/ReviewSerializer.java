/*
 * Gson serializer that turns a Review into a flat JSON object with id, client_id, rating,
 * protocol_id, comment and date properties, built by hand without using the type or context
 * arguments.
 */
package com.zalvania.postgres;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ReviewSerializer implements JsonSerializer<Review> {

    @Override
    public JsonElement serialize(Review review, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonReview = new JsonObject();
        // The id is written as a JSON string, so an id of 42 appears as "42", while the other
        // getters' values go through addProperty unchanged.
        jsonReview.addProperty("id", Integer.toString(review.getId()));
        jsonReview.addProperty("client_id", review.getUserId());
        jsonReview.addProperty("rating", review.getRating());
        jsonReview.addProperty("protocol_id", review.getProtocolId());
        jsonReview.addProperty("comment", review.getComment());
        jsonReview.addProperty("date", review.getDate().toString());
        return jsonReview;
    }
}
