/*
 * Opens or closes LoginDialog's account popup, deciding from the popup's state after a fresh
 * reload.
 */
package com.abc.sdk.login.views;

import android.view.View;

/** LoginDialog's drop button: reloads the saved accounts and opens or closes their list. */
final class AccountDropdownClickListener implements View.OnClickListener {
    final LoginDialog owner;

    AccountDropdownClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reloads first so the empty check below sees the current accounts. With none saved, a
        // click only closes the list.
        owner.refreshAccountList();
        if (owner.accountPopup.isShowing() || owner.accountItems.size() == 0) {
            owner.hideAccountList();
        } else {
            owner.showAccountList();
        }
    }
}
