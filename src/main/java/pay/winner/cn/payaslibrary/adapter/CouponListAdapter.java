/*
 * Fills one pay_dialog_coupon_item row per CardInfo with its amount, subheading, name and time. A
 * radio image on each row follows the item's selected flag.
 */
package pay.winner.cn.payaslibrary.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.model.CardInfo;

public class CouponListAdapter extends BaseQuickAdapter<CardInfo, BaseViewHolder> {

    public CouponListAdapter(Context context, List<CardInfo> data) {
        super(R.layout.pay_dialog_coupon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfo item) {
        helper.setText(R.id.payDCouponMoney, item.getMoney());
        helper.setText(R.id.payDCouponSubheading, item.getSubheading());
        helper.setText(R.id.payDCouponName, item.getName());
        helper.setText(R.id.payDCouponTime, item.getTime());
        // Only the radio image depends on isSelected, so toggling a selection takes effect once
        // the affected rows are refreshed.
        helper.setImageResource(R.id.payDCouponIV, item.isSelected() ? R.mipmap.pay_bg_radio_yes:R.mipmap.pay_bg_radio_no);
        // getLayoutPosition() == 0 is true only for the first row, so pay_coupon_line shows there
        // and on no later row.
        helper.setVisible(R.id.pay_coupon_line, helper.getLayoutPosition() == 0);
    }
}
