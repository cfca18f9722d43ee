// Stand-in for the com.seltavel.couchdb CouchDB client, which no registry serves: a small working
// replacement speaking CouchDB's HTTP API, with only the members that the back end calls.
package com.seltavel.couchdb;

import net.sf.json.JSONObject;

/**
 * A CouchDB document, or one row of a view's results.
 */
public class Document {
	private final JSONObject json;

	public Document(JSONObject json) {
		this.json = json;
	}

	/**
	 * The document's _id; for a view row, the id of the row's document.
	 */
	public String getId() {
		return json.has("_id") ? json.getString("_id") : json.optString("id", null);
	}

	public String getRev() {
		return json.optString("_rev", null);
	}

	public Object get(String key) {
		return json.get(key);
	}

	public String getString(String key) {
		return json.getString(key);
	}

	public Object remove(String key) {
		return json.remove(key);
	}

	public JSONObject getJSONObject() {
		return json;
	}

	/**
	 * A view of this design document.
	 */
	public View getView(String name) {
		return new View(getId(), name);
	}
}
