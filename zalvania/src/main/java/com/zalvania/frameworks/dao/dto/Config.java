package com.zalvania.frameworks.dao.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The master_config document. ConfigSessionService reads and writes each list through the
 * getter and setter named "get"/"set" + its key, so the names follow the document's keys.
 */
@XmlRootElement
public class Config {
	private String _id;
	private String _rev;
	private List<String> Researcher_roles_access;
	private List<String> Administrator_roles_access;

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

	public List<String> getResearcher_roles_access() {
		return Researcher_roles_access;
	}

	public void setResearcher_roles_access(List<String> researcher_roles_access) {
		Researcher_roles_access = researcher_roles_access;
	}

	public List<String> getAdministrator_roles_access() {
		return Administrator_roles_access;
	}

	public void setAdministrator_roles_access(List<String> administrator_roles_access) {
		Administrator_roles_access = administrator_roles_access;
	}

}
