package com.zalvania.ejbs;

import com.zalvania.config.NTMEJBConstants;
import com.zalvania.ejbs.intf.ILogManager;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;
import com.zalvania.frameworks.exception.exceptions.SystemException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogSessionService implements ILogManager {
	Logger logger = Logger.getLogger(LogSessionService.class);

	public LogSessionService() {
		logger.info("LogSessionService.LogSessionService()");
	}

	/**
	 * Returns the last lines of the log whose entries are at or above the severity, a log4j
	 * level's int. A line that starts with no level name (such as a stack trace's) belongs to the
	 * entry before it.
	 */
	public String getLogData(int numberOfLogLines, int severity) throws CollaborationException {
		LinkedList<String> lines = new LinkedList<String>();
		Level entryLevel = null;
		try (BufferedReader in = new BufferedReader(new FileReader(NTMEJBConstants.LOG_LOCATION))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				Level lineLevel = Level.toLevel(line.split(" ", 2)[0], null);
				entryLevel = lineLevel != null ? lineLevel : entryLevel;
				if (entryLevel != null && entryLevel.toInt() >= severity) {
					lines.add(line);
					if (lines.size() > numberOfLogLines) {
						lines.removeFirst();
					}
				}
			}
		} catch (IOException e) {
			throw new SystemException("Log file " + NTMEJBConstants.LOG_LOCATION + " is not available");
		}
		return String.join("\n", lines);
	}
}
