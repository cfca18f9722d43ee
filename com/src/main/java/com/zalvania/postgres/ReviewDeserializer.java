/*
 * Builds a Review from a JSON object whose keys must all be present: a missing key makes get
 * return null, and the following getAs call throws. The date must match the yyyy-MM-dd HH:mm:ss
 * pattern and is read in the JVM's default time zone.
 */
package com.zalvania.postgres;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ReviewDeserializer implements JsonDeserializer<Review> {

	@Override
	public Review deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Review result = new Review();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// A non-object element throws ClassCastException here.
		JsonObject jobject = (JsonObject) json;

		result.setComment(jobject.get("comment").getAsString());
		// A date that fails to parse is thrown as a JsonParseException.
		try {
			result.setDate(new Timestamp(dateFormat.parse(
					jobject.get("date").getAsString()).getTime()));
		} catch (ParseException e) {
			throw new JsonParseException(e);
		}
		result.setId(jobject.get("id").getAsInt());
		result.setProtocolId(jobject.get("protocol_id").getAsInt());
		result.setRating(jobject.get("rating").getAsInt());
		// The JSON's client_id is the value stored as the review's user id.
		result.setUserId(jobject.get("client_id").getAsInt());
		return result;
	}
}
