/*
 * Writes a Protocol as a JSON object by hand, always emitting every key so readers never find one
 * missing. Null categories and steps become empty arrays, and null created, modified and status
 * get fixed fallback strings, with status falling back to "UPLOADED". The _id key is written as
 * text, which ProtocolDeserializer parses back to an int.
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

public class ProtocolSerializer implements JsonSerializer<Protocol> {

    @Override
    public JsonElement serialize(Protocol protocol, Type type,
            JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();
        // Integer.toString gives the decimal text, e.g. 7 becomes "7".
        jsonObject.addProperty("_id", Integer.toString(protocol.getId()));
        jsonObject.addProperty("author", protocol.getAuthor());
        jsonObject.addProperty("averageRating", protocol.getAverageRating());
        JsonArray jsonCategoriesArray = new JsonArray();
        if (protocol.getCategories() != null) {
            for (String category : protocol.getCategories()) {
                JsonPrimitive jsonCategory = new JsonPrimitive(category);
                jsonCategoriesArray.add(jsonCategory);
            }
            jsonObject.add("categories", jsonCategoriesArray);
        } else {
            jsonObject.add("categories", jsonCategoriesArray);
        }
        jsonObject.addProperty("clientID", protocol.getClientID());
        if (protocol.getCreated() != null) {
            // Timestamp.toString appends a fraction of a second, e.g. "09:53:16.0";
            // ProtocolDeserializer's pattern stops before the fraction and drops it.
            jsonObject.addProperty("created", protocol.getCreated().toString());
        } else {
            jsonObject.addProperty("created", "2012-10-10 09:53:16");
        }
        jsonObject.addProperty("description", protocol.getDescription());
        if (protocol.getModified() != null) {
            jsonObject
                    .addProperty("modified", protocol.getModified().toString());
        } else {
            jsonObject.addProperty("modified", "2012-10-10 09:53:16");
        }
        jsonObject.addProperty("name", protocol.getName());
        if (protocol.getStatus() != null) {
            jsonObject.addProperty("status", protocol.getStatus().toString());
        } else {
            jsonObject.addProperty("status", "UPLOADED");
        }
        JsonArray jsonStepsArray = new JsonArray();
        if (protocol.getSteps() != null) {
            for (Step step : protocol.getSteps()) {
                // Each step is turned into a tree by a fresh default Gson, so no custom adapters
                // apply and null step fields are left out.
                JsonElement jsonStep = new GsonBuilder().create()
                        .toJsonTree(step, Step.class);
                jsonStepsArray.add(jsonStep);
            }
            jsonObject.add("steps", jsonStepsArray);
        } else {
            jsonObject.add("steps", jsonStepsArray);
        }
        jsonObject.addProperty("location", protocol.getLocation());
        jsonObject.addProperty("authorName", protocol.getAuthorName());
        jsonObject.addProperty("startStepIn", protocol.getStartStepIn());
        jsonObject.addProperty("type", protocol.getType());
        // averageRating, categories, status, startStepIn and type are written here, but
        // ProtocolDeserializer reads none of them, so they do not come back from a round trip
        // through the two classes.
        return jsonObject;
    }

}
