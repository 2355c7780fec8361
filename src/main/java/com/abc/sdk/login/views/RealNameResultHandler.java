/*
 * Receives the verification outcome for a RealNameView. On every result it re-enables submit,
 * hides the waiting dialog and clears the RealNameSwitch. On success it reports to the listener
 * once and closes the view; otherwise it toasts the message.
 */
package com.abc.sdk.login.views;

import android.widget.Toast;

import com.abc.sdk.common.entity.RealNameSwitch;

class RealNameResultHandler implements RealNameVerifyCallback {

  final RealNameView owner;

  RealNameResultHandler(RealNameView view) {
    super();
    this.owner = view;
  }

  @Override
  public void onVerifyResult(RealNameResult result, String msg, int score) {
    this.owner.submitButton.setEnabled(true);
    this.owner.activity.cancelWaitingDialog();
    RealNameSwitch.clearAll(this.owner.activity);

    if (RealNameResult.REAL_NAME_SUCCESS == result) {
      if (this.owner.listener != null) {
        this.owner.listener.onRealNameResult(true, score);
        this.owner.listener = null;
        this.owner.activity.onBackPressed();
      }
    } else {
      Toast.makeText(this.owner.getContext(), msg, Toast.LENGTH_SHORT)
          .show();
    }
  }
}
