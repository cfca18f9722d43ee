/*
 * Exercises DeviceSessionService end to end against the CouchDB and search servers the service is
 * configured for, with no mocks: each test saves fresh devices and reads them back through the
 * service. Ids and MAC values carry random UUIDs, so tests and repeated runs do not share
 * documents. The search tests call CouchTestData.seedCountViews before searching, and bad input is
 * checked through the exceptions the service throws.
 */
package com.zalvania.ejbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalvania.exceptions.ProtocolNotFoundException;
import com.zalvania.exceptions.SearchFailedException;
import com.zalvania.frameworks.dao.dto.Device;

import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.Test;

public class DeviceSessionServiceTest {
	private final DeviceSessionService devices = new DeviceSessionService();

	/**
	 * Saves a NOT_ACTIVATED device under an _id chosen here. The id has to be set by the caller
	 * because the service writes the server's id and revision into its own JSON copy, not into
	 * this object.
	 */
	private Device createDevice() throws Exception {
		Device device = new Device();
		device.set_id("device-" + UUID.randomUUID());
		device.setMac("mac-" + UUID.randomUUID());
		device.setStatus("NOT_ACTIVATED");
		assertEquals("SUCCESS", devices.createDevice(device));
		return device;
	}

	@Test
	public void aCreatedDeviceIsRead() throws Exception {
		Device device = createDevice();
		assertEquals(device.getMac(), devices.getDevice(device.get_id()).getMac());
	}

	@Test
	public void updateDevicePropertiesSavesTheNewValue() throws Exception {
		Device device = createDevice();
		assertEquals("SUCCESS", devices.updateDeviceProperties(device.get_id(), "status", "ACTIVATED"));
		assertEquals("ACTIVATED", devices.getDevice(device.get_id()).getStatus());
	}

	@Test
	public void updateDeviceStoresTheJsonText() throws Exception {
		Device device = createDevice();
		JSONObject json = JSONObject.fromObject(devices.getDevice(device.get_id()));
		json.put("ownerId", "7");
		devices.updateDevice(json.toString());
		assertEquals("7", devices.getDevice(device.get_id()).getOwnerId());
	}

	@Test
	public void searchDeviceFindsTheDevice() throws Exception {
		CouchTestData.seedCountViews();
		Device device = createDevice();
		assertEquals(device.get_id(), devices.searchDevice("mac:" + device.getMac(), "10", "0").get(0).get_id());
	}

	@Test
	public void searchDeviceKeepsItsLimit() throws Exception {
		CouchTestData.seedCountViews();
		createDevice();
		createDevice();
		// Two devices whose ids begin with device- now exist, yet the search runs with a limit of
		// 1; it is passed as a lambda so CouchTestData can run it and check the outcome.
		CouchTestData.assertSearchKeepsItsLimitAndClosesItsConnection(
				() -> devices.searchDevice("_id:device-", "1", "0"));
	}

	@Test
	public void anUnknownDeviceAndABadLimitThrow() throws Exception {
		try {
			devices.getDevice("no-such-device");
			fail();
		} catch (ProtocolNotFoundException e) {
			// expected
		}
		try {
			// The limit -1 parses as a number but is negative, so SearchFailedException is thrown
			// before any request reaches the search server.
			devices.searchDevice("mac:x", "-1", "0");
			fail();
		} catch (SearchFailedException e) {
			// expected
		}
	}
}
