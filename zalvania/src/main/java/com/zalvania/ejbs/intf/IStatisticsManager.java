/*
 * Returns server and collaboration statistics as HashMaps from String keys to String values, each
 * may throw CollaborationException.
 */
package com.zalvania.ejbs.intf;

import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.util.HashMap;

public interface IStatisticsManager {
	
	public HashMap<String,String> getServerStatistics() throws CollaborationException;
	
	public HashMap<String,String> getCollaborationStatistics() throws CollaborationException;

}
