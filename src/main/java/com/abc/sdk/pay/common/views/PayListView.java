/*
 * Shows the activity's payment types in a grid and opens the matching payment panel on the
 * activity's right side when one is chosen. bindAdapter wires up the adapter and the click
 * listener, then preselects the type returned by PayUtil.getLastPayType, or shows a NoPayTypeView
 * when no listed item has that id. selectPayType records the chosen position in selectedIndex,
 * which ChargeListAdapter reads to highlight that cell.
 */
package com.abc.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.abc.sdk.pay.BasePayView;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.result.ResultPage;
import com.abc.sdk.pay.card.CardPayDialog;
import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.pay.common.retry.PayUtil;
import com.abc.sdk.pay.thpay.ThPayView;
import com.abc.sdk.pay.confirm.PayConfirmDialog;
import com.abc.sdk.pay.weixin.WeixinPayPanel;
import com.abc.sdk.pay.weixin2.QqPayView;
import com.abc.sdk.utils.ResUtil;

public class PayListView extends BasePayView {

    PayActivity activity;

    View listView;

    PayGridView gridView;

    ChargeListAdapter adapter;

    /**
     * -1 means no cell is highlighted, since no adapter position equals it.
     */
    int selectedIndex = -1;

    private AdapterView.OnItemClickListener itemClickListener = new PayItemClickListener(this);

    public PayListView(PayActivity activity) {

        this.activity = activity;
    }

    /**
     * Ids 14 and 21 share OrderPayView, and ids 25, 26 and 28 share OtherPayView. An id with no
     * case leaves the right panel unchanged but still becomes the highlighted cell.
     */
    final void selectPayType(PaymentItem selectedCharge, int position) {

        int id = selectedCharge.getPaymentId();

        BasePayView payView = null;
        switch (id) {
            // 卡类型
            case 3:
            case 6:
            case 7:
                payView = new CardPayDialog(activity, id);
                activity.replaceRight(payView);
                break;
            // 银联
            case 15:
            case 224:
                payView = new PayConfirmDialog(activity, id);
                activity.replaceRight(payView);
                break;
            // 支付宝
            case 13:
                payView = new ResultPage(activity, id);
                activity.replaceRight(payView);
                break;
            // 微信支付
            case 22:
            case 222:
            case 223:
            case 23:
                payView = new WeixinPayPanel(activity, id);
                activity.replaceRight(payView);
                break;
            case 70:
                payView = new QqPayView(activity, id);
                activity.replaceRight(payView);
                break;
            // 快钱
            case 21:
                payView = new OrderPayView(activity, id);
                activity.replaceRight(payView);
                break;

            case 81:
                payView = new ThPayView(activity, id);
                activity.replaceRight(payView);
                break;
            // 财付通
            case 14:
                payView = new OrderPayView(activity, id);
                activity.replaceRight(payView);
                break;
            case 26:
            case 25:
            case 28:
                payView = new OtherPayView(activity, id);
                activity.replaceRight(payView);
                break;

        }

        // Set before invalidating, so the redraw picks up the new highlight.
        selectedIndex = position;
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public View createView() {

        // gridView comes from this inflated layout, so bindAdapter must run after it.
        listView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "abc_pay_paylist_view"), null);

        gridView = (PayGridView) listView.findViewById(ResUtil.getId(activity, "abc_paylist"));
        bindAdapter();
        return listView;
    }

    /**
     * 通过计费信息来配置享界面选择支付类型的显示
     */
    @Override
    public void bindAdapter() {
        // 加载适配器
        adapter = new ChargeListAdapter(this, activity.chargeLists);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

        selectDefaultPayType();
    }

    public void selectDefaultPayType() {
        // The loop does not stop at a match, so if several items share the saved id, the last one
        // is chosen.
        int selectItem = PayUtil.getLastPayType(activity);
        PaymentItem selectCharge = null;
        int selectPayPosition = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            PaymentItem charge = (PaymentItem) adapter.getItem(i);
            if (selectItem == charge.getPaymentId()) {
                selectCharge = charge;
                selectPayPosition = i;
            }
        }
        // Both values are set together in the loop, so either check alone decides the branch.
        if (selectCharge != null && selectPayPosition != -1) {
            selectPayType(selectCharge, selectPayPosition);
        } else {
            BasePayView payView = new NoPayTypeView(activity);
            activity.replaceRight(payView);
        }
    }

}
