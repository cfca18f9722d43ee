/*
 * A BusinessException subtype for a service still active at stores, carrying only a message.
 */
package com.zalvania.exceptions;

import com.zalvania.frameworks.exception.exceptions.BusinessException;

public class ServiceActiveAtStoresException extends BusinessException{
	
	/**
	 * Fixes the serialized form's version so serialization stays compatible across builds.
	 */
	static final long serialVersionUID = 8977794489416639569L;
	
	public ServiceActiveAtStoresException(String msg) {
		super(msg);
	}
	
}
