package com.zalvania.frameworks.dao.dto;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user document of allusers; its _id is the user's email. Gson fills it from the document and
 * json-lib writes it back through its getters, so each field is named as its getter.
 */
@XmlRootElement
public class User {
	private String _id;
	private String _rev;
	private String password;
	private String status;
	private String token;
	private String expiry;
	private String remote;
	private String lastlogin;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getRemote() {
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	public String getLastlogin() {
		return lastlogin;
	}

	public void setLastlogin(String lastlogin) {
		this.lastlogin = lastlogin;
	}
}
