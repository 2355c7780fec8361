/*
 * Acts as both a dialog and a NoHttp response listener, so a request reports back into the dialog
 * that started it. setFlags decides whether the loading layout shows between onStart and onFinish,
 * and whether server tips and failure messages are toasted. Each successful response is logged
 * with token values masked and then dropped if the dialog is no longer showing. Otherwise its tip
 * is toasted, ret -1 triggers the exit broadcast, a returned token is stored, and onDataReceived
 * passes the parsed JSON to the subclass.
 */
package pay.winner.cn.payaslibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.net.URLDecoder;

import org.json.JSONObject;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.utils.LogUtils;
import pay.winner.cn.payaslibrary.utils.PrefHelper;
import pay.winner.cn.payaslibrary.utils.CommonUtils;
import pay.winner.cn.payaslibrary.utils.ToastUtils;

/**
 * 网络请求回调的弹窗基类，统一处理加载框、提示和错误信息
 */

public class RequestDialog extends Dialog implements OnResponseListener {
    /**
     * Holds the message of the most recent failure that onFailed displayed; later successes leave
     * it unchanged.
     */
    public String errorMessage = "";
    /**
     * Loading stays off and tips stay on until setFlags changes them. Those values then persist
     * for every later request that reuses this listener.
     */
    private boolean loadingEnabled;
    private boolean tipEnabled = true;

    public RequestDialog(Context context) {
        super(context);
    }

    public RequestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RequestDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private LinearLayout loadingLayout;
    private ProgressBar loadingBar;

    public RelativeLayout failLayout;

    /**
     * Looks the views up by id in the dialog's content, so it must run after the content view is
     * set. If btn_anew is absent, the call throws.
     */
    public void bindFailLayout() {
        failLayout = (RelativeLayout) findViewById(R.id.fail_load_layout);
        findViewById(R.id.btn_anew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }

    /**
     * The show and hide helpers below do nothing until this method has bound the views.
     */
    public void bindLoadingViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.payLoadingLayout);
        loadingBar = (ProgressBar) findViewById(R.id.payLoading);
    }

    public void showLoadingLayout() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingLayout() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * dismiss calls this, so after the first dismissal the bar keeps no indeterminate drawable and
     * is no longer referenced here.
     */
    public void releaseLoadingBar() {
        if (loadingBar != null) {
            loadingBar.setIndeterminateDrawable(null);
        }
        loadingBar = null;
    }

    /**
     * @param isShowLoading 是否显示加载框
     * @param isShowTips    是否自动弹出提示、错误信息
     */
    public OnResponseListener setFlags(boolean isShowLoading, boolean isShowTips) {
        // Returns this dialog so the call can be passed straight in as the listener argument, as
        // the HttpClient2.request calls in BasePayActivity do.
        this.loadingEnabled = isShowLoading;
        this.tipEnabled = isShowTips;
        return this;
    }

    @Override
    public void onStart(int what) {
        try {
            if (loadingEnabled) {
                showLoadingLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // The body is cast to String, so only requests that yield a String response should report
        // here.
        String responseStr = (String) response.get();
        try {
            // 日志中隐藏token
            LogUtils.log("请求下来的数据==" + String.valueOf(responseStr).replaceAll("\"token\"\\s*:\\s*\"[^\"]*\"", "\"token\":\"***\""));
            // A response that arrives after the dialog has closed stops here after logging, so
            // onDataReceived never sees it.
            if (!isShowing()) {
                return;
            }
            JSONObject jsonObject = new JSONObject(responseStr);
            String tip;
            if (tipEnabled) {
                String encodedTip = jsonObject.optString("tip");
                if (!CommonUtils.isEmpty(encodedTip)) {
                    // Tips arrive URL-encoded and are decoded as UTF-8 before they are formatted
                    // and shown.
                    tip = URLDecoder.decode(encodedTip, "UTF-8");
                    ToastUtils.show(getContext(), CommonUtils.formatText(tip));
                }
            }

            // optInt returns 0 when ret is absent or not a number, so only an explicit -1 starts
            // the exit path. For example, {"ret":-1} dismisses this dialog and sends the
            // broadcast, yet the token step and onDataReceived still run with ret -1.
            int retCode = jsonObject.optInt("ret");
            if (retCode == -1) {
                dismiss();
                Intent exitIntent = new Intent("BASEACTIONEXIT");
                // The broadcast is restricted to this app's package and carries EXIT_KEY, which
                // the receiver in BasePayActivity checks before returning to login.
                exitIntent.setPackage(getContext().getPackageName());
                exitIntent.putExtra("key", BasePayActivity.EXIT_KEY);
                getContext().sendBroadcast(exitIntent);
            }

            String token = jsonObject.optString("token");
            if (!CommonUtils.isEmpty(token)) {
                // Any non-empty token replaces the one stored under the key "token".
                PrefHelper.putString(getContext(), "token", token);
            }
            onDataReceived(jsonObject, responseStr, what, retCode);
        } catch (Exception e) {
            // A body that is not a JSON object ends up here, so onDataReceived is skipped and only
            // a stack trace is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        try {
            // When tips are off or the dialog is closed, a failure is neither stored in
            // errorMessage nor shown.
            if (!tipEnabled || !isShowing()) {
                return;
            }
            Exception exception = response.getException();
            exception.printStackTrace();
            // Each listed error type maps to its own string resource; any other exception falls
            // back to the network message with "01" appended.
            if (exception instanceof NetworkError) {
                errorMessage = getContext().getString(R.string.checkNetwork);
            } else if (exception instanceof TimeoutError) {
                errorMessage = getContext().getString(R.string.networkTimeout);
            } else if (exception instanceof UnKnownHostError) {
                errorMessage = getContext().getString(R.string.ERRORServerFound);
            } else if (exception instanceof URLError) {
                errorMessage = getContext().getString(R.string.urlError);
            } else if (exception instanceof NotFoundCacheError) {
                errorMessage = getContext().getString(R.string.NoCacheFound);
            } else if (exception instanceof ProtocolException) {
                errorMessage = getContext().getString(R.string.protocolError);
            } else {
                errorMessage = getContext().getString(R.string.checkNetwork) + "01";
            }
            ToastUtils.show(getContext(), errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish(int what) {
        try {
            // Runs after both success and failure, and hides the loading layout even when setFlags
            // left loading off.
            hideLoadingLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The loading bar is released on every dismissal, including the one triggered by ret -1.
        releaseLoadingBar();
    }

    /**
     * Empty hook called by the btn_anew button that bindFailLayout wires up; subclasses override
     * it to respond to that button.
     */
    public void onRetryClick(View v) {
    }

    /**
     * 继承此类后可以重写此方法来接收返回的数据
     *
     * @param jObj        接收到的json数据
     * @param responseStr 原始返回字符串
     * @param what        一个代表接口的数值标识符，用于在多个接口使用同一个返回来处理数据时区分
     * @param ret         返回码
     */
    public void onDataReceived(JSONObject jObj, String responseStr, int what, int ret) {
    }
}
