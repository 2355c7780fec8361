/*
 * Keeps BindPhoneView's code icon selected exactly while the watched field holds focus; the view
 * argument is ignored.
 */
package com.abc.sdk.login.views;

import android.view.View;

/**
 * Marks the field's icon selected while the field has the focus.
 */
class ToastTask implements View.OnFocusChangeListener {
    final BindPhoneView owner;

    ToastTask(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.codeIcon.setSelected(hasFocus);
    }
}
