package com.zalvania.frameworks.exception.exceptions;

/**
 * Class for parsing all the exceptions on xml the files
 */
public class XmlParseException extends RuntimeException {
	static final long serialVersionUID = 5850243503337783048L;

	/**
	 * exceptions occured on the xml  files
	 * 
	 * @param msg
	 * @param t
	 */
	public XmlParseException(String msg, Throwable t) {
		// Unchecked, so callers need not declare it. The cause is passed to RuntimeException and
		// returned by getCause.
		super(msg, t);
	}
}
