/*
 * Holds one process-wide map of named values, reached through a lazily created single instance.
 */
package com.zalvania.config;

import java.util.HashMap;

public class PropertySingleton {

	private PropertySingleton() {
	}

	private volatile static PropertySingleton instance = null;

	/**
	 * Double-checked locking; volatile on instance lets the second null check see a fully built
	 * object.
	 */
	public static PropertySingleton getInstance() {
		if (instance == null) {
			synchronized (PropertySingleton.class) {
				if (instance == null) {
					instance = new PropertySingleton();
				}
			}
		}
		return instance;
	}

	/**
	 * Static and returned directly, so every caller shares and mutates this same map.
	 */
	private static HashMap<String, Object> properties = new HashMap<String, Object> ();
	
	public HashMap<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(HashMap<String, Object> properties) {
		PropertySingleton.properties = properties;
	}
	
	
}
