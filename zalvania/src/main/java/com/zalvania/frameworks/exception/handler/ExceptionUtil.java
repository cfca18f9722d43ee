package com.zalvania.frameworks.exception.handler;

import com.zalvania.frameworks.exception.data.ExceptionInfoModel;
import com.zalvania.frameworks.exception.exceptions.BusinessException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Looks up the details of an exception and logs it at the level of its logging type.
 */
public class ExceptionUtil {

	/**
	 * Business exceptions are logged as warnings, every other exception as an error. The message
	 * code is the exception's class name; the details are context sensitive when a context is
	 * given.
	 */
	public static ExceptionInfoModel getExceptionDetails(String context, Throwable exp) {
		String loggingType = exp instanceof BusinessException ? Level.WARN.toString() : Level.ERROR.toString();
		return new ExceptionInfoModel(exp.getClass().getName(), context != null, false, loggingType);
	}

	/**
	 * Logs the exception for the user through the logger of clazz, at the log4j level that the
	 * logging type names (ERROR when it names none).
	 */
	public static void logException(Class<?> clazz, Throwable exp, String userId, String loggingType) {
		Logger.getLogger(clazz).log(Level.toLevel(loggingType, Level.ERROR), "User " + userId + ": " + exp, exp);
	}
}
