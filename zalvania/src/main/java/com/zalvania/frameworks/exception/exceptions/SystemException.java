package com.zalvania.frameworks.exception.exceptions;

/**
 * Class for maintaining the System Exceptions and extends Collaboration Exception
 */
public class SystemException extends CollaborationException {
	static final long serialVersionUID = 4157262600607325995L;

	/**
	 * Class for maintaining the System Exceptions and extends Collaboration Exception
	 * 
	 * @param msg
	 */
	public SystemException(String msg) {
		// Only a message is taken; a cause can be attached later through setCause.
		super(msg);
	}
}
