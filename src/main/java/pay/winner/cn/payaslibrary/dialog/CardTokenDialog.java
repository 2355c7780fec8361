/*
 * Collects a card number for binding, or shows an HTML page in a WebView. setHtml and setBindOnly
 * are read when the dialog is first created, so they must be called before it is shown. "Next
 * step" sends a "bindCard" request (code 14). A tokenPay of 0 in the reply loads the returned HTML
 * with its orderId. A tokenPay of 2 passes "tn" to onPay. The page ends the flow through the
 * "MyShare" bridge's Finish. sendBindResult posts "bindCB" (code 15), and its success reply
 * reports onBind only when the stored resCode is 1.
 */
package pay.winner.cn.payaslibrary.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.net.HttpClient2;
import pay.winner.cn.payaslibrary.ui.RequestDialog;
import pay.winner.cn.payaslibrary.utils.CommonUtils;
import pay.winner.cn.payaslibrary.utils.CountTextWatcher;
import pay.winner.cn.payaslibrary.utils.LogUtils;
import pay.winner.cn.payaslibrary.utils.ToastUtils;

public class CardTokenDialog extends RequestDialog implements CountTextWatcher.TextChangeListener {

    private WebView webView;
    private WebSettings webSettings;
    private EditText cardInput;
    private ImageView closeButton;
    private Button nextButton;

    /**
     * Set when "next step" is pressed; every onBind result is this number followed by ";card", so
     * it is empty if the page finishes before any number was entered.
     */
    private String cardNumber = "";
    private String orderId = "";
    private String html = "";
    /**
     * tokenPay is kept from the last code-14 reply. resCode is stored by sendBindResult so the
     * later code-15 reply can decide whether to report a bind.
     */
    private int tokenPay = 0, resCode = 0;
    private boolean hasHtml = false, bindOnly = false;
    private String cardId;
    private BindCallback callback;

    public CardTokenDialog(Context context, String cardId, BindCallback callback) {
        super(context, R.style.payTranscuteStyle);
        this.cardId = cardId;
        this.callback = callback;
    }

    public void setHtml(String html) {
        // The flag alone is not enough: initWebView also requires non-empty html, otherwise the
        // card-number input is shown instead.
        this.hasHtml = true;
        this.html = html;
    }

    /**
     * Chooses what a successful page finish reports: onComplete when true, onBind with the card
     * number when false.
     */
    public void setBindOnly(boolean bindOnly) {
        this.bindOnly = bindOnly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_card_token_layout);

        WindowManager.LayoutParams wmParams = getWindow().getAttributes();
        wmParams.gravity = Gravity.BOTTOM;
        // Seven eighths of the screen height, rounded down by the division first, e.g. 1920 / 8 *
        // 7 = 1680.
        wmParams.height = CommonUtils.getScreenHeight(getContext()) / 8 * 7;
        wmParams.width = CommonUtils.getScreenWidth(getContext());
        getWindow().setAttributes(wmParams);
        bindLoadingViews();

        initViews();
        initWebView();
        initListeners();
    }

    private void initViews() {
        cardInput = findViewById(R.id.payDCTokenInputET);
        closeButton = findViewById(R.id.payDCTokenClose);
        webView = findViewById(R.id.payDCTokenWebLayout);
        nextButton = findViewById(R.id.payDCTokenNextStep);
    }

    private void initListeners() {
        // The watcher reports length changes to onTextLengthChanged, which shows the clear button
        // only while the field has text.
        cardInput.addTextChangedListener(new CountTextWatcher(cardInput, this));
        closeButton.setOnClickListener(clickListener);
        findViewById(R.id.payDCTokenBack).setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    private void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // JavaScript is enabled so the loaded page can call JsBridge.Finish through the global
        // name "MyShare".
        webView.addJavascriptInterface(new JsBridge(), "MyShare");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Decides the starting mode: HTML mode hides the input area and next button, and input
        // mode hides the WebView.
        if (hasHtml && !CommonUtils.isEmpty(html)) {
            findViewById(R.id.payDCTokenInputLayout).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            // With a null base URL the page's relative links have nothing to resolve against; all
            // content comes from the html string itself.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            findViewById(R.id.payDCTokenInputLayout).setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReceived(JSONObject json, String responseStr, int action, int retCode) {
        super.onDataReceived(json, responseStr, action, retCode);
        if (isShowing() && 14 == action && retCode == 1) {
            try {
                // optInt returns 0 when the key is missing, so a reply without tokenPay takes the
                // HTML branch. Values other than 0 and 2 change nothing.
                tokenPay = json.optInt("tokenPay");
                if (tokenPay == 0) {
                    orderId = json.optString("orderId");
                    webView.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    findViewById(R.id.payDCTokenInputLayout).setVisibility(View.GONE);
                    webView.loadDataWithBaseURL(null, json.optString("html"), "text/html", "UTF-8", null);
                } else if (tokenPay == 2) {
                    orderId = json.optString("tn");
                    // An empty "tn" shows a toast instead of calling onPay, and the dialog stays
                    // open.
                    if (!CommonUtils.isEmpty(orderId)) {
                        callback.onPay(orderId);
                    } else {
                        ToastUtils.show(getContext(), getContext().getString(R.string.orderNo));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isShowing() && 15 == action && retCode == 1) {
            try {
                // A successful code-15 reply closes the dialog only if the value last given to
                // sendBindResult was 1; any other resCode leaves it open with no callback.
                if (resCode == 1) {
                    callback.onBind(cardNumber + ";card");
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void Finish(int state) {
            LogUtils.print("TAG", "state======" + state);
            // State 0 closes the dialog without any callback; any other state hides the keyboard
            // and reports success first.
            if (state != 0) {
                hideKeyboard();
                if (bindOnly) {
                    callback.onComplete();
                } else {
                    callback.onBind(cardNumber + ";card");
                }
            }
            dismiss();
        }
    }

    /**
     * Called by the owner after an external result is known. It relies on orderId from an earlier
     * code-14 reply; without one, "tn" is sent as an empty string.
     */
    public void sendBindResult(int resCode, boolean showLoading, boolean cancelable) {
        try {
            this.resCode = resCode;
            JSONObject jb = new JSONObject();
            jb.put("tn", orderId);
            jb.put("resCode", resCode);
            HttpClient2.request(15, getContext(), "bindCB", jb, setFlags(showLoading, cancelable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.payDCTokenClose) {
                // Clearing the text makes the watcher report length 0, which hides this close
                // button again.
                cardInput.setText("");
            } else if (id == R.id.payDCTokenBack) {
                confirmExit();
            } else if (id == R.id.payDCTokenNextStep) {
                cardNumber = CommonUtils.parseCardNumber(getContext(), cardInput.getText().toString().trim());
                // When parsing yields an empty number, no request is sent and nothing else
                // happens.
                if (!CommonUtils.isEmpty(cardNumber)) {
                    try {
                        JSONObject jb = new JSONObject();
                        jb.put("card", cardNumber);
                        jb.put("did", cardId);
                        HttpClient2.request(14, getContext(), "bindCard", jb, setFlags(true, true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Text-watcher callback; the clear button is visible only while the field holds at least one
     * character.
     */
    @Override
    public void onTextLengthChanged(int length) {
        closeButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
    }

    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Input mode exits at once. Once the WebView is showing, a confirmation is asked, and choosing
     * cancel leaves the dialog open.
     */
    private void confirmExit() {
        if (findViewById(R.id.payDCTokenInputLayout).getVisibility() == View.VISIBLE) {
            hideKeyboard();
            dismiss();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                    .setMessage(getContext().getString(R.string.addCardHint)).setCancelable(false)
                    .setPositiveButton(getContext().getString(R.string.notarize), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideKeyboard();
                            dismiss();
                        }
                    }).setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is handled, so a held key does not open repeated prompts.
        // Returning true stops the dialog's default cancel on Back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results of the flow: onComplete for bind-only finishes, onBind with "number;card", and onPay
     * with the order number from a tokenPay 2 reply.
     */
    public interface BindCallback {
        void onComplete();

        void onBind(String result);

        void onPay(String orderNo);
    }
}
