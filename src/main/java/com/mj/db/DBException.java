/*
 * Checked exception SingleDAO throws when its database can't be opened; it keeps the cause.
 */
package com.mj.db;

public class DBException extends Exception {

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
