package com.zalvania.frameworks.exception.exceptions;

/**
 * Class for maintaining the business exceptions.
 */
public class BusinessException extends CollaborationException {
	static final long serialVersionUID = 4157262600607325995L;

	/**
	 * Class for maintaining the business exceptions
	 * 
	 * @param msg
	 */
	public BusinessException(String msg) {
		// The message is kept by CollaborationException; no cause is set here.
		super(msg);
	}
}
