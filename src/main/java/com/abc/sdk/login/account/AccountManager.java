/*
 * Finds the account to sign in with and saves accounts after login, keeping two stores in step:
 * the SQLite table through AccountDbHelper and an encrypted text file on external storage.
 * getLoginAccount tries the database, then the file, then a legacy account read through
 * ChannelUtil, and copies a legacy hit into the file so later calls find it there. saveAccount
 * validates input, upserts the database row, then has saveLocalAccount read every file record,
 * merge the new one by name and rewrite the sorted list. The static accountType decides which
 * records count as valid in both stores.
 */
package com.abc.sdk.login.account;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import com.abc.sdk.common.entity.AccountEntity;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.CryptoUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.login.LoginActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AccountManager {

	/**
	 * saveAccount writes this value as is_valid and as the record type, and getLocalAccounts with
	 * validAccountsOnly keeps only records whose type equals it.
	 */
	public static int accountType =1; // 0~deactivated, 1=~activated
	public static int pendingType = 0;

	/**
	 * Returns null when none of the three sources yields an account. Only the database path sets
	 * autoLogin: the row needs auto_login 1 and a non-blank password, and
	 * LoginActivity.directLogin must be false.
	 */
	public static AccountEntity getLoginAccount(Context mContext) {
		AccountDbHelper accountDbHelper = AccountDbHelper
				.getInstance(mContext);

		ArrayList<AccountInfo> validAccounts = new ArrayList<AccountInfo>();
		validAccounts = accountDbHelper.getValidAccounts();

		AccountEntity accountEntity = null;
		if (validAccounts.size() > 0) {
			Logger.log("Get Login Account from DB");
			// Index 0 is the most recent login because getValidAccounts sorts by last_login_time
			// descending.
			AccountInfo accountInfo = validAccounts.get(0);
			accountEntity = new AccountEntity();
			accountEntity.userName = accountInfo.userName;
			accountEntity.userPassword = accountInfo.userPassword;

			if (accountInfo.autoLogin == 1) {
				if (!"".equals(accountInfo.userPassword.trim())) {
					if (!LoginActivity.directLogin) {
						accountEntity.autoLogin = true;
					}
				}
			}

		} else {

			ArrayList<AccountRecord> validAccountsRecord = new ArrayList<AccountRecord>();
			validAccountsRecord = getLocalAccounts(mContext, true);

			if (validAccountsRecord.size() > 0) {
				Logger.log("Get Login Account from Accounts file");
				// The last record is taken as the one to use, which depends on the order that
				// saveLocalAccount gives the file through Collections.sort.
				AccountRecord lastLoginAccountRecord = validAccountsRecord
						.get(validAccountsRecord.size() - 1);

				accountEntity = new AccountEntity();
				accountEntity.userName = lastLoginAccountRecord.userName;
				accountEntity.userPassword = lastLoginAccountRecord.userPassword;
			} else {

				// getOldAccount never returns null, so only its fields are checked; both name and
				// password must be non-empty.
				AccountRecord oldAccount = getOldAccount(mContext);
				if ((oldAccount.userName != null) && (!"".equals(oldAccount.userName))
						&& (oldAccount.userPassword != null)
						&& (!"".equals(oldAccount.userPassword))) {
					Logger.log("Get Login Account from old sdk file");
					// Stamping the current time and the active type before saving makes the legacy
					// account a valid file record on the next call.
					oldAccount.loginTime = System.currentTimeMillis();
					oldAccount.type = accountType;
					saveLocalAccount(mContext, oldAccount);

					accountEntity = new AccountEntity();
					accountEntity.userName = oldAccount.userName;
					accountEntity.userPassword = oldAccount.userPassword;

				}
			}
		}
		return accountEntity;
	}

	/**
	 * Returns an empty list when the file is missing, empty or unreadable. When validAccountsOnly
	 * is false, deactivated records are included, which saveLocalAccount needs so a rewrite keeps
	 * them.
	 */
	public static ArrayList<AccountRecord> getLocalAccounts(Context context,
			boolean validAccountsOnly) {
		ArrayList<AccountRecord> accountRecords = new ArrayList<AccountRecord>();

		// The mounted check runs only when the write permission is held; without the permission,
		// reading goes straight on to the file check.
		if (ChannelUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				return accountRecords;
			}
		}

		File accountsFile = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/Android/data/code/abc/CAS.DAT");
		if (!accountsFile.exists())
			return accountRecords;

		int fileLength = (int) accountsFile.length();
		if (fileLength == 0)
			return accountRecords;

		// The buffer is 10 bytes longer than the file so one read can take it all, and only the
		// readLength bytes actually read are decrypted.
		int bufLength = 10 + fileLength;
		byte[] string = new byte[bufLength];
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(accountsFile);

			int readLength = fileInputStream.read(string, 0, string.length);
			if (readLength != -1) {

				byte[] stringData = CryptoUtil.getInstance().decrypt(string, 0,
						readLength);
				String accounts = new String(stringData, "utf-8");
				if (!"".equals(accounts)) {
					// format: name:password:accountType:time, records separated by commas
					String[] singleAccount = accounts.split(",");

					if (singleAccount != null && singleAccount.length > 0) {

						for (int i = 0; i < singleAccount.length; i++) {
							String[] accountParts = singleAccount[i]
									.split(":");
							// A record that does not split into its four parts (a password
							// holding ':' or ',') is skipped, so the records after it are kept.
							if (accountParts.length != 4) {
								continue;
							}

							AccountRecord accountRecord = new AccountRecord();
							accountRecord.userName = accountParts[0];
							accountRecord.userPassword = accountParts[1];
							if (accountRecord.userPassword.trim().equals("null")) {
								accountRecord.userPassword = "";
							}
							// A non-numeric type or time throws here, and the catch below ends
							// parsing, keeping only the records already added.
							accountRecord.type = Integer
									.parseInt(accountParts[2]);

							accountRecord.loginTime = Long
									.parseLong(accountParts[3]);

							if (validAccountsOnly) {
								if (accountRecord.type == accountType) {
									accountRecords.add(accountRecord);
									Logger.log(
											"getLocalAccountsAsArrayList(valid) - "
													+ accountRecord.toString());
								}
							} else {
								accountRecords.add(accountRecord);
								Logger.log(
										"getLocalAccountsAsArrayList(all) - "
												+ accountRecord.toString());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Exception e) {
			}
		}
		return accountRecords;
	}

	/**
	 * An existing record whose name matches ignoring case gets the new type and password, and the
	 * new time unless that time is 0. Otherwise a record with the lowercased name is appended. The
	 * whole list is then sorted and written as a fresh file.
	 */
	public static void saveLocalAccount(Context mContext,
			AccountRecord accountRecord) {
		// Returns early only when the permission is missing and storage is not mounted; in every
		// other case it goes on to write.
		if (!ChannelUtil.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				Logger.log("Sd Card is not present");
				return;
			}
		}

		if (accountRecord == null || accountRecord.isInvalid()) {
			return;
		}

		String accountNameUpdate = accountRecord.userName.toLowerCase();
		String accountPasswordUpdate = accountRecord.userPassword;
		int accountTypeUpdate = accountRecord.type;

		long time = accountRecord.loginTime;

		boolean isNew = true;
		// All records are loaded, not just valid ones, so the rewrite does not drop deactivated
		// accounts.
		ArrayList<AccountRecord> accountList = getLocalAccounts(mContext, false);
		for (int i = 0; i < accountList.size(); i++) {
			AccountRecord account = accountList.get(i);
			if (account.userName.equalsIgnoreCase(accountNameUpdate)) {
				isNew = false;
				account.type = accountTypeUpdate;
				account.userPassword = accountPasswordUpdate;
				if (time != 0) {
					account.loginTime = time;
				}
				break;
			}
		}

		if (isNew) {
			accountList.add(new AccountRecord(accountNameUpdate,
					accountPasswordUpdate, accountTypeUpdate, time));
		}

		Collections.sort(accountList);

		try {
			File accountsFile = new File(Environment
					.getExternalStorageDirectory().getAbsoluteFile()
					+ "/Android/data/code/abc/CAS.DAT");
			File abcFolder = accountsFile.getParentFile();
			if (!abcFolder.exists()) {
				abcFolder.mkdirs();
			}
			if (accountsFile.exists()) {
				// The old file is deleted and recreated, so the write replaces the whole content
				// instead of appending to it.
				accountsFile.delete();
			}
			accountsFile.createNewFile();

			FileOutputStream fileWriter = new FileOutputStream(accountsFile);

			// accounts ~ account1,account2,account3,account4
			String accounts = "";
			for (int i = 0; i < accountList.size(); i++) {
				AccountRecord account = accountList.get(i);

				// Fields are joined with colons and records with commas, with no trailing comma,
				// for example "bob:pw:1:5000,carol:pw2:1:0".
				if (i == (accountList.size() - 1)) { // last record
					accounts = accounts + account.userName + ":" + account.userPassword
							+ ":" + account.type + ":" + account.loginTime;
				} else {
					accounts = accounts + account.userName + ":" + account.userPassword
							+ ":" + account.type + ":" + account.loginTime + ",";
				}

			}

			Logger.log("updateLocalAccounts(...) accounts= " + accountList.size());
			byte[] accountArray = accounts.getBytes("utf-8");
			byte[] encryptBytes = CryptoUtil.getInstance()
					.encrypt(accountArray);
			fileWriter.write(encryptBytes);
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception e) {
			// Any write failure is only logged, and the caller is not told that the save failed.
			Logger.log(e.getLocalizedMessage());
		}
	}

	/**
	 * Does nothing if the name or password is null or empty. The database row is matched by
	 * lowercased name, and both stores get accountType as validity and loginTime as the last
	 * login. A time of 0 becomes the current time in the database only; in the file a new record
	 * keeps 0 and an existing one keeps its old time.
	 */
	public static void saveAccount(Context context, String userName,
			String userPassword, long loginTime) {

		if (!InputValidator.validateUsername(userName, context).equals(
				InputValidator.RESULT_OK)) {
			return;
		}
		if (!InputValidator.validatePassword(userPassword, context).equals(
				InputValidator.RESULT_OK)) {
			return;
		}

		// save to database
		AccountDbHelper accountDbHelper = AccountDbHelper
				.getInstance(context);

		// The numeric id comes from the common AccountInfo class, a different type from the local
		// AccountInfo built below.
		int userId = com.abc.sdk.common.entity.AccountInfo
				.getNumericUserId(context);

		AccountInfo accountInfo = new AccountInfo();
		accountInfo.userId = userId;
		accountInfo.userName = userName;
		accountInfo.userPassword = userPassword;
		accountInfo.autoLogin = 1;
		accountInfo.isValid = accountType;
		accountInfo.lastLoginTime = loginTime;

		// add this account
		if (accountDbHelper.hasAccount(accountInfo)) {
			accountDbHelper.updateAccount(accountInfo);
		} else {
			accountDbHelper.insertAccount(accountInfo);
		}

		// save to file
		AccountRecord accountRecord = new AccountRecord(userName,
				userPassword, accountType, loginTime);
		saveLocalAccount(context, accountRecord);

	}

	/**
	 * Always returns a record. When ChannelUtil finds nothing, its fields keep AccountRecord's
	 * defaults, and getLoginAccount treats null or empty ones as no account.
	 */
	public static AccountRecord getOldAccount(Context context) {
		Pair<String, String> account = ChannelUtil.readOldAccount(context);
		AccountRecord accountRecord = new AccountRecord();
		if (account != null) {
			accountRecord.userName = account.first;
			accountRecord.userPassword = account.second;
			
			Logger.log("getAccount(...) - ", "Account from old account file");
		}
		
		
		return accountRecord;

	}

	
}
