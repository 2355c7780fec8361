/*
 * Focus listener for BindPhoneView's phone field. It reads owner.phoneIcon on each change, so that
 * icon must exist before the field can gain focus.
 */
package com.abc.sdk.login.views;

import android.view.View;

/**
 * Marks the field's icon selected while the field has the focus.
 */
class PhoneFocusListener implements View.OnFocusChangeListener {
    final BindPhoneView owner;

    PhoneFocusListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.phoneIcon.setSelected(hasFocus);
    }
}
