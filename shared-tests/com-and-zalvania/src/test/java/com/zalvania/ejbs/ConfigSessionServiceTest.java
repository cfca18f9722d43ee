/*
 * Checks that a list config property is written and read back, and that an unknown key throws.
 */
package com.zalvania.ejbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalvania.exceptions.CouchNotReachableException;

import java.util.Arrays;

import org.junit.Test;

public class ConfigSessionServiceTest {
	private final ConfigSessionService config = new ConfigSessionService();

	@Test
	public void aListWrittenIsReadBack() throws Exception {
		// The value comes back as text such as "[a, b]". The finally block strips the brackets and
		// splits on ", " to restore the original list even if the assert fails.
		String original = config.getConfigArrayProperty("Researcher_roles_access");
		try {
			config.setConfigArrayProperty("Researcher_roles_access", Arrays.asList("a", "b"));
			assertEquals("[a, b]", config.getConfigArrayProperty("Researcher_roles_access"));
		} finally {
			config.setConfigArrayProperty("Researcher_roles_access",
					Arrays.asList(original.substring(1, original.length() - 1).split(", ")));
		}
	}

	@Test
	public void anUnknownKeyThrows() throws Exception {
		try {
			config.getConfigArrayProperty("Unknown_key");
			fail();
		} catch (CouchNotReachableException e) {
			// The message must match word for word, including its trailing {method}.
			assertEquals("Key with name Unknown_key is not available {method}", e.getMessage());
		}
	}
}
