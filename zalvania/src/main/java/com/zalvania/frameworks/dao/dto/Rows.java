package com.zalvania.frameworks.dao.dto;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One row of a LuceneResult: the id of a document that the search found.
 */
@XmlRootElement
public class Rows {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
