/*
 * Reads a named configuration array as one String and writes one from a List of Strings, each may
 * throw CollaborationException.
 */
package com.zalvania.ejbs.intf;

import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.util.List;

public interface IConfigManager {
	public String getConfigArrayProperty(String arrayName)throws CollaborationException;
	
	public void setConfigArrayProperty(String arrayName,List<String> arrayValue)throws CollaborationException;

}
