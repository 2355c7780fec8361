/*
 * Writes every change of the menu's auto-login switch through PrefsUtil, under ChannelUtil's
 * preferences name and key.
 */
package com.abc.sdk.login.views;

import android.widget.CompoundButton;

import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.PrefsUtil;

/**
 * Stores the menu's auto-login switch where ChannelUtil.isAutoLogin reads it.
 */
class AutoLoginSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MenuView owner;

    AutoLoginSwitchListener(MenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The value is saved on every toggle, with no confirm step, so the next read of the key
        // sees it.
        PrefsUtil.putBoolean(owner.activity, ChannelUtil.PREFS, ChannelUtil.KEY_AUTO_LOGIN, checked);
    }
}
