/*
 * Holds the floating view so a tap can reach its fields and showhideDragon.
 */
package com.abc.sdk.login;

import android.view.View;

/**
 * A tap on FloatControlView's half-hidden image brings the full icon back.
 */
class HideClickListener implements View.OnClickListener {
    final FloatControlView floatView;

    HideClickListener(FloatControlView view) {
        floatView = view;
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the image's space in the layout; showhideDragon then takes over.
        floatView.dragonHideImg.setVisibility(View.INVISIBLE);
        floatView.showhideDragon();
    }
}
