/*
 * Bundles manual checks for the protocol data-access class with two helpers that turn protocols
 * into JSON reply strings. The private test methods build Protocol values, either from literal
 * fields or from inline JSON text, and hand them to a fresh ProtocolDAO to upload or to change a
 * status, printing results or stack traces to standard output. The two public helpers share one
 * shape: a Gson instance with ProtocolSerializer registered turns protocols into JSON trees, and
 * the integer code is attached under the serverCode name held in ServerResponseCode.
 */
package com.zalvania.postgres;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TestDAO {

    /**
     * Integer codes 1 to 4 meant for the code argument of the helpers below; those helpers accept
     * any int, so this class is the only place the set of codes is written down.
     */
    public class ServerResponseCode {
        /**
         * Package-private key shared by both helpers, so list replies and single-protocol replies
         * name the code the same way.
         */
        static final String SERVER_CODE_PROPERTY_NAME = "serverCode";
        public static final int SUCCESS = 1;
        public static final int CLIENT_ERROR = 2;
        public static final int INTERNAL_FAILURE = 3;
        public static final int FORBIDDEN = 4;
    }

    /**
     * Example usage.
     */
    public static void main (String[] args) throws SQLException, ParseException {
        // Prints eight fixed lines to standard output; args is not read, so every run prints the
        // same text.
        System.out.println("args = [0]");
        System.out.println("args = [1]");
        System.out.println("args = [2]");
        System.out.println("args = [3]");
        System.out.println("args = [4]");
        System.out.println("args = [0]");
        System.out.println("args = [1]");
        System.out.println("args = [2]");
    }

    private static void testProtocolDAO() {
        try {
            ProtocolDAO protocolDAO = new ProtocolDAO();
            // One pattern parses every literal timestamp in this method, and each Timestamp is
            // built from the parsed Date's epoch milliseconds, so the stored instant follows the
            // JVM default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

            Timestamp modified = new Timestamp(sdf.parse("2014-02-20 21:09:24").getTime());
            Timestamp created = new Timestamp(sdf.parse("2014-02-20 21:43:06").getTime());
            String description = "Attempting to heal skin using multiple waves :)";
            String name = "Healing skin protocol";
            ProtocolStatus status = ProtocolStatus.ARCHIVED;
            String steps = "{\"steps\":[{\"description\":\"Description\",\"duration\":\"10\",\"image\":\"\",\"name\":\"Step 1\",\"properties\":[{\"startFrequency\":\"1\",\"sweepDuration\":\"0\",\"type\":\"0\",\"phase\":\"0\",\"pulse\":\"false\",\"pulseOn\":\"0\",\"pulseOff\":\"0\",\"dutyCycle\":\"50\",\"amplitude\":\"0\",\"stopFrequency\":\"1\"}]}]}";
            String location="Alabama UNITED STATES";
            float averageRating = 0.0f;
            String authorName="Alex Sample";
            String type="protocol";
            String startStepIn="1";
            String author="alex.sample@mail.example";
            String categories = "{\"categories\":[]}";

            // Steps and categories start as JSON text and are turned into lists by the Protocol
            // helper methods before the constructor runs.
            Protocol protocolToken = new Protocol(-1, ProtocolStatus.ARCHIVED, 1, Protocol.convertStepsStringToList(steps), 22,
                                                  description, name, location, averageRating, modified, created, authorName, author,
                                                  Protocol.convertCategoriesStringToList(categories), type, startStepIn);


            String author2="robin.tester@mail.example";
            float averageRating2 = 3.0f;
            String categories2 = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
            int clientID = 123456;
            Timestamp modified2 = new Timestamp(sdf.parse("2014-01-23 10:55:11").getTime());
            Timestamp created2 = new Timestamp(sdf.parse("2012-10-10 09:53:16").getTime());
            String description2 = "Debug prob reported with AWS";
            String name2 = "Dermatology research for quicker skin healing for rashes, post rash recovery";
            ProtocolStatus status2 = ProtocolStatus.UNPUBLISHED;
            String steps2 = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
            String location2="Kolkata, India";
            String authorName2="Robin Q. Tester";
            String type2="protocol";
            String startStepIn2="1";

            // Prints whatever uploadProtocol returns; an SQLException from it, or a ParseException
            // from any date parse above, is caught below and only printed, so neither failure
            // reaches the caller.
            System.out.println(protocolDAO.uploadProtocol(protocolToken));
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private static void testUserDAO() {
    }

    private static void testUploadProtocol() throws  SQLException {
        ProtocolDAO protocolDAO = new ProtocolDAO();
        // This protocol comes from an inline JSON document through instantiateFromJSON instead of
        // the constructor; the document mixes quoted and bare numbers, such as duration "122" and
        // amplitude 0, and carries its own timesPlayed and startStepIn values.
        Protocol protocolToken = Protocol.instantiateFromJSON("{\n" +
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
        // printf adds no newline, so a successful upload leaves DONEDONE on one line; if
        // uploadProtocol throws, only the first DONE appears and the SQLException propagates to
        // the caller.
        System.out.printf("DONE");
        protocolDAO.uploadProtocol(protocolToken);
        System.out.printf("DONE");
    }

    private static void testProtocolDelete() throws SQLException {
        ProtocolDAO protocolDAO = new ProtocolDAO();
        // Sets the protocol whose id is the String "1" to ARCHIVED through updateProtocolStatus;
        // the row stays in place with a changed status.
        protocolDAO.updateProtocolStatus("1",ProtocolStatus.ARCHIVED);
    }

    private static void testReviewDAO() throws SQLException {
    }

    private static void insertProtocol() throws ParseException, SQLException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        String author="robin.tester@mail.example";
        float averageRating = 3.0f;
        String categories = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientID=0;
        Timestamp modified = new Timestamp(sdf.parse("2014-01-23 10:55:11").getTime());
        Timestamp created = new Timestamp(sdf.parse("2012-10-10 09:53:16").getTime());
        String description = "Debug prob reported with AWS";
        String name = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status = ProtocolStatus.UNPUBLISHED;
        String steps = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location="Kolkata, India";
        String authorName="Robin Q. Tester";
        String type="protocol";
        String startStepIn="1";

        // Uses the constructor form that takes steps and categories as raw JSON strings, unlike
        // testProtocolDAO, which converts them to lists first; clientID is 0 here.
        Protocol protocol = new Protocol(-1, status, clientID, steps, 22, description, name, location,
                                         averageRating, modified, created, authorName, author, categories, type, startStepIn);

        ProtocolDAO protocolDAO = new ProtocolDAO();
        // Nothing is caught in this method, so a ParseException from the date parses or an
        // SQLException from the upload goes straight to the caller.
        protocolDAO.uploadProtocol(protocol);
    }

    /**
     * Wraps a list as {"protocols":[...],"response":{"serverCode":code}}; two protocols with code
     * 1 give a two-element protocols array and response.serverCode 1, and an empty list gives
     * "protocols":[].
     */
    public static String protocolsPostgresWithCode(List<Protocol> protocols, int code) {
        JsonObject outJsonObject = new JsonObject();

        // A new Gson is built on every call with ProtocolSerializer registered for Protocol, so
        // each element's JSON shape comes from that serializer and not from Gson's field
        // reflection.
        Gson gsonProtocol = new GsonBuilder().registerTypeAdapter(Protocol.class, new ProtocolSerializer()).create();

        // getAsJsonArray throws IllegalStateException when the tree is not an array, which is the
        // case for a null list because toJsonTree(null) returns JsonNull.
        JsonArray jsonProtocols = gsonProtocol.toJsonTree(protocols).getAsJsonArray();
        JsonObject jsonServerCode = new JsonObject();
        jsonServerCode.addProperty(TestDAO.ServerResponseCode.SERVER_CODE_PROPERTY_NAME, code);

        outJsonObject.add("protocols", jsonProtocols);
        outJsonObject.add("response", jsonServerCode);
        return outJsonObject.toString();
    }

    public static String protocolPostgreWithCode(Protocol protocol, int code) {
        // Same serializer setup as the list form, but getAsJsonObject requires the protocol to
        // serialize to an object, so a null protocol ends in IllegalStateException.
        JsonObject jsonProtocol = new GsonBuilder().registerTypeAdapter(Protocol.class, new ProtocolSerializer()).create().
                toJsonTree(protocol).getAsJsonObject();
        // The code goes straight into the protocol object rather than into a nested response
        // object, so code 3 yields the protocol's own fields plus "serverCode":3; a serverCode
        // property already written by the serializer would be replaced.
        jsonProtocol.addProperty(TestDAO.ServerResponseCode.SERVER_CODE_PROPERTY_NAME, code);
        return jsonProtocol.toString();
    }
}
