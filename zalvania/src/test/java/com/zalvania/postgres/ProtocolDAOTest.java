/*
 * JUnit 4 tests that drive ProtocolDAO end to end: each test makes a new DAO, writes through it
 * and reads back through it to check the stored result. Two tests work on an existing protocol
 * with id 3 and change it without restoring it, so that row must exist beforehand. Three tests
 * build the same full Protocol, upload it, check it and delete it again, so when they pass the
 * stored data is left as it was. Protocol ids travel as strings, converted with Integer.toString.
 */
package com.zalvania.postgres;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.Assert;
import org.junit.Test;

public class ProtocolDAOTest {
    /**
     * Needs a stored protocol with id 3, and afterwards its status stays DELETED. That is also the
     * starting state testUpdateProtocolStatus sees if it runs later, because JUnit 4 does not run
     * methods in source order.
     */
    @Test
    public void testMarkProtocolAsDeleted() throws Exception {
        ProtocolDAO protocolDAO = new ProtocolDAO();
        protocolDAO.markProtocolAsDeleted(Integer.toString(3));

        Assert.assertEquals("Status didn't change to \"DELETE\"", ProtocolStatus.DELETED, protocolDAO.getProtocolById("3").getStatus());

    }

    @Test
    public void testUploadProtocol() throws Exception {
        // The pattern matches the literal timestamps below, and parse throws ParseException on a
        // mismatch, which the throws clause turns into a test failure. Parsing uses the JVM's
        // default time zone, so the resulting instants depend on where the test runs.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String author = "author@mail.example";
        float averageRating = 3;
        // Categories and steps are JSON text passed to the Protocol constructor as plain strings.
        String categories = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId = 0;
        Timestamp modified = new Timestamp(dateFormat.parse("2014-01-23 10:55:11").getTime());
        Timestamp created = new Timestamp(dateFormat.parse("2012-10-10 09:53:16").getTime());
        String description = "Debug prob reported with AWS";
        String name = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status = ProtocolStatus.UNPUBLISHED;
        // Two steps, each with three properties objects whose keys are the same ten names as the
        // Properties fields. Several of the values are empty strings.
        String steps = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location = "Kolkata, India";
        String authorName = "Jane Q. Sample";
        String type = "protocol";
        String startStepIn = "1";
        // The id argument is -1, and the test uses only the id that uploadProtocol returns. The
        // same argument list appears in testExist and deleteProtocolFromDatabase, so any change to
        // this constructor must be made in all three tests.
        Protocol protocol = new Protocol(-1, status, clientId, steps, 22, description, name, location, averageRating, modified, created, authorName, author, categories, type, startStepIn);
        ProtocolDAO protocolDAO = new ProtocolDAO();
        // uploadProtocol returns the id of the stored row, and the next lines use that id to read
        // the row back and to delete it.
        int protocolId = protocolDAO.uploadProtocol(protocol);
        Protocol uploadedProtocol = protocolDAO.getProtocolById(Integer.toString(protocolId));
        // If this assertion fails, the delete below does not run and the uploaded row stays in the
        // store.
        Assert.assertEquals("Protocol didn't upload", protocolId, uploadedProtocol.getId());
        // Removes the row by its id, so repeated runs do not pile up uploaded protocols.
        protocolDAO.deleteProtocolFromDatabase(Integer.toString(protocolId));
    }

    @Test
    public void testUpdateProtocolStatus() throws  Exception{
        String protocolId = "3";
        ProtocolDAO protocolDAO = new ProtocolDAO();
        Protocol protocol = protocolDAO.getProtocolById(protocolId);
        ProtocolStatus previousProtocolStatus = protocol.getStatus();
        protocolDAO.updateProtocolStatus(protocolId, previousProtocolStatus.getNext());
        // The first Protocol object is not passed to the update, so it is fetched again to see the
        // new status.
        protocol = protocolDAO.getProtocolById(protocolId);
        Assert.assertNotEquals("Status didn't updated", previousProtocolStatus, protocol.getStatus());
    }

    @Test
    public void testExist() throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String author = "author@mail.example";
        float averageRating = 3;
        String categories = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId = 0;
        Timestamp modified = new Timestamp(dateFormat.parse("2014-01-23 10:55:11").getTime());
        Timestamp created = new Timestamp(dateFormat.parse("2012-10-10 09:53:16").getTime());
        String description = "Debug prob reported with AWS";
        String name = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status = ProtocolStatus.UNPUBLISHED;
        String steps = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location = "Kolkata, India";
        String authorName = "Jane Q. Sample";
        String type = "protocol";
        String startStepIn = "1";
        Protocol protocol = new Protocol(-1, status, clientId, steps, 22, description, name, location, averageRating, modified, created, authorName, author, categories, type, startStepIn);
        ProtocolDAO protocolDAO = new ProtocolDAO();
        int protocolId = protocolDAO.uploadProtocol(protocol);
        // exist takes the id as a string and reports whether a protocol with that id is stored.
        Assert.assertTrue("Protocol exist function fail", protocolDAO.exist(Integer.toString(protocolId)));
        protocolDAO.deleteProtocolFromDatabase(Integer.toString(protocolId));
        Assert.assertFalse("Protocol exist function fail", protocolDAO.exist(Integer.toString(protocolId)));
    }

    @Test
    public void deleteProtocolFromDatabase() throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String author = "author@mail.example";
        float averageRating = 3;
        String categories = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId = 0;
        Timestamp modified = new Timestamp(dateFormat.parse("2014-01-23 10:55:11").getTime());
        Timestamp created = new Timestamp(dateFormat.parse("2012-10-10 09:53:16").getTime());
        String description = "Debug prob reported with AWS";
        String name = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status = ProtocolStatus.UNPUBLISHED;
        String steps = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location = "Kolkata, India";
        String authorName = "Jane Q. Sample";
        String type = "protocol";
        String startStepIn = "1";
        Protocol protocol = new Protocol(-1, status, clientId, steps, 22, description, name, location, averageRating, modified, created, authorName, author, categories, type, startStepIn);
        ProtocolDAO protocolDAO = new ProtocolDAO();
        int protocolId = protocolDAO.uploadProtocol(protocol);
        protocolDAO.deleteProtocolFromDatabase(Integer.toString(protocolId));
        // The boolean from exist is boxed to Boolean and compared with false through
        // assertEquals(String, Object, Object).
        Assert.assertEquals("Protocol delete function fail", protocolDAO.exist(Integer.toString(protocolId)), false);
    }

    @Test
    public void testUpdateProtocolTimePlayed() throws Exception {}

    @Test
    public void testGetProtocolById() throws Exception {
    }

}
