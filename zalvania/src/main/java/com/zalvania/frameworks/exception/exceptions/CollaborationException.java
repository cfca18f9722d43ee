/*
 * Keeps its message in its own field instead of passing it to Exception, so getMessage and
 * toString read that field. With the no-argument constructor, both report null.
 */
package com.zalvania.frameworks.exception.exceptions;

public class CollaborationException extends Exception {
	static final long serialVersionUID = -5829545098534135052L;
	private String exceptionMessage = null;

	public CollaborationException() {
	}

	public CollaborationException(String msg) {
		this.exceptionMessage = msg;
	}

	public CollaborationException(String msg, Throwable e) {
		this.exceptionMessage = msg;
		initCause(e);
	}

	public void setCause(Throwable e) {
		initCause(e);
	}

	@Override
	public String toString() {
		String s = getClass().getName();
		return s + ": " + this.exceptionMessage;
	}

	@Override
	public String getMessage() {
		return exceptionMessage;
	}
}
