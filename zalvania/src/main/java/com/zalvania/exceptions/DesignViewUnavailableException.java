/*
 * A SystemException subtype for a design view that is unavailable, passing its message upward.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.SystemException;

public class DesignViewUnavailableException extends SystemException {
	
	static final long serialVersionUID = 7069474763847517950L;

	public DesignViewUnavailableException(String msg) {
		super(msg);
	}
}
