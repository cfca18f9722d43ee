package com.zalvania.ejbs;

import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.zalvania.frameworks.dao.dto.User;

import java.util.UUID;

import net.sf.json.JSONObject;

/**
 * Data the service tests make on the running CouchDB stand-in.
 */
class CouchTestData {
	static final String PASSWORD = "secret";
	static final String REMOTE = "127.0.0.1";

	/**
	 * Search and statistics read the count views first, which yield a row once allusers,
	 * protocols and devices each hold a document.
	 */
	static void seedCountViews() throws Exception {
		Session session = new Session("localhost", 5984);
		for (String db : new String[] {"allusers", "protocols", "devices"}) {
			session.getDatabase(db).saveDocument(new Document(
					JSONObject.fromObject("{\"password\":\"\",\"type\":\"protocol\",\"mac\":\"\"}")));
		}
	}

	static User addUser(String status) throws Exception {
		User user = new User();
		user.set_id("user-" + UUID.randomUUID() + "@mail.example");
		user.setPassword(PASSWORD);
		user.setStatus(status);
		new UserSessionService().addUser(user);
		return user;
	}
}
