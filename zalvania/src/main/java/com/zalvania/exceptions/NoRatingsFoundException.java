/*
 * A SystemException subtype for finding no ratings, carrying only a message.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.SystemException;

public class NoRatingsFoundException extends SystemException {
	
	static final long serialVersionUID = 7069474763847517950L;

	public NoRatingsFoundException(String msg) {
		super(msg);
	}
}
