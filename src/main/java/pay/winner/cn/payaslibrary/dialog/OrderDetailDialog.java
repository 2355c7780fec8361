/*
 * Shows an order summary, read from a JSON string, in a bottom panel three quarters of the screen
 * tall that cannot be cancelled. onCreate binds the views and wires the close and confirm views to
 * one listener. showOrderDetail then parses the JSON into the status title and four name/value
 * rows for OrderListAdapter. Either button reports onConfirm to OrderDetailListener and closes the
 * dialog.
 */
package pay.winner.cn.payaslibrary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.adapter.OrderListAdapter;
import pay.winner.cn.payaslibrary.model.CardInfo;
import pay.winner.cn.payaslibrary.ui.RequestDialog;
import pay.winner.cn.payaslibrary.utils.CommonUtils;

public class OrderDetailDialog extends RequestDialog {

    private RecyclerView detailList;
    private OrderListAdapter orderAdapter;
    private Button confirmButton;
    private TextView switchAccountView;
    private TextView statusView;

    private OrderDetailListener callback;

    /**
     * Rows handed to OrderListAdapter; rebuilt on every showOrderDetail call.
     */
    private List<CardInfo> items = new ArrayList<>();

    /**
     * 订单json
     */
    private String orderJson;

    public interface OrderDetailListener {

        void onConfirm();

        void onCancel();
    }

    public OrderDetailDialog(Context context, String json, OrderDetailListener callback) {
        super(context, R.style.payTranscuteStyle);
        this.callback = callback;
        this.orderJson = json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_order_detail_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = CommonUtils.getScreenHeight(getContext()) / 4 * 3;
        lp.width = CommonUtils.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
        // Back presses and outside touches cannot cancel the dialog. Together with onKeyDown
        // below, the user leaves through the two buttons.
        setCancelable(false);
        bindLoadingViews();

        bindViews();

        bindClicks();

        setupExtras();

        showOrderDetail();
    }

    private void bindViews() {

        this.detailList = (RecyclerView) this.findViewById(R.id.payOrderDetailRV);
        this.switchAccountView = (TextView) this.findViewById(R.id.PayDODSwitchAccount);
        // Hidden from the start; nothing in this dialog shows it again.
        this.switchAccountView.setVisibility(View.GONE);
        this.statusView = (TextView) this.findViewById(R.id.PayDODtitle);
        this.confirmButton = (Button) this.findViewById(R.id.payOrderDetailOK);
        this.confirmButton.setText("完成");
    }

    private void bindClicks() {

        this.findViewById(R.id.payOrderDetailClose).setOnClickListener(clickListener);
        this.confirmButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            // Close dismisses before notifying, while OK notifies before dismissing. Either way
            // the listener only ever gets onConfirm.
            if (id == R.id.payOrderDetailClose) {
                dismiss();
                callback.onConfirm();
            } else if (id == R.id.payOrderDetailOK) {
                // 确定
                callback.onConfirm();
                dismiss();
            }
        }
    };

    public void showOrderDetail() {

        try {
            // Made visible before parsing, so the layout shows even when parsing fails and the
            // list stays empty.
            findViewById(R.id.pdod_layout).setVisibility(View.VISIBLE);
            JSONObject obj = new JSONObject(orderJson);
            // optJSONObject returns null when "data" is missing or is not an object. The chained
            // call then throws, the catch below takes it, and the list never gets an adapter.
            // optString gives "" for a missing key.
            this.statusView.setText(obj.optJSONObject("data").optString("orderStatus"));

            // Cleared first because showOrderDetail is public and may run again; without this the
            // four rows would be added twice.
            items.clear();
            // Both amounts come from keys inside "data" ("m" and "om"), each prefixed with a
            // currency sign and a space. The first row is drawn larger, 20 against 15, and in a
            // different colour.
            items.add(new CardInfo().setName(getContext().getString(R.string.realityMoney))
                    .setValue("\uffe5 " + obj.optJSONObject("data").optString("m"))
                    .setTextSize(20).setTextColor("#3095fb").setSelectable(false));
            items.add(new CardInfo().setName(getContext().getString(R.string.originalMoney))
                    .setValue("\uffe5 " + obj.optJSONObject("data").optString("om"))
                    .setTextSize(15).setTextColor("#333333").setSelectable(false));
            // Product description and merchant name are read from the top level of the JSON, not
            // from "data".
            items.add(new CardInfo().setName(getContext().getString(R.string.commodityName))
                    .setValue(obj.optString("orderDesc"))
                    .setTextSize(15).setTextColor("#333333").setSelectable(false));
            items.add(new CardInfo().setName(getContext().getString(R.string.merchantName))
                    .setValue(obj.optString("mname"))
                    .setTextSize(15).setTextColor("#333333").setSelectable(false));

            orderAdapter = new OrderListAdapter(getContext(), items);

            detailList.setLayoutManager(new LinearLayoutManager(getContext()));
            detailList.setAdapter(orderAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back-key event so the hardware key cannot close the panel; repeats
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setupExtras() {

    }
}
