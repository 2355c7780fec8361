/*
 * Stores saved login accounts in one SQLite table through a single shared helper whose writable
 * database is opened once in the constructor and reused by every query. User names are lowercased
 * and passed through CryptoUtil.encodeString before they are written or matched, so every lookup
 * by name must apply the same two steps to find a row. Rows are built from
 * AccountInfo.toContentValues and read back with AccountInfo.fromCursor. List queries return the
 * newest login first. Insert and update failures are caught and reported through the returned id
 * or count rather than thrown.
 */
package com.abc.sdk.login.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.abc.sdk.common.util.CryptoUtil;
import com.abc.sdk.common.util.Logger;

import java.util.ArrayList;

public class AccountDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "abc_sdk_db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, and that path only re-runs the
	 * create-if-not-exists statement.
	 */
	private static final int DB_VERSION = 10;
	public static final String TABLE_NAME = "abc_sdk_account";

	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String IS_VALID = "is_valid";
	public static final String AUTO_LOGIN = "auto_login";
	public static final String LAST_LOGIN_TIME = "last_login_time";

	private SQLiteDatabase database;
	private static AccountDbHelper instance;

	private AccountDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Opening eagerly means the first getInstance call creates or upgrades the table on the
		// caller's thread.
		database = getWritableDatabase();
	}

	/**
	 * Synchronized so two threads cannot both see null and build two helpers; the Context of the
	 * first call is the one kept.
	 */
	public static synchronized AccountDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDbHelper(context);
		}
		return instance;
	}

	/**
	 * Marks the rows for the name as not valid instead of removing them, so they leave
	 * getValidAccounts but stay in getAllAccounts. Returns the rows changed, 0 for an unknown
	 * name, and -1 for a null or empty name or when the update throws.
	 */
	public int deactivateAccount(String accountName) {
			int affectedRows = -1;
			if (accountName != null && !"".equals(accountName)) {
	
				try {
					String encodedName = CryptoUtil.encodeString(accountName
							.toLowerCase());
					ContentValues values = new ContentValues();
					values.put("is_valid", 0);
					// The name is lowercased before encoding because toContentValues stores it
					// that way, so "Alice" and "alice" match the same row.
					affectedRows = database.update(TABLE_NAME, values,
							"user_name=?", new String[] { encodedName });
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}
			return affectedRows;
	}
	
	/**
	 * Returns every row, valid or not, so index 0 is the most recent login; rows that fromCursor
	 * turns into null are skipped.
	 */
	public ArrayList getAllAccounts() {
		ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
		Cursor cursor = database.query(TABLE_NAME, null, null, null, null,
				null, LAST_LOGIN_TIME + " desc");
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				AccountInfo accountInfo = AccountInfo.fromCursor(cursor);
				if (accountInfo != null) {
					Logger.log("DBHelper.getAllAccounts() - ",
							accountInfo.toString());
					accounts.add(accountInfo);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		return accounts;
	}

	/**
	 * Returns false without querying when the account is null or lacks a name or password, even if
	 * that name is stored.
	 */
	public boolean hasAccount(AccountInfo accountInfo) {
		if (accountInfo == null || accountInfo.isIncomplete()) {
			return false;
		}
		String encodedName = CryptoUtil
				.encodeString(accountInfo.userName.toLowerCase());
		Cursor cursor = database.query(TABLE_NAME, null, "user_name=?",
				new String[] { encodedName }, null, null, null);
		int recordCount = cursor.getCount();
		cursor.close();
		if (recordCount < 1) {

			Logger.log("isAccountPresent(...) - ", "false");
			return false;
		}
		Logger.log("isAccountPresent(...) - ", "true");
		return true;

	}

	/**
	 * Does not look for an existing row, so callers check hasAccount first to avoid duplicate
	 * names. Returns -1 on incomplete input or failure.
	 */
	public long insertAccount(AccountInfo accountInfo) {
		if (accountInfo == null || accountInfo.isIncomplete()) {
			return -1;
		}
		long newRowId = -1;
		try {
			newRowId = database.insert(TABLE_NAME, null,
					accountInfo.toContentValues());
			if (newRowId > 0) {
				Logger.log("DBHelper.insertNewAccount() - "
						+ accountInfo.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newRowId;
	}

	public ArrayList getValidAccounts() {
		ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
		Cursor cursor = database.query(TABLE_NAME, null, "is_valid=1", null,
				null, null, LAST_LOGIN_TIME + " desc");
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				AccountInfo accountInfo = AccountInfo.fromCursor(cursor);
				// Besides is_valid=1, rows whose decoded name is blank after trimming are dropped.
				if (accountInfo != null
						&& !"".equals(accountInfo.userName.trim())) {
					Logger.log("DBHelper.getAllValidAccounts() - ",
							accountInfo.toString());
					accounts.add(accountInfo);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		return accounts;
	}

	/**
	 * A null or empty name returns false without touching the table; otherwise the result is true
	 * only if at least one row was removed.
	 */
	public boolean deleteAccount(String accountName) {
		boolean success = false;
		if (accountName != null && !"".equals(accountName)) {
			String encodedName = CryptoUtil.encodeString(accountName
					.toLowerCase());
			long result = database.delete(TABLE_NAME, "user_name=?",
					new String[] { encodedName });
			if (result > 0) {
				success = true;
			}
		}
		return success;
	}

	public int updateAccount(AccountInfo accountInfo) {
		int affectedRows = -1;
		if (accountInfo == null || accountInfo.isIncomplete()) {
			return affectedRows;
		}
		try {
			Logger.log("DBHelper.updateAccount() - ", accountInfo.toString());
			String encodedName = CryptoUtil
					.encodeString(accountInfo.userName.toLowerCase());
			// Every column of the matching rows is overwritten, including a fresh timestamp when
			// lastLoginTime is 0.
			affectedRows = database.update(TABLE_NAME,
					accountInfo.toContentValues(), "user_name=?",
					new String[] { encodedName });
			if (affectedRows > 0) {
				Logger.log("DBHelper.updateAccount(...)", "update a record");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return affectedRows;
	}
	
	public boolean deleteAllAccounts() {
		// On an already empty table this returns false even though the delete ran.
		return database.delete(TABLE_NAME, null, null) > 0;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " ( "
				+ "_id integer primary key autoincrement , "
				+ USER_ID + " varchar(100),"
				+ USER_NAME + " varchar(100),"
				+ USER_PASSWORD + " varchar(100),"
				+ IS_VALID + " integer, "
				+ AUTO_LOGIN + " integer, "
				+ LAST_LOGIN_TIME + " integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
	}

}
