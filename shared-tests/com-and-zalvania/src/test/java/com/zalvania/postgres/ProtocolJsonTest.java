/*
 * Round-trips a Protocol through the JSON that TestDAO builds and Protocol.instantiateFromJSON
 * reads, comparing fields one by one down to a nested step property. A second test inspects the
 * raw JSON from the TestDAO helpers: the server code each one adds, the status written by its
 * name, the categories array, and the list form holding several protocols. JUnit builds a new
 * instance for each test, so the setCreated call in one test leaves the protocol in the other
 * untouched.
 */
package com.zalvania.postgres;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

public class ProtocolJsonTest {
    /**
     * Steps and categories go in as JSON text, so the round trip checks that they come back as
     * parsed objects and not just as copied text.
     */
    private final Protocol protocol = new Protocol(7, ProtocolStatus.PUBLISHED, 28,
            "{\"steps\":[{\"name\":\"Step 1\",\"duration\":\"10\",\"properties\":[{\"amplitude\":\"80\"}]}]}", 3,
            "Heals skin", "Healing skin protocol", "Kolkata, India", 4.5f, Timestamp.valueOf("2014-02-20 21:09:24"),
            Timestamp.valueOf("2014-02-20 09:43:06"), "Alex Sample", "alex.sample@mail.example",
            "{\"categories\":[\"Hair Research\"]}", "protocol", "1");

    @Test
    public void aProtocolComesBackThroughItsJson() {
        Protocol back = Protocol.instantiateFromJSON(TestDAO.protocolPostgreWithCode(protocol, 1));
        assertEquals(protocol.getId(), back.getId());
        assertEquals(protocol.getClientID(), back.getClientID());
        assertEquals(protocol.getName(), back.getName());
        assertEquals(protocol.getDescription(), back.getDescription());
        assertEquals(protocol.getLocation(), back.getLocation());
        assertEquals(protocol.getAuthor(), back.getAuthor());
        assertEquals(protocol.getAuthorName(), back.getAuthorName());
        assertEquals(protocol.getCreated(), back.getCreated());
        assertEquals(protocol.getModified(), back.getModified());
        assertEquals("80", back.getSteps().get(0).getProperties().get(0).getAmplitude());

        // A third time, 12:30, joins the 21:09 and 09:43 values above, so afternoon, morning and
        // noon hours are all checked through the round trip.
        protocol.setCreated(Timestamp.valueOf("2014-02-20 12:30:00"));
        assertEquals(protocol.getCreated(), Protocol.instantiateFromJSON(TestDAO.protocolPostgreWithCode(protocol, 1)).getCreated());
    }

    @Test
    public void theTestDAOHelpersAddTheServerCode() {
        JsonObject one = JsonParser.parseString(TestDAO.protocolPostgreWithCode(protocol, 3)).getAsJsonObject();
        assertEquals(3, one.get(TestDAO.ServerResponseCode.SERVER_CODE_PROPERTY_NAME).getAsInt());
        assertEquals("PUBLISHED", one.get("status").getAsString());
        // The categories field comes out as a bare JSON array, so it is wrapped back in a
        // categories object before convertCategoriesStringToList reads it.
        assertEquals(Arrays.asList("Hair Research"), Protocol.convertCategoriesStringToList(
                "{\"categories\":" + one.get("categories") + "}"));

        JsonObject list = JsonParser.parseString(TestDAO.protocolsPostgresWithCode(
                Arrays.asList(protocol, protocol), 2)).getAsJsonObject();
        assertEquals(2, list.getAsJsonArray("protocols").size());
        assertEquals("Healing skin protocol", list.getAsJsonArray("protocols").get(1).getAsJsonObject().get("name").getAsString());
        // In the list form the code sits under response.serverCode, not at the top level as it
        // does in the single-protocol form.
        assertEquals(2, list.getAsJsonObject("response").get("serverCode").getAsInt());
    }
}
