/*
 * Process-wide SQLite access for download progress. open lazily builds one SQLiteOpenHelper from
 * DBScriptCache's create and upgrade scripts. The public methods read and write the download_info
 * row whose thread_id is 0 for each url. All of them synchronize on the single instance, so they
 * don't run concurrently. close drops the helper, and the next call builds it again.
 */
package com.mj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database, made from DBScriptCache's scripts. It keeps how far each download got.
 */
public class SingleDAO {

	private static final String DB_NAME = "mj_sdk.db";

	private static final int DB_VERSION = 1;

	private static final SingleDAO instance = new SingleDAO();

	private SQLiteOpenHelper helper;

	private SingleDAO() {
	}

	public static SingleDAO getinstance() {
		return instance;
	}

	private synchronized SQLiteDatabase open(Context context) throws DBException {
		try {
			// Built once per open period; close sets it back to null.
			if (helper == null) {
				final DBScriptCache scripts = DBScriptCache.getInstance();
				// Loads the scripts only when the create list is still empty.
				if (scripts.getOnCreateScripts().isEmpty()) {
					scripts.init(context);
				}
				// The application context is used so the helper does not hold on to the caller's
				// activity.
				helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						// Runs each script in order, only when the database file is first made;
						// onUpgrade runs the update list when DB_VERSION rises.
						for (String sql : scripts.getOnCreateScripts()) {
							db.execSQL(sql);
						}
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
						for (String sql : scripts.getOnUpdateScripts()) {
							db.execSQL(sql);
						}
					}
				};
			}
			// Android's SQLException from opening is wrapped as the checked DBException.
			return helper.getWritableDatabase();
		} catch (SQLException e) {
			throw new DBException("can't open " + DB_NAME, e);
		}
	}

	/**
	 * Returns {end_pos, compelete_size} of the url's download, or null when none was started.
	 */
	public synchronized long[] getDownloadInfo(Context context, String url) throws DBException {
		Cursor cursor = open(context).rawQuery(
				"select end_pos, compelete_size from download_info where thread_id = 0 and url = ?",
				new String[] { url });
		try {
			// Only the first matching row is read; null tells the caller to start from byte 0.
			return cursor.moveToFirst() ? new long[] { cursor.getLong(0), cursor.getLong(1) } : null;
		} finally {
			cursor.close();
		}
	}

	public synchronized void saveDownloadInfo(Context context, String url, long endPos, long completeSize)
			throws DBException {
		SQLiteDatabase db = open(context);
		ContentValues values = new ContentValues();
		values.put("end_pos", endPos);
		values.put("compelete_size", completeSize);
		// Update first, insert only when no row matched, so each url keeps a single thread_id 0
		// row. A new row starts at start_pos 0.
		if (db.update("download_info", values, "thread_id = 0 and url = ?", new String[] { url }) == 0) {
			values.put("thread_id", 0);
			values.put("start_pos", 0);
			values.put("url", url);
			db.insert("download_info", null, values);
		}
	}

	public synchronized void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
