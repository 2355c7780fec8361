/*
 * Shows a bottom sheet, three quarters of the screen tall, where the user toggles coupons and then
 * gets the list back through OnCouponConfirmListener. selectedAmount starts as the sum of the
 * coupons already marked selected, and each tap keeps it up to date; once it reaches the amount
 * passed in, no more coupons can be added. onCreate must run its steps in this order: setupList
 * needs the RecyclerView looked up first, and loadAdapter attaches the adapter and tap handling
 * last.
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

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.adapter.CouponListAdapter;
import pay.winner.cn.payaslibrary.model.CardInfo;
import pay.winner.cn.payaslibrary.ui.RequestDialog;
import pay.winner.cn.payaslibrary.utils.CommonUtils;
import pay.winner.cn.payaslibrary.utils.ToastUtils;

public class CouponDialog extends RequestDialog {

    /**
     * Filled by the constructor, but addAll copies only references, so setSelected calls here also
     * change the caller's CardInfo objects.
     */
    private List<CardInfo> coupons = new ArrayList<>();

    private CouponListAdapter adapter;

    private RecyclerView recyclerView;

    private OnCouponConfirmListener callback;

    private double targetAmount = 0.0;

    private double selectedAmount = 0.0;

    public interface OnCouponConfirmListener {

        void onConfirm(List<CardInfo> coupons);
    }

    public CouponDialog(Context context, double amount, List<CardInfo> coupons, OnCouponConfirmListener callback) {
        super(context, R.style.payTranscuteStyle);
        this.coupons.addAll(coupons);
        this.callback = callback;
        this.targetAmount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_coupon_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The division runs before the multiply, so a 1921-pixel screen gives 1921 / 4 = 480, then
        // 480 * 3 = 1440.
        lp.height = CommonUtils.getScreenHeight(getContext()) / 4 * 3;
        lp.width = CommonUtils.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
        bindLoadingViews();
        initRecyclerView();

        bindClickListeners();

        setupList();
        loadAdapter();
    }

    private void initRecyclerView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.payCouponRV);
    }

    private void bindClickListeners() {
        this.findViewById(R.id.payCouponBack).setOnClickListener(clickListener);
        this.findViewById(R.id.payCouponOK).setOnClickListener(clickListener);
    }

    /**
     * Counts only the preselected coupons: selected coupons of 10 and 5 start selectedAmount at
     * 15.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        for (int index = 0; index < coupons.size(); index++) {
            if (coupons.get(index).isSelected()) {
                selectedAmount = selectedAmount + coupons.get(index).getAmount();
            }
        }
    }

    public void loadAdapter() {

        adapter = new CouponListAdapter(getContext(), coupons);
        recyclerView.setAdapter(adapter);

        // 设置条目监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Tapping a selected coupon of type 1 does not deselect it and only shows a hint. An
            // add is checked against the total before the new coupon is counted, so the total can
            // pass targetAmount by one coupon. With a target of 50 and 40 already selected, a 30
            // coupon is accepted and the total becomes 70; the next tap on an unselected coupon
            // shows the alert instead.
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                final CardInfo item = coupons.get(position);

                if (item.isSelected()) {
                    //选中
                    if (item.getType() == 1) {
                        ToastUtils.show(getContext(), getContext().getString(R.string.couHint));
                    } else {
                        coupons.get(position).setSelected(false);

                        selectedAmount = selectedAmount - item.getAmount();
                    }
                } else {
                    // 未选中
                    if (selectedAmount >= targetAmount) {
                        // 不用增选了
                        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                .setMessage(getContext().getString(R.string.couponBeyond))
                                .setCancelable(false)
                                .setPositiveButton(getContext().getString(R.string.notarize), new DialogInterface
                                        .OnClickListener() {
                                    // Empty on purpose: the alert only informs, and the tapped
                                    // coupon stays unselected.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create().show();
                    } else {
                        coupons.get(position).setSelected(true);

                        selectedAmount = selectedAmount + item.getAmount();
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The back view and the OK view both use this listener, so either one hands the current list,
     * with its selection, to callback and then closes.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onConfirm(coupons);
            dismiss();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key event is consumed so the hardware key does not close the sheet.
        // Repeated events, with a repeat count above zero, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
