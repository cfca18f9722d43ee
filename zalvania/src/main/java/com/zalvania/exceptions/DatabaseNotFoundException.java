/*
 * A SystemException subtype for a database that is not found, passing its message upward.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.SystemException;

public class DatabaseNotFoundException extends SystemException {
	
	static final long serialVersionUID = 7069474763847517950L;

	public DatabaseNotFoundException(String msg) {
		super(msg);
	}
}
