/*
 * Exercises ProtocolSessionService end to end against running servers: protocols go in as JSON
 * through updateProtocol and are then read back, searched, refused or given an image. Each test
 * uploads its own protocol through the upload helper, so no test relies on data another test made.
 * The search tests seed the count views through CouchTestData first.
 */
package com.zalvania.ejbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalvania.exceptions.ProtocolNotFoundException;
import com.zalvania.frameworks.dao.dto.Protocol;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Test;

public class ProtocolSessionServiceTest {
	/**
	 * JUnit creates a new test object for each test method, so each test gets its own service
	 * instance.
	 */
	private final ProtocolSessionService protocols = new ProtocolSessionService();

	/** Uploads a protocol and returns its id. */
	private String upload(String fields) throws Exception {
		// Every upload carries clientID 28, and the answer is "28:" followed by the new id; for
		// example "28:abc" returns "abc".
		String answer = protocols.updateProtocol("{\"clientID\":\"28\"," + fields + "}");
		assertEquals("28:", answer.substring(0, 3));
		return answer.substring(3);
	}

	@Test
	public void aNewProtocolGetsAnIdAndIsArchived() throws Exception {
		String id = upload("\"name\":\"Healing skin\",\"categories\":[\"Hair Research\"]");
		Protocol protocol = protocols.downloadProtocol(id);
		assertEquals("Healing skin", protocol.getName());
		// The upload set no status or type, so Archived and protocol are values the service fills
		// in.
		assertEquals("Archived", protocol.getStatus());
		assertEquals("protocol", protocol.getType());
		assertEquals("Hair Research", protocol.getCategories().get(0));
	}

	@Test
	public void anExistingProtocolIsUpdatedUnderItsRevision() throws Exception {
		String id = upload("\"name\":\"Healing skin\"");
		// Passing the returned id as _id updates that protocol, and the answer repeats the client
		// id with the same id rather than a new one.
		assertEquals("28:" + id, protocols.updateProtocol("{\"_id\":\"" + id + "\",\"clientID\":\"28\",\"name\":\"Renamed\"}"));
		assertEquals("Renamed", protocols.downloadProtocol(id).getName());
	}

	@Test
	public void aPublishedProtocolAndAMissingClientIdAreRefused() throws Exception {
		String id = upload("\"status\":\"Published\"");
		// Each pair holds a request and the exact message its CollaborationException must carry:
		// one re-sends a published protocol, and the other has no clientID.
		String[][] refused = {
				{"{\"_id\":\"" + id + "\",\"clientID\":\"28\"}", "File uploading is already published, cannot re-publish"},
				{"{\"name\":\"No client\"}", "Client ID for protocol data is missing"}};
		for (String[] update : refused) {
			try {
				protocols.updateProtocol(update[0]);
				// fail() is reached only if updateProtocol returned instead of throwing.
				fail();
			} catch (CollaborationException e) {
				assertEquals(update[1], e.getMessage());
			}
		}
	}

	@Test
	public void anUnknownProtocolThrows() throws Exception {
		// An unknown id must raise ProtocolNotFoundException from both downloadProtocol and
		// downloadImage.
		try {
			protocols.downloadProtocol("no-such-protocol");
			fail();
		} catch (ProtocolNotFoundException e) {
			// expected
		}
		try {
			protocols.downloadImage("no-such-protocol", "image.png");
			fail();
		} catch (ProtocolNotFoundException e) {
			// expected
		}
	}

	@Test
	public void searchFindsTheProtocolByFieldAndByText() throws Exception {
		CouchTestData.seedCountViews();
		// A random word makes the name and description unique, so this upload is expected as the
		// first hit of both searches.
		String word = "protocol" + UUID.randomUUID().toString().replace("-", "");
		String id = upload("\"name\":\"" + word + "\",\"description\":\"Heals " + word + " skin\"");
		assertEquals(id, protocols.searchProtocolByField("name:" + word, "10", "0").get(0).get_id());
		assertEquals(id, protocols.searchProtocolByText(word, "10", "0").get(0).get_id());
	}

	@Test
	public void searchKeepsItsLimit() throws Exception {
		CouchTestData.seedCountViews();
		// Two uploads give the search more than one match, so the limit of "1" is really put to
		// the test.
		upload("\"name\":\"Healing skin\"");
		upload("\"name\":\"Healing skin\"");
		CouchTestData.assertSearchKeepsItsLimitAndClosesItsConnection(
				() -> protocols.searchProtocolByField("type:protocol", "1", "0"));
		CouchTestData.assertSearchKeepsItsLimitAndClosesItsConnection(
				() -> protocols.searchProtocolByText("protocol", "1", "0"));
	}

	@Test
	public void anUploadedImageComesBackAsAGifOfTheSameSize() throws Exception {
		String id = upload("\"name\":\"With image\"");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3 by 2 PNG is uploaded as Base64, and the download must be a GIF with the same width
		// and height.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		assertEquals("SUCCESS", protocols.uploadImage(id, "image.png", Base64.getEncoder().encodeToString(png.toByteArray())));

		byte[] gif = Base64.getDecoder().decode(protocols.downloadImage(id, "image.png"));
		// The format is taken from the returned bytes, not from the file name, which still ends in
		// .png.
		ImageReader reader = ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(gif))).next();
		assertEquals("gif", reader.getFormatName());
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(gif));
		assertEquals(3, image.getWidth());
		assertEquals(2, image.getHeight());
	}
}
