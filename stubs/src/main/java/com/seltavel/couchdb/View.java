// Stand-in for the com.seltavel.couchdb CouchDB client, which no registry serves: a small working
// replacement speaking CouchDB's HTTP API, with only the members that the back end calls.
package com.seltavel.couchdb;

/**
 * A view of a design document, named for Database.view.
 */
public class View {
	private final String designDocument;
	private final String name;

	View(String designDocument, String name) {
		this.designDocument = designDocument;
		this.name = name;
	}

	String getDesignDocument() {
		return designDocument;
	}

	String getName() {
		return name;
	}
}
