/*
 * Tests the statistics service against the running machine and a live CouchDB database, so its
 * results depend on that environment.
 */
package com.zalvania.ejbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.zalvania.config.NTMEJBConstants;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.junit.Test;

public class StatisticsSessionServiceTest {
	/**
	 * One service instance serves both tests.
	 */
	private final StatisticsSessionService statistics = new StatisticsSessionService();

	@Test
	public void serverStatisticsFillEveryOperatingSystemKey() throws Exception {
		HashMap<String, String> stats = statistics.getServerStatistics();
		for (String key : new String[] {"FREEPHYSICALMEMORYSIZE", "TOTALPHYSICALMEMORYSIZE", "FREESWAPSPACESIZE",
				"TOTALSWAPSPACESIZE", "SYSTEMCPULOAD", "PERCENT_SWAP_USED", "PERCENT_CPU_LOAD", "PERCENT_DISK_USED"}) {
			// The key is the assertion message, so a failure names the entry that is missing or
			// set to "NA".
			assertTrue(key, stats.containsKey(key) && !stats.get(key).equals("NA"));
		}
		float memoryUsed = Float.parseFloat(stats.get("PERCENT_MEM_USED"));
		// Memory use must be a percentage above 0 and at most 100.
		assertTrue(memoryUsed > 0 && memoryUsed <= 100);
	}

	@Test
	public void collaborationStatisticsCountTheDocumentsOfEachKind() throws Exception {
		CouchTestData.seedCountViews();
		HashMap<String, String> before = statistics.getCollaborationStatistics();
		// Between the two reads, a second seedCountViews call and one saved comment document must
		// raise each of the four counts by exactly one, for example from 7 to 8, while
		// NO_OF_RATINGS stays the same.
		CouchTestData.seedCountViews();
		new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort).getDatabase("protocols")
				.saveDocument(new Document(JSONObject.fromObject("{\"type\":\"comment\"}")));
		HashMap<String, String> after = statistics.getCollaborationStatistics();
		for (String count : new String[] {"NO_OF_RESEARCHERS", "NO_OF_PROTOCOLS", "NO_OF_DEVICES", "NO_OF_COMMENTS"}) {
			assertEquals(count, Integer.parseInt(before.get(count)) + 1, Integer.parseInt(after.get(count)));
		}
		assertEquals(before.get("NO_OF_RATINGS"), after.get("NO_OF_RATINGS"));
	}
}
