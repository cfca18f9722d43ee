/*
 * Builds the client-facing JSON for a Protocol key by key, writing _id as text, timestamps and
 * status through toString, and categories and steps as arrays. ProtocolDeserializer reads back
 * fewer keys than are written here: averageRating, categories, status, startStepIn and type are
 * not restored by it.
 */
package com.zalvania.postgres;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Converts Protocol instance to convenient JSON for mobile client.
 * Steps are serialized with a default Gson instance.
 */
public class ProtocolSerializer implements JsonSerializer<Protocol>{	
	@Override
	public JsonElement serialize(Protocol protocol, Type type, JsonSerializationContext jsonSerializationContext) {
		JsonObject jsonObject=new JsonObject();

        // The id is written as text, e.g. 42 becomes "42", which ProtocolDeserializer turns back
        // into 42 with Integer.parseInt.
        jsonObject.addProperty("_id", Integer.toString(protocol.getId()));
        jsonObject.addProperty("author", protocol.getAuthor());
        jsonObject.addProperty("averageRating", protocol.getAverageRating());

        JsonArray jsonCategoriesArray = new JsonArray();
        // A null categories or steps list throws NullPointerException in these loops, so both must
        // be set; an empty list gives [].
        for(String category : protocol.getCategories()) {
            JsonPrimitive jsonCategory = new JsonPrimitive(category);
            jsonCategoriesArray.add(jsonCategory);
        }
        jsonObject.add("categories", jsonCategoriesArray);
        
        jsonObject.addProperty("clientID", protocol.getClientID());
        // Timestamp.toString gives a form such as "2014-06-09 18:16:29.0", whose fraction
        // ProtocolDeserializer skips when parsing.
        jsonObject.addProperty("created", protocol.getCreated().toString());
        jsonObject.addProperty("description", protocol.getDescription());
        jsonObject.addProperty("modified", protocol.getModified().toString());
        jsonObject.addProperty("name", protocol.getName());
        jsonObject.addProperty("status", protocol.getStatus().toString());

        JsonArray jsonStepsArray = new JsonArray();
        for(Step step : protocol.getSteps()) {
            JsonElement jsonStep = new GsonBuilder().create().toJsonTree(step, Step.class);
            jsonStepsArray.add(jsonStep);
        }
        jsonObject.add("steps", jsonStepsArray);

        jsonObject.addProperty("location", protocol.getLocation());
        jsonObject.addProperty("authorName", protocol.getAuthorName());
        jsonObject.addProperty("startStepIn", protocol.getStartStepIn());
        jsonObject.addProperty("type", protocol.getType());

		return jsonObject;
	}

}
