package com.zalvania.frameworks.exception.handler;

import com.zalvania.frameworks.exception.data.ExceptionInfoModel;

/**
 * Exception Handler class to write the exception to a File
 */
public class FileLoggingExceptionHandler implements IExceptionHandler {

	 /**
	 * @see com.zalvania.frameworks.exception.handler.IExceptionHandler#handleException(String,String,java.lang.Throwable)
	 */
	@Override
	public ExceptionInfoModel handleException(String context, String userId, Throwable exp) {

		// exception's configured exception details
		ExceptionInfoModel exModel = ExceptionUtil.getExceptionDetails(context, exp);
		// Reads the logging type from the looked-up details, so a null result from
		// getExceptionDetails makes this line throw NullPointerException.
		ExceptionUtil.logException(getClass(), exp, userId, exModel.getLoggingType());

		return exModel;
	}

}
