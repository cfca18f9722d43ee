/*
 * Tests login, token checks and role lookup in AccessSessionService. Each user is made fresh by
 * CouchTestData with the shared PASSWORD, and REMOTE is the address every login and check comes
 * from.
 */
package com.zalvania.ejbs;

import static com.zalvania.ejbs.CouchTestData.PASSWORD;
import static com.zalvania.ejbs.CouchTestData.REMOTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvania.frameworks.dao.dto.User;

import java.util.Arrays;

import net.sf.json.JSONObject;

import org.junit.Test;

public class AccessSessionServiceTest {
	private final AccessSessionService access = new AccessSessionService();
	private final UserSessionService users = new UserSessionService();

	@Test
	public void authenticateGivesAnActiveUserANewTokenForTwoHours() throws Exception {
		User user = CouchTestData.addUser("Active");
		long before = System.currentTimeMillis();
		User loggedIn = access.authenticate(user.get_id(), PASSWORD, REMOTE);
		long expiry = Long.parseLong(loggedIn.getExpiry());
		// Expiry is in epoch milliseconds, and 7200000 ms is two hours. It must fall between two
		// hours after the time taken before the call and two hours after now.
		assertTrue(expiry >= before + 7200000L && expiry <= System.currentTimeMillis() + 7200000L);
		User stored = users.getUserInfo(user.get_id());
		// The issued token and the remote address must also be written to the stored user.
		assertEquals(loggedIn.getToken(), stored.getToken());
		assertEquals(REMOTE, stored.getRemote());
		assertNotNull(stored.getLastlogin());
	}

	@Test
	public void aPasswordWithQuotesLogsIn() throws Exception {
		// A password holding both single and double quotes must still log in.
		User user = CouchTestData.addUser("Active", "it's \"mine\"");
		assertEquals(user.get_id(), access.authenticate(user.get_id(), "it's \"mine\"", REMOTE).get_id());
	}

	@Test
	public void authenticateRefusesAWrongPasswordAndAnInactiveUser() throws Exception {
		// Both a wrong password and an Inactive status give null, not an exception.
		assertNull(access.authenticate(CouchTestData.addUser("Active").get_id(), "wrong", REMOTE));
		assertNull(access.authenticate(CouchTestData.addUser("Inactive").get_id(), PASSWORD, REMOTE));
	}

	@Test
	public void validateTokenGivesTheUserOnlyForAnUnexpiredTokenFromItsRemote() throws Exception {
		User user = CouchTestData.addUser("Active");
		String token = access.authenticate(user.get_id(), PASSWORD, REMOTE).getToken();
		assertEquals(user.get_id(), access.validateToken(token, REMOTE).get_id());
		// The same token from another address gives null, and so does an unknown token.
		assertNull(access.validateToken(token, "localhost"));
		assertNull(access.validateToken("unknown-token", REMOTE));

		// The stored user is copied to JSON, its expiry is set one second in the past, and it is
		// written back, so the same token now counts as expired.
		JSONObject expired = JSONObject.fromObject(users.getUserInfo(user.get_id()));
		expired.put("expiry", String.valueOf(System.currentTimeMillis() - 1000));
		users.updateUser(expired.toString());
		assertNull(access.validateToken(token, REMOTE));
	}

	@Test
	public void authorizeMergesTheAccessListsOfTheRoles() throws Exception {
		// assertEquals compares lists element by element, so the merged access list must come back
		// in exactly this order.
		assertEquals(Arrays.asList("uploadProtocol", "searchProtocol", "downloadProtocol", "manageDevices",
				"manageUsers", "viewStatistics", "viewLogs", "editConfig"),
				access.authorize(Arrays.asList("researcher", "administrator")));
	}
}
