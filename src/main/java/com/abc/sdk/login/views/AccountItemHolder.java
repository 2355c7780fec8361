/*
 * Caches one row's name text and delete area so recycled rows skip view lookups. The owner
 * argument is not kept.
 */
package com.abc.sdk.login.views;

import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of one row of LoginFormView's account dropdown. */
final class AccountItemHolder {
    TextView nameView;
    RelativeLayout deleteView;

    AccountItemHolder(LoginFormView owner) {
    }
}
