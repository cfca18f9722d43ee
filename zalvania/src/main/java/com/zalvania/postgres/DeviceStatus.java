package com.zalvania.postgres;

/**
 * Holds the status of the device
 * 
 */
public enum DeviceStatus {
    /**
     * Renaming a constant changes the text that name() returns and valueOf() accepts.
     */
    ACTIVATED,
    NOT_ACTIVATED
}
