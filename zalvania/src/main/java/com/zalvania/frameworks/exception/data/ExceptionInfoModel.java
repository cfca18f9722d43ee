package com.zalvania.frameworks.exception.data;

/**
 * Returns the info on the exception thrown  
 *
 */
public class ExceptionInfoModel extends BaseModel {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	static final long serialVersionUID = 5853337547949414866L;
	/**
	 * These initial values are always replaced by the constructor.
	 */
	private String messageCode = null;
	private boolean contextSensitive = false;
	private boolean confirmationInd = false;
	private String loggingType = null;
	
	/**
	 * Store information related to the Exception on Model
	 * 
	 * @param messageCode
	 * @param contextSensitive
	 * @param confirmation
	 * @param loggingType
	 */
	public ExceptionInfoModel(String messageCode, boolean contextSensitive, boolean confirmation, String loggingType) {
		// Values are set only here. The class has no setters, so an instance never changes after
		// construction.
		this.messageCode = messageCode;
		this.contextSensitive = contextSensitive;
		this.confirmationInd = confirmation;
		this.loggingType = loggingType;
	}

	/**
	 * returns the confirmation Indicator
	 * 
	 * @return
	 */
	public boolean isConfirmationInd() {
		return confirmationInd;
	}

	/**
	 * gets the context sensitivity
	 * 
	 * @return
	 */
	public boolean isContextSensitive() {
		return contextSensitive;
	}

	/**
	 * returns the logging type
	 * 
	 * @return
	 */
	public String getLoggingType() {
		return loggingType;
	}

	/**
	 * returns the message code
	 * 
	 * @return
	 */
	public String getMessageCode() {
		return messageCode;
	}
}
