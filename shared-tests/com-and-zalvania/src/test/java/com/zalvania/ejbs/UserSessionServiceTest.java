/*
 * Checks UserSessionService against a live CouchDB: users added through CouchTestData are looked
 * up by their _id, updated from edited JSON text and found through a field search. A missing user
 * gives false and null rather than an exception. A null query or a bad limit must raise
 * SearchFailedException.
 */
package com.zalvania.ejbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvania.exceptions.SearchFailedException;
import com.zalvania.frameworks.dao.dto.User;

import net.sf.json.JSONObject;

import org.junit.Test;

public class UserSessionServiceTest {
	private final UserSessionService users = new UserSessionService();

	@Test
	public void anAddedUserIsStoredUnderItsEmail() throws Exception {
		User user = CouchTestData.addUser("Active");
		assertTrue(users.checkIfUserAvailable(user.get_id()));
		assertEquals("Active", users.getUserInfo(user.get_id()).getStatus());
		assertFalse(users.checkIfUserAvailable("nobody@mail.example"));
		assertNull(users.getUserInfo("nobody@mail.example"));
	}

	@Test
	public void updateUserStoresTheJsonText() throws Exception {
		User user = CouchTestData.addUser("Active");
		JSONObject json = JSONObject.fromObject(users.getUserInfo(user.get_id()));
		json.put("status", "Inactive");
		users.updateUser(json.toString());
		assertEquals("Inactive", users.getUserInfo(user.get_id()).getStatus());
	}

	@Test
	public void searchUserByFieldFindsTheUser() throws Exception {
		CouchTestData.seedCountViews();
		User user = CouchTestData.addUser("Active");
		// The _id is used as the search field, and the test expects the user it just added as the
		// first hit.
		assertEquals(user.get_id(), users.searchUserByField("_id:" + user.get_id(), "10", "0").get(0).get_id());
	}

	@Test
	public void searchUserByFieldKeepsItsLimit() throws Exception {
		CouchTestData.seedCountViews();
		CouchTestData.addUser("Active");
		CouchTestData.addUser("Active");
		CouchTestData.assertSearchKeepsItsLimitAndClosesItsConnection(
				() -> users.searchUserByField("_id:@mail.example", "1", "0"));
	}

	@Test
	public void searchRejectsANullQueryAndABadLimit() throws Exception {
		// Each pair is a query and a limit: a null query, a negative limit and a limit that is not
		// a number. The skip stays 0 in every case.
		String[][] bad = {{null, "10"}, {"_id:x", "-1"}, {"_id:x", "ten"}};
		for (String[] search : bad) {
			try {
				users.searchUserByField(search[0], search[1], "0");
				fail();
			} catch (SearchFailedException e) {
				// expected
			}
		}
	}
}
