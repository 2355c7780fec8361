/*
 * Non-cancelable dialog for entering an activation code. OK checks the typed code and starts one
 * ActivateTask, which is given this dialog. Cancel stops any running task and reports a cancel.
 * Every outcome shown here goes to the ActivateListener passed in.
 */
package com.abc.sdk.login.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

/**
 * Activation-code dialog shown after a login that the server marks as not yet activated. OK sends
 * the code (ActivateTask, ACTIVE_ACTION); cancel reports ACTIVATE_CANCEL. Only its buttons close it.
 */
public class ActivateView extends Dialog implements View.OnClickListener {
    final Activity activity;
    /**
     * Cancel and an empty code are reported to this listener directly from onClick.
     */
    ActivateListener listener;
    /**
     * Null until the first OK with a non-empty code. While it is set, further OK clicks start no
     * new request.
     */
    AsyncLoadTask task;
    private final EditText codeEdit;

    public ActivateView(Activity activity, ActivateListener listener) {
        super(activity, ResUtil.getStyleId(activity, "abc_warn_dialog"));
        this.activity = activity;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches do not dismiss it, so leaving goes through the cancel button,
        // which reports ACTIVATE_CANCEL.
        setCancelable(false);
        setContentView(ResUtil.getLayoutId(activity, "abc_activate_dialog_view"));
        codeEdit = (EditText) findViewById(ResUtil.getId(activity, "abc_activate_dialog_et"));
        findViewById(ResUtil.getId(activity, "abc_activate_dialog_view_ok")).setOnClickListener(this);
        findViewById(ResUtil.getId(activity, "abc_activate_dialog_view_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not cancel is handled as OK, because only the two buttons have this
        // listener.
        if (v.getId() == ResUtil.getId(activity, "abc_activate_dialog_view_cancel")) {
            if (task != null) {
                // Stops a request already in flight before the cancel is reported.
                task.cancel(true);
            }
            listener.onActivateResult(ActivateResult.ACTIVATE_CANCEL,
                    ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_activate_cancel")));
            return;
        }
        String code = codeEdit.getText().toString().trim();
        // A blank or all-space entry trims to length 0 and is reported as a failure without
        // starting a request.
        if (code.length() == 0) {
            listener.onActivateResult(ActivateResult.ACTIVATE_FAIL,
                    ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_activate_code_err")));
        } else if (task == null) {
            task = new ActivateTask(this, activity, code);
            task.execute();
        }
    }
}
