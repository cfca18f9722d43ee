// Stand-in for the com.seltavel.couchdb CouchDB client, which no registry serves: a small working
// replacement speaking CouchDB's HTTP API, with only the members that the back end calls.
package com.seltavel.couchdb;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The rows of a view; each row is a Document whose getId() is the row's id and whose
 * get("value") is its value.
 */
public class ViewResults {
	private final List<Document> results = new ArrayList<Document>();

	ViewResults(JSONObject json) {
		JSONArray rows = json.getJSONArray("rows");
		for (int i = 0; i < rows.size(); i++) {
			results.add(new Document(rows.getJSONObject(i)));
		}
	}

	public List<Document> getResults() {
		return results;
	}
}
