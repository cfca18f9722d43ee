/*
 * A BusinessException subtype, not a SystemException one, for finding no areas.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.BusinessException;

public class NoAreasFoundException extends BusinessException {
	
	static final long serialVersionUID = 7069474763847517950L;
	
	public NoAreasFoundException(String msg) {
		super(msg);
	}

}
