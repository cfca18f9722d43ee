package com.zalvania.frameworks.dao.dto;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A device document of the devices database. Every field is text, so updateDeviceProperties
 * can hand a new value to the setter named for the property; json-lib writes it back through
 * its getters.
 */
@XmlRootElement
public class Device {
	private String _id;
	private String _rev;
	private String mac;
	private String manufactureDate;
	private String osbuildrev;
	private String ownerId;
	private String shipdate;
	private String status;
	private String communityId;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String get_rev() {
		return _rev;
	}

	public void set_rev(String _rev) {
		this._rev = _rev;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getManufactureDate() {
		return manufactureDate;
	}

	public void setManufactureDate(String manufactureDate) {
		this.manufactureDate = manufactureDate;
	}

	public String getOsbuildrev() {
		return osbuildrev;
	}

	public void setOsbuildrev(String osbuildrev) {
		this.osbuildrev = osbuildrev;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getShipdate() {
		return shipdate;
	}

	public void setShipdate(String shipdate) {
		this.shipdate = shipdate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
}
