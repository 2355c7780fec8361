/*
 * Loads an order by its trade number, shows it as five rows and drives payment through the host's
 * OrderDialogListener. Every server call goes through HttpClient2 with a request code: 3 order, 4
 * pay and 12 pay result, plus 2 and 11 for the SMS dialog. Replies to this dialog come back to
 * onDataReceived, which dispatches on that code. showOrder rebuilds cards, coupons, the paying
 * card and the password flag from each order reply, and showRows turns that state into rows. The
 * host reports bound cards and UnionPay results back through setDetail and sendPayResult.
 */
package pay.winner.cn.payaslibrary.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.adapter.OrderListAdapter;
import pay.winner.cn.payaslibrary.model.CardInfo;
import pay.winner.cn.payaslibrary.model.DialogBuilder;
import pay.winner.cn.payaslibrary.net.HttpClient2;
import pay.winner.cn.payaslibrary.ui.RequestDialog;
import pay.winner.cn.payaslibrary.utils.CommonUtils;
import pay.winner.cn.payaslibrary.utils.PrefHelper;

/**
 * The order to pay: amount due, goods, merchant, the paying card (card list), coupons and the
 * payment password. Pay asks for the payment password (or, without one, an SMS code to the
 * reserved phone), then the server answers with a UnionPay trade number or asks to verify the card.
 */
public class OrderDialog extends RequestDialog {
    /**
     * Positions in rows in the order showRows adds them (0 goods, 1 merchant). onRowClick compares
     * the tapped position with these, so reordering the rows means changing these too.
     */
    private static final int ROW_CARD = 2, ROW_COUPON = 3, ROW_PASSWORD = 4;

    /**
     * Sent as "tn" with the order, pay, SMS confirm and pay result requests.
     */
    private String tradeNumber;
    private OrderDialogListener listener;

    private TextView titleView;
    private OrderListAdapter adapter;
    /**
     * The adapter's list. showRows clears and refills this same list, never replacing it, then
     * calls notifyDataSetChanged.
     */
    private List<CardInfo> rows = new ArrayList<>();
    /**
     * Bound cards from the last order reply; at most one is selected, the one held in card.
     */
    private List<CardInfo> cards = new ArrayList<>();
    /**
     * Coupons from the last order reply; their selected flags are what showRows totals and sendPay
     * sends.
     */
    private List<CardInfo> coupons = new ArrayList<>();

    /**
     * Last order reply, read by showRows for the goods ("orderDesc") and merchant ("mname") rows.
     */
    private JSONObject order = new JSONObject();
    /**
     * Amount due, from "om" inside the reply's "data" object; 0 when "om" is absent.
     */
    private double amount;
    private boolean hasPassword;
    /**
     * Paying card. It is null until an order with cards arrives, and while it is null both Pay and
     * the card row ask the host to bind a card.
     */
    private CardInfo card;
    /** The card number to select when the order comes again (after a bind or a choice). */
    private String cardNumber;
    /**
     * Last code given to sendPayResult; a code 12 reply reaches onPayFinish only when this is 1.
     */
    private int payCode;
    /**
     * Kept in a field so its own callbacks can use it as the listener of the SMS requests and
     * dismiss it.
     */
    private SmsCodeDialog codeDialog;

    public interface OrderDialogListener {
        void onPay(String tn);

        void onVerifyCard(String curCardId, String hid);

        void onBindCard(String orderNo);

        void onPayFinish(String message);

        void onCancel();
    }

    public OrderDialog(Context context, String tradeNumber, OrderDialogListener listener) {
        super(context, R.style.payTranscuteStyle);
        this.tradeNumber = tradeNumber;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_order_detail_layout);
        // Bottom sheet as wide as the screen and three quarters as high. Dividing first truncates:
        // a height of 1921 px gives 1921 / 4 = 480, times 3 = 1440.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = CommonUtils.getScreenHeight(getContext()) / 4 * 3;
        lp.width = CommonUtils.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
        // Back and outside touches do not dismiss the dialog; onKeyDown turns back into
        // listener.onCancel instead.
        setCancelable(false);
        bindLoadingViews();

        titleView = (TextView) findViewById(R.id.PayDODtitle);
        ((TextView) findViewById(R.id.PayDODSwitchAccount)).setText(PrefHelper.getString(getContext(), "name"));
        findViewById(R.id.payOrderDetailOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(R.id.payOrderDetailClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.payOrderDetailRV);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderListAdapter(getContext(), rows);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                onRowClick(position);
            }
        });
        list.setAdapter(adapter);
        // The rows stay empty until the order reply reaches onDataReceived.
        load();
    }

    /**
     * Requests the order (code 3); the reply goes to showOrder. A JSON error is only printed and
     * leaves the rows as they were.
     */
    private void load() {
        try {
            JSONObject jb = new JSONObject();
            jb.put("tn", tradeNumber);
            HttpClient2.request(3, getContext(), "order", jb, setFlags(true, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card choice: the first card, unless a card's number equals cardNumber, where the last such
     * match wins. With cardNumber null nothing matches, so cards A and B give A.
     */
    private void showOrder(JSONObject json) {
        order = json;
        amount = json.optJSONObject("data").optDouble("om", 0);
        hasPassword = json.optBoolean("pwd");
        // Cleared so that a reload replaces entries rather than appending them. Earlier coupon
        // choices are lost and restart from the server's "selected" flags.
        cards.clear();
        coupons.clear();
        JSONArray cardArray = json.optJSONArray("cards");
        JSONArray couponArray = json.optJSONArray("coupons");
        // The null check in the loop condition turns a missing array into an empty list.
        for (int i = 0; cardArray != null && i < cardArray.length(); i++) {
            cards.add(new CardInfo(cardArray.optJSONObject(i)));
        }
        for (int i = 0; couponArray != null && i < couponArray.length(); i++) {
            coupons.add(new CardInfo(couponArray.optJSONObject(i)));
        }
        card = cards.isEmpty() ? null : cards.get(0);
        for (CardInfo info : cards) {
            if (info.getInfo().equals(cardNumber)) {
                card = info;
            }
        }
        // Exactly one card ends up selected, or none when the list is empty.
        for (CardInfo info : cards) {
            info.setSelected(info == card);
        }
        showRows();
    }

    /**
     * The title is the amount minus the selected coupons, floored at zero. With amount 50 and
     * coupons 10 and 45 selected, 55 comes off, so the title shows 0.00 and the coupon row shows
     * -55.00.
     */
    private void showRows() {
        double couponAmount = 0;
        for (CardInfo coupon : coupons) {
            if (coupon.isSelected()) {
                couponAmount += coupon.getAmount();
            }
        }
        titleView.setText("\uffe5 " + money(Math.max(0, amount - couponAmount)));
        String couponText;
        // Three cases: selected coupons show the discount, no coupons show no_coupon, and
        // otherwise the row shows the coupon count followed by the zhang text.
        if (couponAmount > 0) {
            couponText = "-\uffe5 " + money(couponAmount);
        } else if (coupons.isEmpty()) {
            couponText = getContext().getString(R.string.no_coupon);
        } else {
            couponText = coupons.size() + getContext().getString(R.string.zhang);
        }
        rows.clear();
        rows.add(row(getContext().getString(R.string.commodityName), order.optString("orderDesc"), false));
        rows.add(row(getContext().getString(R.string.merchantName), order.optString("mname"), false));
        // The card row shows the paying card's name, or the add-card text when there is none. It
        // is always tappable.
        rows.add(row(getContext().getString(R.string.paymentMethod),
                card == null ? getContext().getString(R.string.addCard) : card.getName(), true));
        // The coupon row shows the arrow only when coupons exist, matching the guard in
        // onRowClick.
        rows.add(row(getContext().getString(R.string.couponMoney), couponText, !coupons.isEmpty()));
        rows.add(row("支付密码", hasPassword ? "已设置" : "未设置", true));
        adapter.notifyDataSetChanged();
    }

    private static CardInfo row(String name, String value, boolean selectable) {
        return new CardInfo().setName(name).setValue(value).setTextSize(15).setTextColor("#333333").setSelectable(selectable);
    }

    /**
     * Locale.US keeps the decimal point a dot on every device: 12.5 becomes "12.50".
     */
    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Taps on rows 0 and 1, or on an empty coupon row, do nothing.
     */
    private void onRowClick(int position) {
        if (position == ROW_CARD) {
            // With no cards there is nothing to choose, so the host binds one straight away.
            if (cards.isEmpty()) {
                listener.onBindCard("");
                return;
            }
            new CardListDialog(getContext(), cards, new CardListDialog.OnCardActionListener() {
                @Override
                public void onAddCard() {
                    listener.onBindCard("");
                }

                @Override
                public void onCardSelected(String info, int item) {
                    // "解绑": the chosen card was unbound, so the first card pays.
                    cardNumber = "解绑".equals(info) ? null : info;
                    // Reloading lets showOrder pick the card matching cardNumber from the fresh
                    // list.
                    load();
                }
            }).show();
        } else if (position == ROW_COUPON && !coupons.isEmpty()) {
            // On confirm only the rows are redrawn from coupons; the list passed to onConfirm is
            // not read here.
            new CouponDialog(getContext(), amount, coupons, new CouponDialog.OnCouponConfirmListener() {
                @Override
                public void onConfirm(List<CardInfo> list) {
                    showRows();
                }
            }).show();
        } else if (position == ROW_PASSWORD) {
            // Without a password a PasswordDialog opens at once. With one, a menu offers change
            // (which 0) or close (which 1).
            if (!hasPassword) {
                new PasswordDialog(getContext(), 5, null, salt(), false, passwordCallback).show();
                return;
            }
            new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                    .setItems(new String[]{"修改支付密码", "关闭支付密码"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 2: old PIN, then the new one twice; 4 with close: the PIN once.
                            new PasswordDialog(getContext(), which == 0 ? 2 : 4, null, salt(), which == 1, passwordCallback).show();
                        }
                    }).create().show();
        }
    }

    /** "true" after the password was set, "false" after it was closed. */
    private PasswordDialog.PasswordCallback passwordCallback = new PasswordDialog.PasswordCallback() {
        @Override
        public void onResult(String result) {
            // parseBoolean yields true only for "true" in any letter case, so any other result
            // counts as no password.
            hasPassword = Boolean.parseBoolean(result);
            showRows();
        }
    };

    /**
     * Returns the stored "name" value; every PasswordDialog opened here gets it.
     */
    private String salt() {
        return PrefHelper.getString(getContext(), "name");
    }

    /**
     * Three routes: no card goes to binding, and a set password collects the PIN and sends its
     * result as the hash. Otherwise an SMS code confirms the payment.
     */
    private void pay() {
        if (card == null) {
            listener.onBindCard("");
        } else if (hasPassword) {
            new PasswordDialog(getContext(), 1, null, salt(), false, new PasswordDialog.PasswordCallback() {
                @Override
                public void onResult(String hash) {
                    sendPay(hash);
                }
            }).show();
        } else {
            showCodeDialog();
        }
    }

    /** Without a payment password the payment is confirmed by an SMS code to the reserved phone. */
    private void showCodeDialog() {
        DialogBuilder builder = new DialogBuilder()
                .setTitle(getContext().getString(R.string.reserved) + getContext().getString(R.string.verificationCode))
                .setShowCancel(true).setCancelText(getContext().getString(R.string.cancel))
                .setShowConfirm(true).setConfirmText(getContext().getString(R.string.notarize))
                .setName(PrefHelper.getString(getContext(), "name")).setEditable(false);
        codeDialog = new SmsCodeDialog(getContext(), builder, new SmsCodeDialog.SmsCodeCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onSendCode(String phone) {
                try {
                    JSONObject jb = new JSONObject();
                    jb.put("phone", CommonUtils.formatPhone(phone));
                    HttpClient2.request(2, getContext(), "smsCode", jb, codeDialog.setFlags(true, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubmit(String phone, String code) {
                try {
                    JSONObject jb = new JSONObject();
                    jb.put("tn", tradeNumber);
                    jb.put("code", code);
                    // Code 11 confirms the SMS code for this trade number. The pay request follows
                    // only when the SMS dialog reports onFinished.
                    HttpClient2.request(11, getContext(), "payCode", jb, codeDialog.setFlags(true, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                codeDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // The SMS route pays with an empty hash.
                sendPay("");
            }
        });
        codeDialog.show();
    }

    /**
     * Needs card to be set, which pay() ensures. Only coupons flagged selected are sent, by cid
     * and in list order, and the reply comes back as code 4.
     */
    private void sendPay(String hash) {
        try {
            JSONArray couponIds = new JSONArray();
            for (CardInfo coupon : coupons) {
                if (coupon.isSelected()) {
                    couponIds.put(coupon.getCid());
                }
            }
            JSONObject jb = new JSONObject();
            jb.put("tn", tradeNumber);
            jb.put("cid", card.getCid());
            jb.put("coupons", couponIds);
            jb.put("hash", hash);
            HttpClient2.request(4, getContext(), "pay", jb, setFlags(true, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the UnionPay result (1 success, 2 fail, 3 cancel) to the server; a paid order goes to
     * onPayFinish. Code 0 (a card was bound) loads the order again.
     */
    public void sendPayResult(int code, boolean showLoading, boolean showTips) {
        // Stored before the request so that onDataReceived can check it when the code 12 reply
        // arrives. A later call overwrites it.
        payCode = code;
        if (code == 0) {
            load();
            return;
        }
        try {
            JSONObject jb = new JSONObject();
            jb.put("tn", tradeNumber);
            jb.put("resCode", code);
            HttpClient2.request(12, getContext(), "payCB", jb, setFlags(showLoading, showTips));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A card was bound or verified ("number;card"): it pays from now on. */
    public void setDetail(String detail) {
        // Takes the part before the first ";": "A;B" gives "A". Both ";B" and "" give an empty
        // number, which keeps the previous cardNumber.
        String number = detail.split(";")[0];
        if (!CommonUtils.isEmpty(number)) {
            cardNumber = number;
        }
        load();
    }

    @Override
    public void onDataReceived(JSONObject json, String responseStr, int what, int ret) {
        super.onDataReceived(json, responseStr, what, ret);
        // Only replies with ret 1 are handled here, after the superclass has seen every reply.
        if (ret != 1) {
            return;
        }
        if (what == 3) {
            showOrder(json);
        } else if (what == 4) {
            // A pay reply with "hid" sends the paying card's cid and that hid to onVerifyCard;
            // otherwise the reply's "tn" goes to onPay.
            if (json.has("hid")) {
                listener.onVerifyCard(card.getCid(), json.optString("hid"));
            } else {
                listener.onPay(json.optString("tn"));
            }
        } else if (what == 12 && payCode == 1) {
            listener.onPayFinish(responseStr);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press cancels through the listener and is consumed; repeats from a held
        // key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            listener.onCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
