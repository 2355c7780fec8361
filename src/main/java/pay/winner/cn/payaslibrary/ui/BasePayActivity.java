/*
 * Runs the payment flow as a chain of dialogs over a layout the subclass supplies. The SMS login
 * dialog leads to the order dialog, which can open a card verify or bind dialog, and either of
 * those can launch the UnionPay plugin. The plugin's answer comes back through onActivityResult
 * and is routed by payType to the dialog that started it. A broadcast carrying EXIT_KEY, sent by
 * RequestDialog when the server returns ret -1, dismisses every dialog, clears preferences and
 * restarts at login. The activity finishes with result code 123 and a "result" extra of 0 on
 * cancel or 1 after the result is confirmed.
 */
package pay.winner.cn.payaslibrary.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import org.json.JSONObject;

import java.util.UUID;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.dialog.CardTokenDialog;
import pay.winner.cn.payaslibrary.dialog.OrderDetailDialog;
import pay.winner.cn.payaslibrary.dialog.OrderDialog;
import pay.winner.cn.payaslibrary.dialog.SmsCodeDialog;
import pay.winner.cn.payaslibrary.model.DialogBuilder;
import pay.winner.cn.payaslibrary.net.HttpClient2;
import pay.winner.cn.payaslibrary.utils.LogUtils;
import pay.winner.cn.payaslibrary.utils.PrefHelper;
import pay.winner.cn.payaslibrary.utils.CommonUtils;

public abstract class BasePayActivity extends Activity {
    /**
     * Generated once per process when the class loads, so only code in this process that reads the
     * field, such as RequestDialog, can send an exit broadcast this activity accepts.
     */
    static final String EXIT_KEY = UUID.randomUUID().toString();

    public Context context;
    public String tradeNumber;

    /**
     * These fields hold the live dialogs so that onActivityResult and the exit receiver can reach
     * or dismiss them. Each show method replaces the previous reference.
     */
    private SmsCodeDialog loginDialogView;
    private OrderDialog loginDialog;
    private CardTokenDialog verifyDialog;

    /**
     * Records which dialog launched the plugin: 0 for none yet, 1 for the order dialog and 2 for
     * the verify dialog.
     */
    private int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The receiver is registered before the layout is set and unregistered in onDestroy, so an
        // exit broadcast can arrive at any point while the activity is alive.
        registerExitReceiver();
        setContentView(getLayoutId());
        tradeNumber = getIntent().getStringExtra("tn");
        LogUtils.init(this);

        //网络请求工具
        InitializationConfig config = InitializationConfig.newBuilder(this)
                .connectionTimeout(30 * 1000)
                .readTimeout(30 * 1000)
                .cacheStore(new DBCacheStore(this).setEnable(false)) // 如果不使用缓存，设置false禁用。
                .cookieStore(new DBCookieStore(this).setEnable(false)) // 如果不维护cookie，设置false禁用。
                .networkExecutor(new OkHttpNetworkExecutor()) // 使用OkHttp做网络层。
                .retry(3)//重试次数。
                .build();
        // NoHttp is configured on each onCreate with 30-second connect and read timeouts, three
        // retries and no cache or cookie store. This happens before onReady lets the subclass
        // start requests.
        NoHttp.initialize(config);

        onReady();
    }

    /**
     * 显示登录弹窗
     */
    public void showLoginDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(getString(R.string.phoneNum) + getString(R.string.login)).setShowCancel(false).setShowConfirm(true).setConfirmText(getString(R.string.login));
        loginDialogView = new SmsCodeDialog(BasePayActivity.this, builder, new SmsCodeDialog.SmsCodeCallback() {
            @Override
            public void onCancel() {
                // Cancelling at login ends the activity with result code 123 and result 0, the
                // same outcome as cancelling the order dialog.
                Intent intent = new Intent();
                intent.putExtra("result", 0);
                setResult(123, intent);
                finish();
            }
            @Override
            public void onFinished() {
                showOrderDialog();
            }
            @Override
            public void onClose() {}

            //登录
            @Override
            public void onSubmit(String phoneStr, String codeStr) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("phone", phoneStr);
                    jsonObject.put("loginCode", codeStr);
                    // Request id 1 marks the login call and 2 the SMS code call. The dialog itself
                    // is the listener, with loading and tips switched on, and it gets these ids
                    // back as "what" in onDataReceived.
                    HttpClient2.request(1, context, "confirm", jsonObject, loginDialogView.setFlags(true, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //发送验证短信
            @Override
            public void onSendCode(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("phone", CommonUtils.formatPhone(msg));
                    HttpClient2.request(2, context, "smsCode", jsonObject, loginDialogView.setFlags(true, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Cancelling is disabled, and the key listener returns true for the first back press and
        // so consumes it. As a result the back key cannot close the login dialog; repeat events
        // from a held key return false.
        loginDialogView.setCancelable(false);
        loginDialogView.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
            }
        });
        loginDialogView.show();
    }

    /**
     * 显示订单详情
     */
    public void showOrderDialog() {
        loginDialog = new OrderDialog(this, tradeNumber, new OrderDialog.OrderDialogListener() {
            @Override
            public void onPay(String tn) {
                // Recording the source before launching the plugin lets onActivityResult send the
                // outcome to the order dialog.
                payType = 1;
                startUnionPay(tn);
            }
            @Override
            public void onVerifyCard(String curCardId, String hid) {
                // Both branches open the verify dialog in pay mode. The first passes an empty
                // string in place of a hid that CommonUtils.isEmpty reports as empty.
                if (CommonUtils.isEmpty(hid)) {
                    showVerifyDialog(curCardId, "", false);
                } else {
                    showVerifyDialog(curCardId, hid, false);
                }
            }
            @Override
            public void onBindCard(String orderNo) {
                // Binding opens the same dialog with no card id, the order number in the hid slot
                // and bind-only mode switched on.
                showVerifyDialog("", orderNo, true);
            }
            @Override
            public void onPayFinish(String message) {
                // The order dialog closes before the result dialog appears; confirming the result
                // dialog ends the activity with result 1.
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                showResultDialog(message);
            }

            @Override
            public void onCancel() {
                Intent intent = new Intent();
                intent.putExtra("result", 0);
                setResult(123, intent);
                finish();
            }
        });
        loginDialog.show();
    }

    public void startUnionPay(String tn) {
        String serverMode = "00";
        UPPayAssistEx.startPayByJAR(BasePayActivity.this, PayActivity.class, null, null, tn, serverMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the intent is missing or pay_result is empty, the result is ignored and the dialogs
        // stay as they are.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        if (CommonUtils.isEmpty(str)) {
            return;
        }
        // 结果码：1 成功，2 失败，3 取消
        if (str.equalsIgnoreCase("success")) {
            // Only a success routed to the order dialog passes true, true; every other route
            // passes false, false. If payType is 0, or pay_result is none of the three words,
            // nothing is forwarded.
            if (payType == 1) {
                if (loginDialog != null) {
                    loginDialog.sendPayResult(1, true, true);
                }
            } else if (payType == 2) {
                if (verifyDialog != null) {
                    verifyDialog.sendBindResult(1, false, false);
                }
            }
        } else if (str.equalsIgnoreCase("fail")) {
            if (payType == 1) {
                if (loginDialog != null) {
                    loginDialog.sendPayResult(2, false, false);
                }
            } else if (payType == 2) {
                if (verifyDialog != null) {
                    verifyDialog.sendBindResult(2, false, false);
                }
            }
        } else if (str.equalsIgnoreCase("cancel")) {
            if (payType == 1) {
                if (loginDialog != null) {
                    loginDialog.sendPayResult(3, false, false);
                }
            } else if (payType == 2) {
                if (verifyDialog != null) {
                    verifyDialog.sendBindResult(3, false, false);
                }
            }
        }
    }

    public void showResultDialog(String msg) {
        new OrderDetailDialog(BasePayActivity.this, msg, new OrderDetailDialog.OrderDetailListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.putExtra("result", 1);
                setResult(123, intent);
                finish();
            }

            @Override
            public void onCancel() {}
        }).show();
    }

    private void showVerifyDialog(String cardId, String hid, boolean isYinLianBind) {
        // Each call replaces verifyDialog, so plugin results go to the verify dialog opened most
        // recently.
        verifyDialog = new CardTokenDialog(BasePayActivity.this, cardId, new CardTokenDialog.BindCallback() {
            @Override
            public void onBind(String detail) {
                if (loginDialog != null) {
                    loginDialog.setDetail(detail);
                }
            }

            @Override
            public void onComplete() {
                if (loginDialog != null) {
                    // Completing a bind reports code 0 to the order dialog, a code distinct from
                    // the 1 to 3 used for plugin results.
                    loginDialog.sendPayResult(0, true, true);
                }
            }

            @Override
            public void onPay(String tn) {
                payType = 2;
                startUnionPay(tn);
            }
        });
        // setHtml receives the hid, or the order number in bind mode, and setBindOnly receives the
        // mode, both before the dialog is shown.
        verifyDialog.setHtml(hid);
        verifyDialog.setBindOnly(isYinLianBind);
        verifyDialog.show();
    }

    /**
     * 子类通过getLayoutId提供页面布局并用此布局完成页面展示，然后再执行onReady()方法
     */
    protected abstract int getLayoutId();

    /**
     * 页面加载完毕后执行这里的初始化操作
     */
    public void onReady() {

    }

    /**
     * Acts only on a BASEACTIONEXIT intent whose "key" extra equals EXIT_KEY, and ignores every
     * broadcast while the activity is finishing.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if(CommonUtils.isEmpty(action)){//判断action是否为空
                return;
            }
            if (action.equals("BASEACTIONEXIT") && EXIT_KEY.equals(intent.getStringExtra("key"))) {
                // PrefHelper.clear runs first; then each open dialog is dismissed and the login
                // dialog starts again.
                PrefHelper.clear(BasePayActivity.this);
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                if (loginDialogView != null) {
                    loginDialogView.dismiss();
                }
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                showLoginDialog();
            }
        }
    };

    public void registerExitReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BASEACTIONEXIT");
        registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitReceiver != null) {//如果不为空就取消广播接收者的注册
            // Unregistering pairs with the registration in onCreate, so the receiver does not
            // outlive the activity.
            unregisterReceiver(exitReceiver);
        }
    }
}
