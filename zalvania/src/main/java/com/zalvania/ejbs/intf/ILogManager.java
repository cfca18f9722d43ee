/*
 * Returns log data as one String for a number of lines and a severity, or throws
 * CollaborationException.
 */
package com.zalvania.ejbs.intf;

import com.zalvania.frameworks.exception.exceptions.CollaborationException;

public interface ILogManager {
	public String getLogData(int numberOfLogLines,int severity) throws CollaborationException;
}
