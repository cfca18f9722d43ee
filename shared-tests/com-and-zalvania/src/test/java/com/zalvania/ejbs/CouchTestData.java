package com.zalvania.ejbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.zalvania.config.NTMEJBConstants;
import com.zalvania.frameworks.dao.dto.User;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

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
		Session session = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
		for (String db : new String[] {"allusers", "protocols", "devices"}) {
			session.getDatabase(db).saveDocument(new Document(
					JSONObject.fromObject("{\"password\":\"\",\"type\":\"protocol\",\"mac\":\"\"}")));
		}
	}

	static User addUser(String status) throws Exception {
		return addUser(status, PASSWORD);
	}

	static User addUser(String status, String password) throws Exception {
		User user = new User();
		user.set_id("user-" + UUID.randomUUID() + "@mail.example");
		user.setPassword(password);
		user.setStatus(status);
		new UserSessionService().addUser(user);
		return user;
	}

	/**
	 * With the counts read, a search that matches several documents gives the one row its limit
	 * asks for, and leaves no connection open.
	 */
	static void assertSearchKeepsItsLimitAndClosesItsConnection(Callable<List<?>> search) throws Exception {
		new StatisticsSessionService().getCollaborationStatistics();
		long before = openSockets();
		for (int i = 0; i < 5; i++) {
			assertEquals(1, search.call().size());
		}
		assertTrue(openSockets() - before < 3);
	}

	private static long openSockets() throws Exception {
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().startsWith("socket:");
				} catch (Exception e) {
					return false;
				}
			}).count();
		}
	}
}
