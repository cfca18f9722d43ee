/*
 * Holds one device's id, MAC, manufacture and ship dates, OS build revision, owner, status and
 * community as a mutable bean. It converts the bean to and from JSON with a default Gson, using
 * the keys named in @SerializedName, which here match the field names. Status is stored and set as
 * a raw string but read back as a DeviceStatus, so the string must name one of that enum's
 * constants by the time getStatus is called.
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
     * Instantiate Device Object from String in JSON format.
     * 
     * @param jsonDevice - Result String in JSON format
     * @return Device Object
     */
    public static Device instantiateFromJSON(String jsonDevice) {
        // Gson uses the no-arg constructor here, so keys absent from the JSON leave their fields
        // at 0 for ints and null for strings and dates.
        return new GsonBuilder().create().fromJson(jsonDevice, Device.class);
    }

    /**
     * Sets only the id; every other field stays 0 or null.
     */
    public Device(int id) {
        super();
        this.id = id;
    }

    public Device() {

    }

    public Device(int id, String mac, Date manufactureDate, int osbuildrev,
            int ownerId, Date shipdate, String status, int communityId) {
        super();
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

    public DeviceStatus getStatus() {
        // Enum.valueOf needs the exact constant name: different case or unknown text throws
        // IllegalArgumentException, and a null status throws NullPointerException.
        return DeviceStatus.valueOf(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns JSON string
     * 
     * @return Device object in JSON-Format
     */
    public String toJSON() {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // Gson skips null fields by default, so an unset mac, status or date is left out of the
        // output rather than written as null.
        return gson.toJson(this);
    }

    /**
     * Gets the communityid
     * 
     * @return the communityId
     */
    public int getCommunityId() {
        return communityId;
    }

    /**
     * Sets the communityId
     * 
     * @param communityId
     *            the communityId to set
     */
    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

}
