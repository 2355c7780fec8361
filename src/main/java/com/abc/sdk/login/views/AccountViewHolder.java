/*
 * Row view cache that DialogAccountListAdapter stores as the row's tag. The owner argument is not
 * kept.
 */
package com.abc.sdk.login.views;

import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of one row of LoginDialog's account list. */
final class AccountViewHolder {
    TextView nameText;
    RelativeLayout deleteLayout;

    AccountViewHolder(LoginDialog owner) {
    }
}
