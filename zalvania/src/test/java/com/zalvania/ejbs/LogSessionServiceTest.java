/*
 * Checks that lines logged through the exception handler and through a plain log4j logger can be
 * read back through LogSessionService, filtered by level.
 */
package com.zalvania.ejbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvania.frameworks.exception.exceptions.BusinessException;
import com.zalvania.frameworks.exception.exceptions.SystemException;
import com.zalvania.frameworks.exception.handler.FileLoggingExceptionHandler;

import java.util.UUID;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class LogSessionServiceTest {

	@Test
	public void handledExceptionsAreReadBackAtOrAboveTheirLevel() throws Exception {
		// A fresh random marker tells this run's lines apart from any lines already in the log.
		String marker = UUID.randomUUID().toString();
		LogSessionService log = new LogSessionService();
		FileLoggingExceptionHandler handler = new FileLoggingExceptionHandler();
		// The handler must log a BusinessException at WARN and a SystemException at ERROR.
		assertEquals("WARN", handler.handleException("upload", "user-1", new BusinessException("business " + marker)).getLoggingType());
		assertEquals("ERROR", handler.handleException("upload", "user-1", new SystemException("system " + marker)).getLoggingType());
		Logger.getLogger(LogSessionServiceTest.class).info("info " + marker);

		// The ERROR read must hold the system line but not the business line, and the WARN read
		// must hold the business line but not the info line, so the level acts as a minimum.
		String errors = log.getLogData(200, Level.ERROR_INT);
		assertTrue(errors.contains("system " + marker));
		assertFalse(errors.contains("business " + marker));
		String warnings = log.getLogData(200, Level.WARN_INT);
		assertTrue(warnings.contains("business " + marker));
		assertFalse(warnings.contains("info " + marker));
		// With 1 as the first argument, the result must end with the info line, which was written
		// last.
		assertTrue(log.getLogData(1, Level.INFO_INT).endsWith("info " + marker));
	}
}
