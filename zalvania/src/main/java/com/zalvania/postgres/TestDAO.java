/*
 * Console harness for the postgres DAOs, plus two helpers that wrap serialized protocols with a
 * numeric server code for the client. The test routines build Reviews and Protocols from literal
 * values or JSON, hand them to ReviewDAO and ProtocolDAO and print what comes back. The JSON
 * helpers register ProtocolSerializer on a Gson so each Protocol is written in the client layout
 * before the code is attached. ServerResponseCode holds the code values and the property name they
 * are stored under.
 */
package com.zalvania.postgres;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TestDAO {
	
    /**
     * The members are static constants, so they are read as ServerResponseCode.SUCCESS without an
     * enclosing TestDAO instance even though this is an inner class.
     */
    public class ServerResponseCode {
        /**
         * Key under which both JSON helpers write the code, e.g. "serverCode": 1 for SUCCESS.
         */
        final static String SERVER_CODE_PROPERTY_NAME="serverCode";

	    /** The operation requested was successfully completed */
	    public final static int SUCCESS = 1;

        /** Some problem with the client side. */
        public final static int CLIENT_ERROR = 2;

        /** Something is wrong with the server. */
        public final static int INTERNAL_FAILURE = 3;

        /** You are not authorized to make changes on the current object / scope */
        public final static int FORBIDDEN = 4;
    }
	
    public static void main(String[] args) throws SQLException, ParseException {

    }

    /**
     * Uploads a review stamped with the current time and prints the id the insert returned, then
     * fetches review 3, not the one just uploaded, and prints its JSON.
     */
    private static void testReviewDAO() throws SQLException {
        ReviewDAO reviewDAO = new ReviewDAO();
        System.out.println("Testing review upload");
        // A java.sql.Date built from the current millis keeps the time of day in its value, though
        // its toString shows only the date.
        Date dateNow = new Date(Calendar.getInstance().getTimeInMillis());
        Review review = new Review(1, 4, "The coolest protocol ever, but has small problem with installing", 2, 2, dateNow);
        int id = reviewDAO.uploadReview(review);
        System.out.println("Review upload is OK, review id: " + id);

        System.out.println("Testing review download");

        Review downloadedReview = reviewDAO.getReview(3);
        System.out.println("JSON representation of review: " + downloadedReview.toJSON());
        System.out.println("Review downloading is OK");

        // Parsing the JSON just produced checks that toJSON output can be read back; the resulting
        // Review is not inspected.
        Review.instantiateFromJSON(downloadedReview.toJSON());
    }

    /**
     * Builds protocol0 from literal values, converting the wrapped steps and categories strings
     * with Protocol's helpers, and prints what uploadProtocol returns; SQL and date parse failures
     * are printed rather than rethrown.
     */
    private static void testProtocolDAO() {

        try {
            ProtocolDAO protocolDAO = new ProtocolDAO();

            // hh is the 1-12 hour field; with SimpleDateFormat's default lenient parsing, hours
            // such as 21 are accepted rather than rejected.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Timestamp modified0 = new Timestamp(dateFormat.parse("2014-02-20 21:09:24").getTime());
            Timestamp created0 = new Timestamp(dateFormat.parse("2014-02-20 21:43:06").getTime());

            String description0 = "Attempting to heal skin using multiple waves :)";
            String name0 = "Healing skin protocol";
            ProtocolStatus status0 = ProtocolStatus.ARCHIVED;
            // Steps are wrapped as {"steps":[...]} with every property value quoted as a string,
            // the form handed to convertStepsStringToList; categories use the same wrapping under
            // "categories".
            String steps0 = "{\"steps\":[{\"description\":\"Description\",\"duration\":\"10\",\"image\":\"\",\"name\":\"Step 1\",\"properties\":[{\"startFrequency\":\"1\",\"sweepDuration\":\"0\",\"type\":\"0\",\"phase\":\"0\",\"pulse\":\"false\",\"pulseOn\":\"0\",\"pulseOff\":\"0\",\"dutyCycle\":\"50\",\"amplitude\":\"0\",\"stopFrequency\":\"1\"}]}]}";
            String location0 = "Alabama UNITED STATES";
            float averageRating0 = 0;
            String authorName0 = "Alex Sample";
            String type0 = "protocol";
            String startStepIn0 = "1";

            String author0 = "alex.sample@mail.example";
            String categories0 = "{\"categories\":[]}";

            Protocol protocol0 = new Protocol(-1, ProtocolStatus.ARCHIVED, 1, Protocol.convertStepsStringToList(steps0),
                    22, description0, name0, location0,averageRating0, modified0,
                    created0,  authorName0,  author0, Protocol.convertCategoriesStringToList(categories0), type0, startStepIn0);

            String author1 = "jordan.example@mail.example";
            float averageRating1 = 3;
            String categories1 = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
            int clientID1 = 123456;
            Timestamp modified1 = new Timestamp(dateFormat.parse("2014-01-23 10:55:11").getTime());
            Timestamp created1= new Timestamp(dateFormat.parse("2012-10-10 09:53:16").getTime());
            String description1 = "Debug prob reported with AWS";
            String name1 = "Dermatology research for quicker skin healing for rashes, post rash recovery";
            ProtocolStatus status1 = ProtocolStatus.UNPUBLISHED;
            String steps1 = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
            String location1 = "Kolkata, India";
            String authorName1 = "Jordan Example";

            String type1 = "protocol";
            String startStepIn1 = "1";

            // Prints whatever uploadProtocol returns for protocol0.
            System.out.println(protocolDAO.uploadProtocol(protocol0));
        } catch (SQLException e) {
            e.printStackTrace();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //Convert list of protocols to the JSON for client
    public static String protocolsPostgresWithCode(List<Protocol> protocols, int code) {
        // Returns {"protocols":[...],"response":{"serverCode":code}}; for an empty list and
        // SUCCESS that is {"protocols":[],"response":{"serverCode":1}}.
        JsonObject result = new JsonObject();
        Gson gson = new GsonBuilder().registerTypeAdapter(Protocol.class, new ProtocolSerializer()).create();
        // Gson applies the registered adapter to each Protocol element of the list; a null list
        // becomes JsonNull, on which getAsJsonArray throws IllegalStateException.
        JsonElement protocolsJsonElement = gson.toJsonTree(protocols);
        JsonArray protocolsArray = protocolsJsonElement.getAsJsonArray();

        JsonObject codeJson =  new JsonObject();
        codeJson.addProperty(ServerResponseCode.SERVER_CODE_PROPERTY_NAME, code);

        result.add("protocols", protocolsArray);
        result.add("response", codeJson);

        return result.toString();
    }

    //Convert protocol to the JSON for client
    public static String protocolPostgreWithCode(Protocol protocol, int code) {
        // Unlike the list form, the code becomes a top-level key of the protocol object itself, so
        // FORBIDDEN gives an object ending in "serverCode":4; a null protocol gives JsonNull, and
        // getAsJsonObject then throws IllegalStateException.
        Gson gson = new GsonBuilder().registerTypeAdapter(Protocol.class, new ProtocolSerializer()).create();

        JsonElement protocolJsonElement = gson.toJsonTree(protocol);
        JsonObject json = protocolJsonElement.getAsJsonObject();
        json.addProperty(ServerResponseCode.SERVER_CODE_PROPERTY_NAME, code);

        return json.toString();
    }

    private static void testUserDAO() {
    }

    private static void testUploadProtocol() throws SQLException {
        ProtocolDAO protocolDAO = new ProtocolDAO();
        // The literal carries every key ProtocolDeserializer reads unconditionally, with created
        // and modified in yyyy-MM-dd HH:mm:ss form and timesPlayed as a string, and omits _id,
        // which that deserializer treats as optional.
        Protocol protocol1 = Protocol.instantiateFromJSON("{\n" +
                "    \"author\": \"alex.sample@mail.example\",\n" +
                "    \"authorName\": \"Alex Sample\",\n" +
                "    \"clientID\": 28,\n" +
                "    \"created\": \"2014-06-09 18:16:29\",\n" +
                "    \"description\": \"dsdfsdfsd\",\n" +
                "    \"location\": \"Pennsylvania UNITED STATES\",\n" +
                "    \"modified\": \"2014-07-31 17:26:24\",\n" +
                "    \"name\": \"XXX\",\n" +
                "    \"steps\": [\n" +
                "        {\n" +
                "            \"description\": \"sdsdfsd\",\n" +
                "            \"duration\": \"122\",\n" +
                "            \"image\": \"\",\n" +
                "            \"name\": \"sdfds\",\n" +
                "            \"properties\": [\n" +
                "                {\n" +
                "                    \"amplitude\": 0,\n" +
                "                    \"dutyCycle\": 50,\n" +
                "                    \"phase\": 0,\n" +
                "                    \"pulse\": false,\n" +
                "                    \"pulseOff\": \"0\",\n" +
                "                    \"pulseOn\": \"0\",\n" +
                "                    \"startFrequency\": 1,\n" +
                "                    \"stopFrequency\": 1,\n" +
                "                    \"sweepDuration\": \"0\",\n" +
                "                    \"type\": 0\n" +
                "                }\n" +
                "            ],\n" +
                "            \"startStepIn\": \"0\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"timesPlayed\": \"0\"\n" +
                "}");
        // printf adds no newline, so a successful run prints DONEDONE, the second half appearing
        // only if uploadProtocol returns without throwing.
        System.out.printf("DONE");
        protocolDAO.uploadProtocol(protocol1);
        System.out.printf("DONE");
    }

    private static void testProtocolDelete() throws SQLException {
        ProtocolDAO protocolDAO = new ProtocolDAO();
        // The id is passed as the string "1" together with ProtocolStatus.ARCHIVED.
        protocolDAO.updateProtocolStatus("1", ProtocolStatus.ARCHIVED);
    }

    private static void insertProtocol() throws ParseException, SQLException {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String author1 = "jordan.example@mail.example";
        float averageRating1 = 3;
        String categories1 = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId1 = 0;
        Timestamp modified1 = new Timestamp(dateFormat.parse("2014-01-23 10:55:11").getTime());
        Timestamp created1 = new Timestamp(dateFormat.parse("2012-10-10 09:53:16").getTime());
        String description1 = "Debug prob reported with AWS";
        String name1 = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status1 = ProtocolStatus.UNPUBLISHED;
        String steps1 = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location1 = "Kolkata, India";
        String authorName1 = "Jordan Example";

        String type1 = "protocol";
        String startStepIn1 = "1";
        // steps1 and categories1 are passed as the raw wrapped strings rather than through
        // convertStepsStringToList and convertCategoriesStringToList as testProtocolDAO does.
        Protocol protocol1 = new Protocol(-1, status1, clientId1, steps1,
                22, description1, name1, location1, averageRating1, modified1,
                created1, authorName1, author1, categories1, type1, startStepIn1);
        ProtocolDAO protocolDAO = new ProtocolDAO();
        protocolDAO.uploadProtocol(protocol1);
    }
}
