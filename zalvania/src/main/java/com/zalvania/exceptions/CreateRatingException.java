/*
 * A SystemException subtype for failing to create a rating, carrying only a message.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.SystemException;

public class CreateRatingException extends SystemException {
	
	static final long serialVersionUID = 7069474763847517950L;

	public CreateRatingException(String msg) {
		super(msg);
	}
}
