/*
 * Holds the CouchDB form of a protocol. It mirrors com.zalvania.postgres.Protocol but keeps
 * clientID and the created and modified times as text. It holds steps and categories as lists,
 * where the PostgreSQL row keeps them as JSON text.
 */
package com.zalvania.frameworks.dao.dto;

import com.zalvania.postgres.Step;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A protocol document of the protocols database, with the fields that the mobile client sends
 * (the keys that ProtocolSerializer writes). Gson fills it from the document and json-lib writes
 * it back through its getters.
 */
@XmlRootElement
public class Protocol {
	private String _id;
	private String _rev;
	private String status;
	private String type;
	/**
	 * clientID is text here, while the PostgreSQL row keeps it as an int.
	 */
	private String clientID;
	private List<String> categories;
	private String author;
	private String authorName;
	/**
	 * This is a primitive float, so a document without averageRating reads as 0.0.
	 */
	private float averageRating;
	/**
	 * created and modified are plain strings, and no format is checked here.
	 */
	private String created;
	private String modified;
	private String description;
	private String name;
	private String location;
	/**
	 * This uses the same Step type as the PostgreSQL Protocol, so steps move between the two forms
	 * without conversion.
	 */
	private List<Step> steps;
	private String startStepIn;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public float getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(float averageRating) {
		this.averageRating = averageRating;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<Step> getSteps() {
		return steps;
	}

	public void setSteps(List<Step> steps) {
		this.steps = steps;
	}

	public String getStartStepIn() {
		return startStepIn;
	}

	public void setStartStepIn(String startStepIn) {
		this.startStepIn = startStepIn;
	}
}
