package com.zalvania.frameworks.exception.handler;

import com.zalvania.frameworks.exception.data.ExceptionInfoModel;

/**
 * 
 * Inteface class for handling the exceptions
 * 
 */
public interface IExceptionHandler {

	/**
	 * 
	 * handles the exception thrown.
	 * 
	 * @param context
	 * @param userId
	 * @param exp
	 * @return
	 */
	public ExceptionInfoModel handleException(String context, String userId, Throwable exp);
}
