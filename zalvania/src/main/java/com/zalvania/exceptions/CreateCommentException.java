/*
 * A SystemException subtype for failing to create a comment, carrying only a message.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.SystemException;

public class CreateCommentException extends SystemException {
	
	static final long serialVersionUID = 7069474763847517950L;

	public CreateCommentException(String msg) {
		super(msg);
	}
}
