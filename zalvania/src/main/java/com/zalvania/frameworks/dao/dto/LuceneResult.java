/*
 * Holds one search response as a JAXB root element: paging values (limit, skip, total_rows),
 * timings, the query string q, an etag and the list of matching rows. Getters and setters only
 * store and return, with no checks and no copies, so each field stays null until it is set.
 */
package com.zalvania.frameworks.dao.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Search result obtained from LuceneSearch 
 * 
 */
@XmlRootElement
public class LuceneResult {
	private String etag;
	/**
	 * Number accepts any numeric subclass, so read these fields with intValue(), longValue() or
	 * doubleValue() rather than by casting to one boxed type.
	 */
	private Number fetch_duration;
	private Number limit;
	private String q;	
	private List<Rows> rows;
	private Number search_duration;	
	private Number skip;
	private Number total_rows;
	
	public String getEtag() {
		return etag;
	}
	public void setEtag(String etag) {
		this.etag = etag;
	}
	
	public Number getFetch_duration() {
		return fetch_duration;
	}
	public void setFetch_duration(Number fetch_duration) {
		this.fetch_duration = fetch_duration;
	}
	
	public Number getLimit() {
		return limit;
	}
	public void setLimit(Number limit) {
		this.limit = limit;
	}
	
	public String getQ() {
		return q;
	}
	public void setQ(String q) {
		this.q = q;
	}
	
	public List<Rows> getRows() {
		return rows;
	}
	public void setRows(List<Rows> rows) {
		this.rows = rows;
	}
	
	public Number getSearch_duration() {
		return search_duration;
	}
	public void setSearch_duration(Number search_duration) {
		this.search_duration = search_duration;
	}
	
	public Number getSkip() {
		return skip;
	}
	public void setSkip(Number skip) {
		this.skip = skip;
	}
	
	public Number getTotal_rows() {
		return total_rows;
	}
	public void setTotal_rows(Number total_rows) {
		this.total_rows = total_rows;
	}
}
