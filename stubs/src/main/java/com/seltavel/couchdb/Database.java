// Stand-in for the com.seltavel.couchdb CouchDB client, which no registry serves: a small working
// replacement speaking CouchDB's HTTP API, with only the members that the back end calls.
package com.seltavel.couchdb;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * One database of a CouchDB server.
 */
public class Database {
	private final Session session;
	private final String name;

	Database(Session session, String name) {
		this.session = session;
		this.name = name;
	}

	/**
	 * Returns the document, or null when there is none with that id.
	 */
	public Document getDocument(String id) throws IOException {
		String body = session.send(new HttpGet(url(Session.encode(id))));
		return body == null ? null : new Document(JSONObject.fromObject(body));
	}

	/**
	 * Creates or updates the document and gives it the id and revision that the server returns.
	 * An empty or missing _id gets a new id; an empty _rev is not sent.
	 */
	public void saveDocument(Document document) throws IOException {
		JSONObject json = document.getJSONObject();
		if ("".equals(json.optString("_rev"))) {
			json.remove("_rev");
		}
		String id = json.optString("_id");
		HttpEntityEnclosingRequestBase request;
		if (id.length() == 0) {
			json.remove("_id");
			request = new HttpPost(session.url(Session.encode(name)));
		} else {
			request = new HttpPut(url(Session.encode(id)));
		}
		JSONObject answer = JSONObject.fromObject(send(request, json.toString()));
		json.put("_id", answer.getString("id"));
		json.put("_rev", answer.getString("rev"));
	}

	/**
	 * Runs an ad hoc view with the given map function.
	 */
	public ViewResults adhoc(String map) throws IOException {
		// json-lib writes a string that holds a function unquoted, so the body is written here
		StringBuilder body = new StringBuilder("{\"map\":\"");
		for (char c : map.toCharArray()) {
			if (c == '"' || c == '\\') {
				body.append('\\').append(c);
			} else if (c < ' ') {
				body.append(String.format("\\u%04x", (int) c));
			} else {
				body.append(c);
			}
		}
		return new ViewResults(JSONObject.fromObject(send(new HttpPost(url("_temp_view")), body.append("\"}").toString())));
	}

	/**
	 * Runs a view of a design document, reduced where the view has a reduce function.
	 */
	public ViewResults view(View view) throws IOException {
		String body = session.send(new HttpGet(url(Session.encode(view.getDesignDocument())
				+ "/_view/" + Session.encode(view.getName()))));
		return body == null ? null : new ViewResults(JSONObject.fromObject(body));
	}

	/**
	 * Returns the attachment's content as text, or null when there is no such attachment.
	 */
	public String getAttachment(String documentId, String attachmentName) throws IOException {
		return session.send(new HttpGet(url(Session.encode(documentId) + "/"
				+ Session.encode(attachmentName))));
	}

	private String url(String path) {
		return session.url(Session.encode(name) + "/" + path);
	}

	private String send(HttpEntityEnclosingRequestBase request, String json) throws IOException {
		request.setEntity(new StringEntity(json,
				ContentType.create("application/json", StandardCharsets.UTF_8)));
		String body = session.send(request);
		if (body == null) {
			throw new IOException("Database " + name + " is not available");
		}
		return body;
	}
}
