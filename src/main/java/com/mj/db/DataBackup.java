package com.mj.db;

import android.util.Log;

import com.mj.common.Constant;

/**
 * The SDK's backup store, closed with the database when the app exits. It holds nothing open.
 */
public class DataBackup {

	private static final DataBackup instance = new DataBackup();

	private DataBackup() {
	}

	public static DataBackup getInstance() {
		return instance;
	}

	public void close() {
		Log.d(Constant.TAG, "data backup closed");
	}
}
