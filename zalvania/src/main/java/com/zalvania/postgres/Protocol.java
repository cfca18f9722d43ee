/*
 * Models a protocol as stored in PostgreSQL, with steps and categories held as JSON text in
 * jsonSteps and jsonCategories. The list constructor and setSteps wrap a list under its key
 * through toJSON. getSteps and getCategories unwrap it through the convert methods, so each get
 * parses the text anew. instantiateFromJSON builds an instance from client JSON through
 * ProtocolDeserializer instead.
 */
package com.zalvania.postgres;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.List;

/**
 * A protocol row of PostgreSQL. Steps and categories are kept as the JSON text of their columns,
 * {"steps":[...]} and {"categories":[...]}; getSteps and getCategories read that text as lists.
 */
public class Protocol {
    private int id;
    private ProtocolStatus status;
    private int clientID;
    /**
     * Holds text such as {"steps":[...]}. getSteps parses it on every call, so edits to a returned
     * list are lost unless they are passed back through setSteps.
     */
    private String jsonSteps;
    private int timePlayed;
    private String description;
    private String name;
    private String location;
    private float averageRating;
    private Timestamp modified;
    private Timestamp created;
    private String authorName;
    private String author;
    /**
     * Categories change only through setJsonCategories or a constructor, because there is no list
     * setter.
     */
    private String jsonCategories;
    private String type;
    private String startStepIn;

    public Protocol() {
    }

    /**
     * Takes steps and categories as ready JSON text and stores it unchecked. A malformed value
     * shows up only when getSteps or getCategories parses it.
     */
    public Protocol(int id, ProtocolStatus status, int clientID, String jsonSteps, int timePlayed, String description,
            String name, String location, float averageRating, Timestamp modified, Timestamp created,
            String authorName, String author, String jsonCategories, String type, String startStepIn) {
        this.id = id;
        this.status = status;
        this.clientID = clientID;
        this.jsonSteps = jsonSteps;
        this.timePlayed = timePlayed;
        this.description = description;
        this.name = name;
        this.location = location;
        this.averageRating = averageRating;
        this.modified = modified;
        this.created = created;
        this.authorName = authorName;
        this.author = author;
        this.jsonCategories = jsonCategories;
        this.type = type;
        this.startStepIn = startStepIn;
    }

    /**
     * Wraps the lists through toJSON before delegating, so the categories ["a","b"] become
     * {"categories":["a","b"]}. A null list stays null.
     */
    public Protocol(int id, ProtocolStatus status, int clientID, List<Step> steps, int timePlayed, String description,
            String name, String location, float averageRating, Timestamp modified, Timestamp created,
            String authorName, String author, List<String> categories, String type, String startStepIn) {
        this(id, status, clientID, toJSON("steps", steps), timePlayed, description, name, location, averageRating,
                modified, created, authorName, author, toJSON("categories", categories), type, startStepIn);
    }

    /**
     * Reads a protocol from the JSON that the mobile client sends, through ProtocolDeserializer.
     */
    public static Protocol instantiateFromJSON(String json) {
        // A new Gson with the deserializer is built on each call, and only Protocol.class is
        // routed to ProtocolDeserializer.
        return new GsonBuilder().registerTypeAdapter(Protocol.class, new ProtocolDeserializer()).create()
                .fromJson(json, Protocol.class);
    }

    /**
     * Reads {"steps":[...]} as a list of steps; null stays null.
     */
    public static List<Step> convertStepsStringToList(String steps) {
        // Text without a steps key gives null, because Gson returns null for a null element. Text
        // that is not JSON throws from parseString, and JSON that is not an object throws from
        // getAsJsonObject.
        return steps == null ? null : new Gson().<List<Step>>fromJson(JsonParser.parseString(steps)
                .getAsJsonObject().get("steps"), new TypeToken<List<Step>>() {}.getType());
    }

    /**
     * Reads {"categories":[...]} as a list of categories; null stays null.
     */
    public static List<String> convertCategoriesStringToList(String categories) {
        // Works like the steps reader but keyed by categories, so {"categories":[]} gives an empty
        // list and {} gives null.
        return categories == null ? null : new Gson().<List<String>>fromJson(JsonParser.parseString(categories)
                .getAsJsonObject().get("categories"), new TypeToken<List<String>>() {}.getType());
    }

    private static String toJSON(String key, List<?> list) {
        if (list == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        // toJsonTree writes each element with Gson's field mapping, so Step objects appear under
        // their field names.
        json.add(key, new Gson().toJsonTree(list));
        return json.toString();
    }

    public List<Step> getSteps() {
        return convertStepsStringToList(jsonSteps);
    }

    /**
     * Replaces the stored text. Passing null clears it, and getSteps then returns null.
     */
    public void setSteps(List<Step> steps) {
        this.jsonSteps = toJSON("steps", steps);
    }

    public List<String> getCategories() {
        return convertCategoriesStringToList(jsonCategories);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ProtocolStatus getStatus() {
        return status;
    }

    public void setStatus(ProtocolStatus status) {
        this.status = status;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getJsonSteps() {
        return jsonSteps;
    }

    public void setJsonSteps(String jsonSteps) {
        this.jsonSteps = jsonSteps;
    }

    public int getTimePlayed() {
        return timePlayed;
    }

    public void setTimePlayed(int timePlayed) {
        this.timePlayed = timePlayed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public Timestamp getModified() {
        return modified;
    }

    public void setModified(Timestamp modified) {
        this.modified = modified;
    }

    public Timestamp getCreated() {
        return created;
    }

    public void setCreated(Timestamp created) {
        this.created = created;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getJsonCategories() {
        return jsonCategories;
    }

    public void setJsonCategories(String jsonCategories) {
        this.jsonCategories = jsonCategories;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartStepIn() {
        return startStepIn;
    }

    public void setStartStepIn(String startStepIn) {
        this.startStepIn = startStepIn;
    }
}
