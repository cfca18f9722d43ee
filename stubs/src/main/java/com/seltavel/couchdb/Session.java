// Stand-in for the com.seltavel.couchdb CouchDB client, which no registry serves: a small working
// replacement speaking CouchDB's HTTP API, with only the members that the back end calls.
package com.seltavel.couchdb;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * A connection to one CouchDB server.
 */
public class Session {
	private static final HttpClient client = HttpClients.createDefault();
	private final String host;
	private final int port;

	public Session(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Returns the database, or null when it is missing or the server cannot be reached.
	 */
	public Database getDatabase(String name) {
		try {
			return send(new HttpGet(url(encode(name)))) == null ? null : new Database(this, name);
		} catch (IOException e) {
			return null;
		}
	}

	String url(String path) {
		return "http://" + host + ":" + port + "/" + path;
	}

	/**
	 * Encodes a database name or document id for a URL path; a design document keeps its slash.
	 */
	static String encode(String id) {
		if (id.startsWith("_design/")) {
			return "_design/" + encode(id.substring("_design/".length()));
		}
		return URLEncoder.encode(id, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/**
	 * Sends the request and returns the body, or null when the server answers 404.
	 */
	String send(HttpRequestBase request) throws IOException {
		HttpResponse response = client.execute(request);
		String body = response.getEntity() == null ? ""
				: EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		int status = response.getStatusLine().getStatusCode();
		if (status == 404) {
			return null;
		}
		if (status >= 400) {
			throw new IOException("CouchDB answered " + status + " to " + request.getURI() + ": " + body);
		}
		return body;
	}
}
