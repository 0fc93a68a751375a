package com.mj.config;

/**
 * One parameter of a configured API method: its type and its position in the call.
 */
public class ParamEntry {

	private Class type;

	private int standardPosition;

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	public int getStandardPosition() {
		return standardPosition;
	}

	public void setStandardPosition(int standardPosition) {
		this.standardPosition = standardPosition;
	}
}
