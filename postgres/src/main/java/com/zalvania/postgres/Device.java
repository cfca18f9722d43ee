/*
 * Holds one device record as a plain bean whose fields map to JSON keys through Gson, so it can be
 * built from a JSON string with instantiateFromJSON and written back with toJSON. The status is
 * kept as a raw string and only turned into a DeviceStatus when it is read.
 */
package com.zalvania.postgres;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class Device {
	@SerializedName("id")
	private int id;
	@SerializedName("mac")
	private String mac;
	@SerializedName("manufactureDate")
	private Date manufactureDate;
	@SerializedName("osbuildrev")
	private int osbuildrev;
	@SerializedName("ownerId")
	private int ownerId;
	@SerializedName("shipdate")
	private Date shipdate;
	@SerializedName("status")
	private String status;
	@SerializedName("communityId")
	private int communityId;
	
	/**
	 * Gson fills fields by their serialized names, and keys missing from the JSON leave the int
	 * fields at zero and the other fields null.
	 */
	public static Device instantiateFromJSON (String jsonDevice) {
		return new GsonBuilder().create().fromJson(jsonDevice, Device.class);
	}
	
	public Device (int id) {
		this.id = id;
	}
	
	public Device () {
	
	}
	
	public Device (int id, String mac, Date manufactureDate, int osbuildrev, int ownerId, Date shipdate, String status, int communityId) {
		this.id = id;
		this.mac = mac;
		this.manufactureDate = manufactureDate;
		this.osbuildrev = osbuildrev;
		this.ownerId = ownerId;
		this.shipdate = shipdate;
		this.status = status;
		this.communityId = communityId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Date getManufactureDate() {
		return manufactureDate;
	}

	public void setManufactureDate(Date manufactureDate) {
		this.manufactureDate = manufactureDate;
	}

	public int getOsbuildrev() {
		return osbuildrev;
	}

	public void setOsbuildrev(int osbuildrev) {
		this.osbuildrev = osbuildrev;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public Date getShipdate() {
		return shipdate;
	}

	public void setShipdate(Date shipdate) {
		this.shipdate = shipdate;
	}

	/**
	 * valueOf needs an exact constant name. It throws IllegalArgumentException on any other text,
	 * and NullPointerException when status is null, for example after the id-only constructor.
	 */
	public DeviceStatus getStatus() {
		return DeviceStatus.valueOf(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * A default Gson leaves null fields out of the output, so an unset mac or shipdate produces no
	 * key at all.
	 */
	public String toJSON () {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		String json = gson.toJson(this);
		return json;
	}

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}
}
