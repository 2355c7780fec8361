/*
 * Each instance drives one icon: gaining focus selects it and losing focus clears it.
 */
package com.abc.sdk.login.views;

import android.view.View;
import android.widget.ImageView;

/** Marks an input's icon selected while the input has focus. */
final class FocusHighlightListener implements View.OnFocusChangeListener {
    final ImageView icon;

    FocusHighlightListener(ImageView icon) {
        this.icon = icon;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        icon.setSelected(hasFocus);
    }
}
