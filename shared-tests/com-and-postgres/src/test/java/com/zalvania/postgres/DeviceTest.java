/*
 * Checks that a Device survives toJSON and instantiateFromJSON, including its status text mapping
 * back to DeviceStatus.ACTIVATED.
 */
package com.zalvania.postgres;

import static org.junit.Assert.assertEquals;

import java.sql.Date;

import org.junit.Test;

public class DeviceTest {

    @Test
    public void aDeviceComesBackThroughItsJsonWithItsStatus() {
        Device device = new Device(5, "00:1a:2b:3c:4d:5e", Date.valueOf("2014-01-23"), 12, 9,
                Date.valueOf("2014-02-01"), "ACTIVATED", 2);
        Device back = Device.instantiateFromJSON(device.toJSON());
        assertEquals(5, back.getId());
        assertEquals("00:1a:2b:3c:4d:5e", back.getMac());
        // java.sql.Date values are compared by their string form, which holds only the day.
        assertEquals(device.getManufactureDate().toString(), back.getManufactureDate().toString());
        assertEquals(9, back.getOwnerId());
        assertEquals(DeviceStatus.ACTIVATED, back.getStatus());
    }
}
