package com.belririx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Keeps the last server responses (home feed, address book, portfolio and project tree) as raw
 * JSON text, so the screens can show them again when offline. All three live in one row, keyed
 * by the id the callers pass (always 0).
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "offline_data.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE = "offline_data";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_HOME_FEED = "home_feed";
	private static final String COLUMN_ASSIGNEE = "assignee_data";
	private static final String COLUMN_PROJECTS = "project_portfolios";

	/** The row every value is read from; the callers always save under id 0. */
	private static final int ROW_ID = 0;

	private SQLiteDatabase mDataBase;

	public DBHelper(Context pContext) {
		super(pContext, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
				+ COLUMN_HOME_FEED + " TEXT, " + COLUMN_ASSIGNEE + " TEXT, " + COLUMN_PROJECTS + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * Creates the database file and its table if they do not exist yet.
	 */
	public void createDataBase() throws IOException {
		try {
			getWritableDatabase();
		} catch (SQLException e) {
			throw new IOException("could not create " + DB_NAME, e);
		}
	}

	public void openDataBase() throws SQLException {
		mDataBase = getWritableDatabase();
	}

	public String retrieveHomeFeed() {
		return retrieve(COLUMN_HOME_FEED);
	}

	public void saveHomeFeeds(int pId, String pJson) {
		save(pId, COLUMN_HOME_FEED, pJson);
	}

	public void updateHomeFeeds(int pId, String pJson) {
		save(pId, COLUMN_HOME_FEED, pJson);
	}

	public String retrieveAssigneeData() {
		return retrieve(COLUMN_ASSIGNEE);
	}

	public void saveAssigneeData(int pId, String pJson) {
		save(pId, COLUMN_ASSIGNEE, pJson);
	}

	public String retrieveProjectAndPortfolios() {
		return retrieve(COLUMN_PROJECTS);
	}

	public void saveProjectAndPortfolios(int pId, String pJson) {
		save(pId, COLUMN_PROJECTS, pJson);
	}

	private SQLiteDatabase getDataBase() {
		if (mDataBase == null || !mDataBase.isOpen()) {
			mDataBase = getWritableDatabase();
		}
		return mDataBase;
	}

	/**
	 * Stored text of pColumn, null when nothing is stored.
	 */
	private String retrieve(String pColumn) {
		Cursor l_cursor = getDataBase().query(TABLE, new String[] { pColumn }, COLUMN_ID + " = ?",
				new String[] { String.valueOf(ROW_ID) }, null, null, null);
		try {
			return l_cursor.moveToFirst() ? l_cursor.getString(0) : null;
		} finally {
			l_cursor.close();
		}
	}

	/**
	 * Writes pJson into pColumn of row pId, creating the row when it is missing; the other
	 * columns of the row keep their values.
	 */
	private void save(int pId, String pColumn, String pJson) {
		SQLiteDatabase l_db = getDataBase();
		ContentValues l_values = new ContentValues();
		l_values.put(pColumn, pJson);
		int l_rows = l_db.update(TABLE, l_values, COLUMN_ID + " = ?", new String[] { String.valueOf(pId) });
		if (l_rows == 0) {
			l_values.put(COLUMN_ID, pId);
			l_db.insertOrThrow(TABLE, null, l_values);
		}
	}
}
