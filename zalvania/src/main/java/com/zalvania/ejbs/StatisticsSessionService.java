/*
 * Collects two sets of statistics as maps from string keys to string values. getServerStatistics
 * reads JVM memory, disk space of the root of the working directory's filesystem, uptime and every
 * public getter of the platform operating-system bean, then derives usage percentages from those
 * entries. getCollaborationStatistics opens a CouchDB session, queries count views in the
 * allusers, protocols and devices databases, and copies three of those counts into the shared
 * PropertySingleton properties. The two methods share no state and may be called in any order.
 */
package com.zalvania.ejbs;

import com.seltavel.couchdb.Database;
import com.seltavel.couchdb.Session;
import com.seltavel.couchdb.View;
import com.seltavel.couchdb.ViewResults;
import com.zalvania.config.NTMEJBConstants;
import com.zalvania.config.PropertySingleton;
import com.zalvania.ejbs.intf.IStatisticsManager;
import com.zalvania.exceptions.CouchNotReachableException;
import com.zalvania.exceptions.DatabaseNotFoundException;
import com.zalvania.exceptions.DesignViewUnavailableException;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class StatisticsSessionService implements IStatisticsManager {

	Logger logger = Logger.getLogger(StatisticsSessionService.class);

	public StatisticsSessionService(){
		logger.info("StatisticsSessionService.StatisticsSessionService()");
	}

	@Override
	public HashMap<String, String> getServerStatistics()
			throws CollaborationException {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("AVAILABLE_PROCESSORS", String.valueOf(Runtime.getRuntime().availableProcessors()));
		// Each memory figure is integer-divided by 1024*1024 to give whole MiB, so 1,572,864 free
		// bytes is stored as "1". INITIAL_MEMORY holds the current free heap.
		hm.put("INITIAL_MEMORY", (Runtime.getRuntime().freeMemory()/(1024l*1024l))+"");
		hm.put("MAX_MEMORY", (Runtime.getRuntime().maxMemory() /(1024l*1024l)) + "");
		hm.put("TOTAL_MEMORY", (Runtime.getRuntime().totalMemory() /(1024l*1024l)) + "");


		Path path = null;
		File root = null;
		try {
			// Takes the root of the canonical working directory, such as "/" on Unix. If
			// getCanonicalPath throws, the four disk keys are never put.
			path = Paths.get(new File(".").getCanonicalPath()).getRoot();
			root = path.toFile();
			hm.put("ROOT_DIR", root.getAbsolutePath());
			hm.put("DISK_TOTAL_SPC", (root.getTotalSpace()/(1024l*1024l)) + "");
			hm.put("DISK_FREE_SPC", (root.getFreeSpace()/(1024l*1024l)) + "");
			hm.put("DISK_USABLE_SPC", (root.getUsableSpace()/(1024l*1024l)) + "");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		hm.put("SYSTEM_UPTIME", String.valueOf(ManagementFactory.getRuntimeMXBean().getUptime()));

		// Read every public getter of the OS bean via reflection, keyed by the getter name without "get"
		OperatingSystemMXBean operatingSystemMXBean = ManagementFactory.getOperatingSystemMXBean();
		// Getter names become keys by dropping "get" and upper-casing, so
		// getFreePhysicalMemorySize is stored under FREEPHYSICALMEMORYSIZE. A failed invocation
		// stores the exception's string form as the value instead.
		for (Method method : com.sun.management.OperatingSystemMXBean.class.getDeclaredMethods()) {
			method.setAccessible(true);
			if (method.getName().startsWith("get") 
					&& Modifier.isPublic(method.getModifiers())) {
				Object value;
				try {
					value = method.invoke(operatingSystemMXBean);
				} catch (Exception e) {
					value = e;
					e.printStackTrace();
				} // try
				hm.put(method.getName().substring(3).toUpperCase(), String.valueOf(value));

			} // if
		} // for

		// The percentage lines require the disk and OS-bean keys set above, because
		// Float.parseFloat throws on a missing key. Used percent is 100 minus free as a share of
		// total: free 250, total 1000 gives 100 - 25 = 75. Formatting with "##.00" gives "75.00",
		// and 0.5 gives ".50" because no integer digit is required.
		hm.put("PERCENT_DISK_USED", new DecimalFormat("##.00").format((100f-((100f*Float.parseFloat(hm.get("DISK_FREE_SPC")))/Float.parseFloat(hm.get("DISK_TOTAL_SPC"))))));
		hm.put("PERCENT_MEM_USED", new DecimalFormat("##.00").format((100f-((100f*Float.parseFloat(hm.get("FREEPHYSICALMEMORYSIZE")))/Float.parseFloat(hm.get("TOTALPHYSICALMEMORYSIZE"))))));
		hm.put("PERCENT_SWAP_USED", new DecimalFormat("##.00").format((100f-((100f*Float.parseFloat(hm.get("FREESWAPSPACESIZE")))/Float.parseFloat(hm.get("TOTALSWAPSPACESIZE"))))));
		// SYSTEMCPULOAD is a fraction from the OS bean, so 0.42 becomes "42.00".
		hm.put("PERCENT_CPU_LOAD", new DecimalFormat("##.00").format((100f*Float.parseFloat(hm.get("SYSTEMCPULOAD")))));

		// Only existing keys are overwritten, which leaves the map's structure unchanged during
		// iteration over keySet.
		for(String key: hm.keySet()){
			if(hm.get(key) == null || hm.get(key).equals("")){
				hm.put(key, "NA");
			}
		}
		logger.info("StatisticsSessionBean.getServerStatistics() " + hm);
		return hm;
	}

	@Override
	public HashMap<String, String> getCollaborationStatistics()
			throws CollaborationException {
		logger.info("StatisticsSessionBean.getCollaborationStatistics()");
		HashMap<String, String> hm = new HashMap<String, String>();
		// All three databases are looked up before any view is read, so a missing database fails
		// fast with DatabaseNotFoundException.
		Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
		Database usersdb = s.getDatabase("allusers");
		Database protocolsdb = s.getDatabase("protocols");
		Database devicesdb = s.getDatabase("devices");

		if(usersdb == null){
			throw new DatabaseNotFoundException("Database allusers is not available");
		}
		if(protocolsdb == null){
			throw new DatabaseNotFoundException("Database protocols is not available");
		}
		if(devicesdb == null){
			throw new DatabaseNotFoundException("Database devices is not available");
		}

		// For every view, the count is taken from the "value" field of the first result row.
		try {
			/*
			 * Get the view document
			 */
			View view = usersdb.getDocument("_design/allusers").getView("researcherCount");
			ViewResults results= usersdb.view(view);
			if(results == null){
				throw new DesignViewUnavailableException("_design/users/researcherCount is not available");
			}
			hm.put("NO_OF_RESEARCHERS", String.valueOf(results.getResults().get(0).get("value")));
			// Only the researcher, protocol and device counts are also written into the shared
			// properties. The comment and rating counts appear only in the returned map.
			PropertySingleton.getInstance().getProperties().put("NO_OF_RESEARCHERS", String.valueOf(results.getResults().get(0).get("value")));
			view = protocolsdb.getDocument("_design/protocols").getView("protocolCount");
			results= protocolsdb.view(view);
			if(results == null){
				throw new DesignViewUnavailableException("_design/protocols/protocolCount is not available");
			}			
			hm.put("NO_OF_PROTOCOLS", String.valueOf(results.getResults().get(0).get("value")));
			PropertySingleton.getInstance().getProperties().put("NO_OF_PROTOCOLS", String.valueOf(results.getResults().get(0).get("value")));

			view = protocolsdb.getDocument("_design/protocols").getView("commentsCount");
			results= protocolsdb.view(view);
			if(results == null){
				throw new DesignViewUnavailableException("_design/protocols/commentsCount is not available");
			}			
			hm.put("NO_OF_COMMENTS", String.valueOf(results.getResults().get(0).get("value")));

			view = protocolsdb.getDocument("_design/protocols").getView("ratingsCount");
			results= protocolsdb.view(view);
			if(results == null){
				throw new DesignViewUnavailableException("_design/protocols/ratingsCount is not available");
			}			
			hm.put("NO_OF_RATINGS", String.valueOf(results.getResults().get(0).get("value")));	

			view = devicesdb.getDocument("_design/devices").getView("deviceCount");
			results= devicesdb.view(view);
			if(results == null){
				throw new DesignViewUnavailableException("_design/devices/deviceCount is not available");
			}			
			hm.put("NO_OF_DEVICES", String.valueOf(results.getResults().get(0).get("value")));
			PropertySingleton.getInstance().getProperties().put("NO_OF_DEVICES", String.valueOf(results.getResults().get(0).get("value")));
		} catch (IOException e) {
			// Any IOException from the document or view reads is rethrown as
			// CouchNotReachableException with a fixed message, and the partial map is discarded.
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		return hm;
	}
}
