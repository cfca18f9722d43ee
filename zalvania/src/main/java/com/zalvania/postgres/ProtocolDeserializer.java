/*
 * Turns a client JSON object into a Protocol by reading each key and setting it on a new instance.
 * Most keys are read unconditionally, the two dates go through a SimpleDateFormat into Timestamps,
 * steps are mapped by a separate Gson, and _id and timesPlayed are applied only when present.
 */
package com.zalvania.postgres;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ProtocolDeserializer implements JsonDeserializer<Protocol> {
	@Override
	public Protocol deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();

        Protocol result = new Protocol();

        // HH is the 24-hour field, so "2014-06-09 18:16:29" becomes 18:16 in the JVM's default
        // time zone; parse stops after the seconds, so a trailing ".0" such as Timestamp.toString
        // adds is ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // get returns null for an absent key, so a missing author, name or other unconditional key
        // ends in a NullPointerException at getAsString.
        JsonObject jobject =  (JsonObject) json;
        result.setAuthor(jobject.get("author").getAsString());
        result.setAuthorName(jobject.get("authorName").getAsString());
        result.setClientID(jobject.get("clientID").getAsInt());
        try {
            result.setCreated(new Timestamp(dateFormat.parse(jobject.get("created").getAsString()).getTime()));
            result.setModified(new Timestamp(dateFormat.parse(jobject.get("modified").getAsString()).getTime()));
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }

        result.setDescription(jobject.get("description").getAsString());
        result.setLocation(jobject.get("location").getAsString());
        result.setName(jobject.get("name").getAsString());

        // A fresh Gson is used instead of context, so adapters registered on the calling Gson do
        // not apply to Step.
        List<Step> steps = gson.fromJson(jobject.get("steps"), new TypeToken<List<Step>>() {}.getType());
        result.setSteps(steps);

        // Values are read as text and parsed, so "17" or a bare 17 both give 17, while a
        // non-numeric value throws NumberFormatException.
        if(jobject.has("_id"))
            result.setId(Integer.parseInt(jobject.get("_id").getAsString()));
        if(jobject.has("timesPlayed"))
            result.setTimePlayed(Integer.parseInt(jobject.get("timesPlayed").getAsString()));

        return result;
	}
}
