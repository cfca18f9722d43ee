/*
 * Declares device operations: creating a Device, changing one named property, replacing a device
 * from a String, fetching one by id, and searching with query, field and limit text, each may
 * throw CollaborationException.
 */
package com.zalvania.ejbs.intf;

import com.zalvania.frameworks.dao.dto.Device;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.util.List;

public interface IDeviceManager {
	
	public String createDevice(Device pDevice)throws CollaborationException;
	
	public String updateDeviceProperties(String deviceID,String propertyName,String propertyValue)throws CollaborationException;
	
	public List<Device> searchDevice(String queryString,String fieldName,String limitText)throws CollaborationException;

	/**
	 * Though it has no modifier, this method is public like every interface method.
	 */
	Device getDevice(String deviceId)throws CollaborationException;
	
	public  void updateDevice(String deviceData) throws CollaborationException;
}
