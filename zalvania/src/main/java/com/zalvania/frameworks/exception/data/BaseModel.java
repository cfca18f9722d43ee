package com.zalvania.frameworks.exception.data;

import java.io.Serializable;

/**
 * Base class of the framework's data models, which are serializable.
 */
public class BaseModel implements Serializable {
	static final long serialVersionUID = 1L;
}
