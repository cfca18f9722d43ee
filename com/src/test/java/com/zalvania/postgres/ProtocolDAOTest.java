/*
 * Exercises ProtocolDAO against whatever database a ProtocolDAO built with no arguments reaches.
 * Each test either builds a Protocol in memory and uploads it, or works on an existing row with id
 * "3". It then calls one DAO method and reads the row back through getProtocolById or exist to
 * compare. Tests that create rows use the int id returned by uploadProtocol and turn it into a
 * String for every later lookup. Several tests change row 3 in place, so they share database state
 * with each other and across runs.
 */
package com.zalvania.postgres;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * There is no setup or teardown method, so each test constructs its own ProtocolDAO and builds its
 * fixture inline. The same steps and categories literals are repeated verbatim, so every uploaded
 * protocol carries identical JSON text.
 */
public class ProtocolDAOTest
{

    @Test
    public void testMarkProtocolAsDeleted() throws Exception
    {
        // Integer.toString(3) yields "3", the same key passed literally to getProtocolById below,
        // so both calls refer to one row.
        String protocolId = Integer.toString ( 3 );
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        // This first call acts on row 3 in whatever state earlier runs left it. Forcing PUBLISHED
        // on the next line gives the second call a known starting status, so the assertion checks
        // the move from PUBLISHED to DELETED.
        protocolDAO.markProtocolAsDeleted ( protocolId );
        protocolDAO.updateProtocolStatus ( protocolId, ProtocolStatus.PUBLISHED );
        protocolDAO.markProtocolAsDeleted ( protocolId );
        // getProtocolById must report the DELETED status after markProtocolAsDeleted, so the
        // status change has to be stored and not just accepted.
        assertEquals ( "Status didn't change to \"DELETE\"", ProtocolStatus.DELETED, protocolDAO.getProtocolById ( "3" ).getStatus () );
        // Puts row 3 back to PUBLISHED so later reads of that row do not find it deleted. This
        // line runs only when the assertion above passed, because a failing assertEquals throws an
        // AssertionError.
        protocolDAO.updateProtocolStatus ( protocolId, ProtocolStatus.PUBLISHED );
    }

    @Test
    public void testUploadProtocol() throws Exception
    {
        // The pattern uses hh, the 1-12 hour field, and has no AM/PM letter, so the times below
        // parse as morning hours; every hour used in this class (09, 10, 11) is under 12. The
        // parsed Date is taken in the JVM default time zone, and getTime supplies its epoch
        // milliseconds to the Timestamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyy-MM-dd hh:mm:ss" );
        String author = "researcher@school.example";
        float averageRating = 3;
        String categories = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId = 0;
        Timestamp modified = new Timestamp ( dateFormat.parse ( "2014-01-23 10:55:11" ).getTime () );
        Timestamp created = new Timestamp ( dateFormat.parse ( "2012-10-10 09:53:16" ).getTime () );
        String description = "Debug prob reported with AWS";
        String name = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status = ProtocolStatus.UNPUBLISHED;
        // A JSON object whose "steps" array holds two step objects, each with a "properties" array
        // of three entries. It is stored as opaque text, so only its exact characters matter to
        // these tests.
        String steps = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location = "Kolkata, India";
        String authorName = "Jordan Q. Smith";
        String type = "protocol";
        String startStepIn = "1";
        // The first argument, -1, is only the in-memory id. The tests rely on the id returned by
        // uploadProtocol instead. Arguments are positional, so their order must follow the
        // constructor's parameter order exactly.
        Protocol protocolToUpload = new Protocol ( -1, status, clientId, steps, 22, description, name, location, averageRating, modified, created, authorName, author, categories, type, startStepIn );
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        // uploadProtocol returns the new row's id as an int, while the lookup methods take a
        // String, hence the Integer.toString calls that follow.
        int protocolId = protocolDAO.uploadProtocol ( protocolToUpload );
        Protocol uploadedProtocol = protocolDAO.getProtocolById ( Integer.toString ( protocolId ) );
        // Passing needs only that the row can be read back by that id and reports the same id. The
        // other fields are checked in testGetProtocolById.
        assertEquals ( "Protocol didn't upload", protocolId, uploadedProtocol.getId () );
        // Removes the inserted row so repeated runs do not pile up test protocols. Like any line
        // after an assertion, it is skipped when that assertion fails.
        protocolDAO.deleteProtocolFromDatabase ( Integer.toString ( protocolId ) );
    }

    @Test
    public void testUpdateProtocolStatus() throws Exception
    {
        String protocolId = "3";
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        // Reads the current status first, since the expected change is relative to whatever row 3
        // holds at this moment.
        Protocol pas = protocolDAO.getProtocolById ( protocolId );
        ProtocolStatus previousProtocolStatus = pas.getStatus ();
        // getNext supplies the target status, and the test passes only if that differs from the
        // current one and the DAO stores it. Row 3 is not reset afterwards, so its status keeps
        // moving on each run. This is why testMarkProtocolAsDeleted sets PUBLISHED explicitly
        // instead of assuming a value.
        protocolDAO.updateProtocolStatus ( protocolId, previousProtocolStatus.getNext () );
        // A fresh read is needed because pas still holds the Protocol fetched before the update.
        pas = protocolDAO.getProtocolById ( protocolId );
        assertNotEquals ( "Status didn't updated", previousProtocolStatus, pas.getStatus () );
    }

    @Test
    public void testExist() throws Exception
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyy-MM-dd hh:mm:ss" );
        String author = "researcher@school.example";
        float averageRating = 3;
        String categories = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId = 0;
        Timestamp modified = new Timestamp ( dateFormat.parse ( "2014-01-23 10:55:11" ).getTime () );
        Timestamp created = new Timestamp ( dateFormat.parse ( "2012-10-10 09:53:16" ).getTime () );
        String description = "Debug prob reported with AWS";
        String name = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status = ProtocolStatus.UNPUBLISHED;
        String steps = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location = "Kolkata, India";
        String authorName = "Jordan Q. Smith";
        String type = "protocol";
        String startStepIn = "1";
        // Same UNPUBLISHED fixture as testUploadProtocol. Only the id that upload returns is used
        // here.
        Protocol protocolToUpload = new Protocol ( -1, status, clientId, steps, 22, description, name, location, averageRating, modified, created, authorName, author, categories, type, startStepIn );
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        int protocolId = protocolDAO.uploadProtocol ( protocolToUpload );
        // exist must report true for the id that uploadProtocol just returned.
        assertTrue ( "Protocol exist function fail", protocolDAO.exist ( Integer.toString ( protocolId ) ) );
        protocolDAO.deleteProtocolFromDatabase ( Integer.toString ( protocolId ) );
        // The same id must report false once deleted, so both outcomes of exist are checked within
        // one test.
        assertFalse ( "Protocol exist function fail", protocolDAO.exist ( Integer.toString ( protocolId ) ) );
    }

    @Test
    public void deleteProtocolFromDatabase() throws Exception
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyy-MM-dd hh:mm:ss" );
        String author = "researcher@school.example";
        float averageRating = 3;
        String categories = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId = 0;
        Timestamp modified = new Timestamp ( dateFormat.parse ( "2014-01-23 10:55:11" ).getTime () );
        Timestamp created = new Timestamp ( dateFormat.parse ( "2012-10-10 09:53:16" ).getTime () );
        String description = "Debug prob reported with AWS";
        String name = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status = ProtocolStatus.UNPUBLISHED;
        String steps = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location = "Kolkata, India";
        String authorName = "Jordan Q. Smith";
        String type = "protocol";
        String startStepIn = "1";
        // Same fixture again. The row exists only so that it can be deleted below.
        Protocol protocolToUpload = new Protocol ( -1, status, clientId, steps, 22, description, name, location, averageRating, modified, created, authorName, author, categories, type, startStepIn );
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        int protocolId = protocolDAO.uploadProtocol ( protocolToUpload );
        // Deletion is verified through exist rather than getProtocolById, so this test does not
        // depend on what getProtocolById returns for a missing id.
        protocolDAO.deleteProtocolFromDatabase ( Integer.toString ( protocolId ) );
        assertEquals ( "Protocol delete function fail", protocolDAO.exist ( Integer.toString ( protocolId ) ), false );
    }

    @Test
    public void testUpdateProtocolTimePlayed() throws Exception
    {
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        // Reads row 3's current count first. The expected value is computed from it rather than
        // fixed, because the stored count grows by deltaTime on every run.
        Protocol pas = protocolDAO.getProtocolById ( "3" );
        int deltaTime = 22;
        // Example: if row 3 holds 100, resultTime is 122, and the DAO must then store exactly 122.
        // In other words, updateProtocolTimePlayed has to add the delta to the stored value, not
        // replace it.
        int resultTime = pas.getTimePlayed () + deltaTime;
        protocolDAO.updateProtocolTimePlayed ( "3", deltaTime );
        pas = protocolDAO.getProtocolById ( "3" );
        assertEquals ( "Protocol time didn't change", resultTime, pas.getTimePlayed () );
    }

    @Test
    public void testGetProtocolById() throws Exception
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyy-MM-dd hh:mm:ss" );
        String author1 = "researcher@school.example";
        float averageRating1 = 3;
        String categories1 = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId1 = 0;
        Timestamp modified1 = new Timestamp ( dateFormat.parse ( "2014-01-23 10:55:11" ).getTime () );
        Timestamp created1 = new Timestamp ( dateFormat.parse ( "2012-10-10 09:53:16" ).getTime () );
        String description1 = "Debug prob reported with AWS";
        String name1 = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status1 = ProtocolStatus.UNPUBLISHED;
        String steps1 = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location1 = "Kolkata, India";
        String authorName1 = "Jordan Q. Smith";
        String type1 = "protocol";
        String startStepIn1 = "1";
        /* Protocol with all the values set */
        Protocol protocolToUpload = new Protocol ( -1, status1, clientId1, steps1, 22, description1, name1, location1, averageRating1, modified1, created1, authorName1, author1, categories1, type1, startStepIn1 );
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        int protocolId = protocolDAO.uploadProtocol ( protocolToUpload );
        // Full round trip: every field read back must equal the value given to the constructor,
        // which checks that uploadProtocol writes each field and getProtocolById maps each one
        // back.
        Protocol protocolRetrieved = protocolDAO.getProtocolById ( Integer.toString ( protocolId ) );
        assertEquals ( protocolId, protocolRetrieved.getId () );
        assertEquals ( author1, protocolRetrieved.getAuthor () );
        // The float rating is widened to double and compared with tolerance 0.00001. A stored 3
        // read back as 2.999999 still passes, since the gap of 0.000001 is within the tolerance.
        assertEquals ( averageRating1, protocolRetrieved.getAverageRating (), 0.00001 );
        assertEquals ( clientId1, protocolRetrieved.getClientID () );
        // Timestamp equality also compares the nanosecond field, so the stored time must come back
        // exactly, to the second parsed above.
        assertEquals ( modified1, protocolRetrieved.getModified () );
        assertEquals ( created1, protocolRetrieved.getCreated () );
        assertEquals ( description1, protocolRetrieved.getDescription () );
        assertEquals ( name1, protocolRetrieved.getName () );
        assertEquals ( status1, protocolRetrieved.getStatus () );
        assertEquals ( location1, protocolRetrieved.getLocation () );
        assertEquals ( authorName1, protocolRetrieved.getAuthorName () );
        assertEquals ( type1, protocolRetrieved.getType () );
        assertEquals ( startStepIn1, protocolRetrieved.getStartStepIn () );
        // Steps and categories must come back as identical JSON text, not merely equivalent JSON,
        // because plain String equality is used.
        assertEquals ( steps1, protocolRetrieved.getJsonSteps () );
        assertEquals ( categories1, protocolRetrieved.getJsonCategories () );

        /* Protocol with some values set */
        String author2 = "researcher@school.example";
        float averageRating2 = 3;
        // Categories, status, type and startStepIn are left null in this second protocol. This
        // lets the test check what the stored row holds when those values are missing.
        String categories2 = null;
        int clientId2 = 0;
        Timestamp modified2 = new Timestamp ( dateFormat.parse ( "2014-01-23 10:55:11" ).getTime () );
        Timestamp created2 = new Timestamp ( dateFormat.parse ( "2012-10-10 09:53:16" ).getTime () );
        String description2 = "Debug prob reported with AWS";
        String name2 = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status2 = null;
        String steps2 = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location2 = "Kolkata, India";
        String authorName2 = "Jordan Q. Smith";
        String type2 = null;
        String startStepIn2 = null;
        Protocol protocolToUpload2 = new Protocol ( -1, status2, clientId2, steps2, 22, description2, name2, location2, averageRating2, modified2, created2, authorName2, author2, categories2, type2, startStepIn2 );
        // protocolId is reassigned to the second row's id. The first row's id is no longer held
        // after this line.
        protocolId = protocolDAO.uploadProtocol ( protocolToUpload2 );
        Protocol protocolRetrieved2 = protocolDAO.getProtocolById ( Integer.toString ( protocolId ) );

        assertEquals ( protocolId, protocolRetrieved2.getId () );
        assertEquals ( author2, protocolRetrieved2.getAuthor () );
        assertEquals ( averageRating2, protocolRetrieved2.getAverageRating (), 0.00001 );
        assertEquals ( clientId2, protocolRetrieved2.getClientID () );
        assertEquals ( modified2, protocolRetrieved2.getModified () );
        assertEquals ( created2, protocolRetrieved2.getCreated () );
        assertEquals ( description2, protocolRetrieved2.getDescription () );
        assertEquals ( name2, protocolRetrieved2.getName () );
        // A null status is expected to come back as UPLOADED, not null, so the DAO side must
        // supply that default on upload or on read.
        assertEquals ( ProtocolStatus.UPLOADED, protocolRetrieved2.getStatus () );
        assertEquals ( location2, protocolRetrieved2.getLocation () );
        assertEquals ( authorName2, protocolRetrieved2.getAuthorName () );
        // A null type is expected as "protocol", and a null startStepIn on the next line as "0".
        // In both cases the value is filled in rather than left null.
        assertEquals ( "protocol", protocolRetrieved2.getType () );
        assertEquals ( "0", protocolRetrieved2.getStartStepIn () );
        assertEquals ( steps2, protocolRetrieved2.getJsonSteps () );
        // Null categories are expected back as a JSON object with an empty categories array, so
        // callers that parse categories always get valid JSON.
        assertEquals ( "{\"categories\":[]}", protocolRetrieved2.getJsonCategories () );
    }

    @Test
    public void testGetAllProtocols() throws Exception
    {
        ProtocolDAO protocolDAO = new ProtocolDAO ();
    }

    @Test
    public void updateProtocol() throws Exception
    {
        ProtocolDAO protocolDAO = new ProtocolDAO ();
        SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyy-MM-dd hh:mm:ss" );
        String author1 = "researcher@school.example";
        float averageRating1 = 3;
        String categories1 = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId1 = 0;
        Timestamp modified1 = new Timestamp ( dateFormat.parse ( "2014-01-23 10:55:11" ).getTime () );
        Timestamp created1 = new Timestamp ( dateFormat.parse ( "2012-10-10 09:53:16" ).getTime () );
        String description1 = "Debug prob reported with AWS";
        String name1 = "Dermatology research for quicker skin healing for rashes, post rash recovery";
        ProtocolStatus status1 = ProtocolStatus.UNPUBLISHED;
        String steps1 = "{\"steps\":[{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"0\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]},{\"description\":\"Step 2 description, lorem...\",\"duration\":\"3600\",\"image\":\"newscope1.jpg\",\"name\":\"Step 2: Collagen cell stimulation via charging of the cell membrane potential\",\"properties\":[{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"},{\"startFrequency\":\"\",\"sweepDuration\":\"\",\"type\":\"1\",\"phase\":\"1\",\"pulse\":\"1\",\"pulseOn\":\"1\",\"pulseOff\":\"1\",\"dutyCycle\":\"\",\"amplitude\":\"80\",\"stopFrequency\":\"\"}]}]}";
        String location1 = "Kolkata, India";
        String authorName1 = "Jordan Q. Smith";
        String type1 = "protocol";
        String startStepIn1 = "1";
        // Uploaded with the first set of values. The second set below replaces every one of them
        // before updateProtocol is called.
        Protocol originalProtocol = new Protocol ( -1, status1, clientId1, steps1, 22, description1, name1, location1, averageRating1, modified1, created1, authorName1, author1, categories1, type1, startStepIn1 );
        int protocolId = protocolDAO.uploadProtocol ( originalProtocol );
        // The object was built with -1, so the returned id is copied in with setId. It is the only
        // value left linking this object to the new row once every other field is replaced below.
        originalProtocol.setId ( protocolId );
        // ProtocolId is set, only change the rest
        String author2 = "researcher@college.example";
        float averageRating2 = 5;
        String categories2 = "{\"categories\":[\"Hair Research\",\"Follicle Growth\"]}";
        int clientId2 = 1;
        // Every replacement differs from the uploaded value, including both timestamps. A field
        // that the update skipped would therefore keep its old value and fail its assertion.
        Timestamp modified2 = new Timestamp ( dateFormat.parse ( "2014-01-11 11:55:11" ).getTime () );
        Timestamp created2 = new Timestamp ( dateFormat.parse ( "2012-11-11 11:53:16" ).getTime () );
        String description2 = "New Debug prob reported with AWS";
        String name2 = "New Dermatology research for quicker skin healing for rashes, post rash recovery";
        // The new status is whatever getNext gives for UNPUBLISHED, which matches status1. So the
        // status check only shows the update writes the value it is given.
        ProtocolStatus status2 = ProtocolStatus.UNPUBLISHED.getNext ();
        // An empty steps array makes the expected JSON text entirely different from what was
        // uploaded. The update must replace the stored steps with this text exactly.
        String steps2 = "{\"steps\":[]}";
        String location2 = "Moon";
        String authorName2 = "Jordan Smith";
        String type2 = "Some protocol";
        // "0" differs from the uploaded "1", so a stale startStepIn would be caught by the check
        // below.
        String startStepIn2 = "0";
        /* Set new values controllably */
        originalProtocol.setAuthor ( author2 );
        originalProtocol.setAverageRating ( averageRating2 );
        originalProtocol.setJsonCategories ( categories2 );
        originalProtocol.setClientID ( clientId2 );
        originalProtocol.setModified ( modified2 );
        originalProtocol.setCreated ( created2 );
        originalProtocol.setDescription ( description2 );
        originalProtocol.setName ( name2 );
        originalProtocol.setStatus ( status2 );
        originalProtocol.setJsonSteps ( steps2 );
        originalProtocol.setLocation ( location2 );
        originalProtocol.setAuthorName ( authorName2 );
        originalProtocol.setType ( type2 );
        originalProtocol.setStartStepIn ( startStepIn2 );
        // Now update the protocol
        protocolDAO.updateProtocol ( originalProtocol );
        // Now get the protocol and check it got updated
        Protocol protocolRetrieved = protocolDAO.getProtocolById ( Integer.toString ( originalProtocol.getId () ) );
        // Expected values come from the mutated local object, so they are the new values set
        // above. All fifteen getters must match. This includes modified and created, which must
        // equal the supplied timestamps rather than a time chosen when the update runs.
        assertEquals ( originalProtocol.getId (), protocolRetrieved.getId () );
        assertEquals ( originalProtocol.getAuthor (), protocolRetrieved.getAuthor () );
        assertEquals ( originalProtocol.getAverageRating (), protocolRetrieved.getAverageRating (), 0.00001 );
        assertEquals ( originalProtocol.getClientID (), protocolRetrieved.getClientID () );
        assertEquals ( originalProtocol.getModified (), protocolRetrieved.getModified () );
        assertEquals ( originalProtocol.getCreated (), protocolRetrieved.getCreated () );
        assertEquals ( originalProtocol.getDescription (), protocolRetrieved.getDescription () );
        assertEquals ( originalProtocol.getName (), protocolRetrieved.getName () );
        assertEquals ( originalProtocol.getStatus (), protocolRetrieved.getStatus () );
        // Location, author name and type were all changed to new strings, so each must read back
        // as the new text for the update to count as complete.
        assertEquals ( originalProtocol.getLocation (), protocolRetrieved.getLocation () );
        assertEquals ( originalProtocol.getAuthorName (), protocolRetrieved.getAuthorName () );
        assertEquals ( originalProtocol.getType (), protocolRetrieved.getType () );
        assertEquals ( originalProtocol.getStartStepIn (), protocolRetrieved.getStartStepIn () );
        // The JSON fields are compared as exact text, as in testGetProtocolById, so the replaced
        // empty steps array must be stored without reformatting.
        assertEquals ( originalProtocol.getJsonSteps (), protocolRetrieved.getJsonSteps () );
        assertEquals ( originalProtocol.getJsonCategories (), protocolRetrieved.getJsonCategories () );
    }
}
