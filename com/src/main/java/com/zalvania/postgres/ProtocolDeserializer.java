/*
 * Builds a Protocol from a JSON object key by key, setting a field only when its key is present,
 * so absent keys keep whatever a new Protocol holds. Dates are parsed with a fixed pattern in the
 * JVM's default time zone. The steps array is bound to a list of Step by a plain Gson, and _id and
 * timesPlayed are read as text and parsed to int.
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
    public Protocol deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // A plain Gson with no registered adapters, so each Step is bound field by field through
        // reflection.
        Gson gson = new Gson();
        Protocol result = new Protocol();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        JsonObject jobject = json.getAsJsonObject();
        if (jobject.has("author")) {
            result.setAuthor(jobject.get("author").getAsString());
        }
        if (jobject.has("authorName")) {
            result.setAuthorName(jobject.get("authorName").getAsString());
        }
        if (jobject.has("clientID")) {
            result.setClientID(jobject.get("clientID").getAsInt());
        }
        // A date that fails to parse is thrown as a JsonParseException.
        try {
            if (jobject.has("created")) {
                // parse reads from the start and ignores trailing text, so a Timestamp.toString
                // value ending in "09:53:16.0", as ProtocolSerializer writes it, still parses to
                // the whole second.
                result.setCreated(new Timestamp(dateFormat.parse(
                        jobject.get("created").getAsString()).getTime()));
            }
            if (jobject.has("modified")) {
                result.setModified(new Timestamp(dateFormat.parse(
                        jobject.get("modified").getAsString()).getTime()));
            }
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
        if (jobject.has("description")) {
            result.setDescription(jobject.get("description").getAsString());
        }
        if (jobject.has("location")) {
            result.setLocation(jobject.get("location").getAsString());
        }
        if (jobject.has("name")) {
            result.setName(jobject.get("name").getAsString());
        }
        if (jobject.has("steps")) {
            // The anonymous TypeToken subclass keeps the List<Step> type argument, so the elements
            // become Step objects rather than maps.
            List<Step> steps = gson.fromJson(
                    jobject.get("steps"),
                    new TypeToken<List<Step>>() {
                    }.getType());
            result.setSteps(steps);
        }
        if (jobject.has("_id")) {
            // getAsString accepts a JSON string or number, so "42" or 42 gives 42; non-numeric
            // text throws NumberFormatException, which is not caught here.
            result.setId(Integer.parseInt(jobject.get("_id").getAsString()));
        }
        if (jobject.has("timesPlayed")) {
            // Empty text leaves the play count unset; other non-integer text such as "abc" sets it
            // to 0, while "12" sets 12.
            if (!jobject.get("timesPlayed").getAsString().equals("")) {
                try {
                    result.setTimePlayed(Integer.parseInt(jobject.get(
                            "timesPlayed").getAsString()));
                } catch (NumberFormatException e) {
                    result.setTimePlayed(0);
                }
            }

        }
        return result;
    }

}
