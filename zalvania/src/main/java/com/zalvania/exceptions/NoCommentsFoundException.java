/*
 * A SystemException subtype for finding no comments, carrying only a message.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.SystemException;

public class NoCommentsFoundException extends SystemException {
	
	static final long serialVersionUID = 7069474763847517950L;

	public NoCommentsFoundException(String msg) {
		super(msg);
	}
}
