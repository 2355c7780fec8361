/*
 * Click handler bound to one row of LoginDialog's account list. It forgets the account in storage,
 * drops the row from the adapter's shared list and refreshes it, and closes the list once nothing
 * is left.
 */
package com.abc.sdk.login.views;

import android.view.View;

/** Delete button of a row in LoginDialog's account list (see AccountDeleteListener). */
final class AccountDeleteClickListener implements View.OnClickListener {
    final DialogAccountListAdapter adapter;
    final String userName;
    final String password;
    final int position;

    AccountDeleteClickListener(DialogAccountListAdapter adapter, String userName, String password, int position) {
        this.adapter = adapter;
        this.userName = userName;
        this.password = password;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AccountDeleteListener.forget(adapter.loginview.loginActivity, userName, password);
        // position was captured when this row was bound. notifyDataSetChanged rebinds every row,
        // so the rows after it get their new positions and fresh listeners.
        adapter.accounts.remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.accounts.isEmpty()) {
            adapter.loginview.hideAccountList();
        }
    }
}
