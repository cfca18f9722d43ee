/*
 * A SystemException subtype for a Couch that cannot be reached, carrying only its message.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.SystemException;

public class CouchNotReachableException extends SystemException {
	
	static final long serialVersionUID = 7069474763847517950L;

	public CouchNotReachableException(String msg) {
		super(msg);
	}
}
