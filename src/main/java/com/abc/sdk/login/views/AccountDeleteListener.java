/*
 * Same delete flow as AccountDeleteClickListener, but for LoginFormView's AccountListAdapter. Its
 * static forget is the storage step that both delete listeners share.
 */
package com.abc.sdk.login.views;

import android.content.Context;
import android.view.View;

import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.AccountManager;
import com.abc.sdk.login.account.AccountRecord;

/**
 * Delete button of a row in LoginFormView's account dropdown: the saved account is marked
 * deactivated (database and accounts file) and leaves the list; an emptied list closes.
 */
final class AccountDeleteListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    final String userName;
    final String password;
    final int position;

    AccountDeleteListener(AccountListAdapter adapter, String userName, String password, int position) {
        this.adapter = adapter;
        this.userName = userName;
        this.password = password;
        this.position = position;
    }

    /** Marks a saved account deactivated, so that neither account source lists it any more. */
    static void forget(Context context, String userName, String password) {
        // Both sources are updated because each can list the account on its own, and changing only
        // one would let the account reappear from the other.
        AccountDbHelper.getInstance(context).deactivateAccount(userName);
        // The record keeps the user name and password and carries AccountManager.pendingType with
        // 0 as its last argument.
        AccountManager.saveLocalAccount(context,
                new AccountRecord(userName, password, AccountManager.pendingType, 0));
    }

    @Override
    public void onClick(View v) {
        forget(adapter.loginView.activity, userName, password);
        // Removes the position bound with this row. The notify below then rebinds later rows with
        // their shifted positions.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.items.isEmpty()) {
            adapter.loginView.hideDropdown();
        }
    }
}
