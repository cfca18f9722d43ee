/*
 * JUnit 4 test class with one test per device data-access operation: getDevice, getAllDevices,
 * insert, update, getDeviceByMac, uploadReview, status and owner updates, and exist.
 */
package com.zalvania.postgres;

import org.junit.Test;

public class DeviceDAOTest {

	@Test
	public void testGetDevice() throws Exception {
	}

	@Test
	public void testGetAllDevices() throws Exception {
	}

	@Test
	public void testInsert() throws Exception {
	}

	@Test
	public void testUpdate() throws Exception {
	}

	@Test
	public void testGetDeviceByMac() throws Exception {
	}

	@Test
	public void testUploadReview() throws Exception {
	}

	@Test
	public void testUpdateDeviceStatus() throws Exception {
	}

	@Test
	public void testUpdateDeviceOwner() throws Exception {
	}

	@Test
	public void testExist() throws Exception {
	}
}
