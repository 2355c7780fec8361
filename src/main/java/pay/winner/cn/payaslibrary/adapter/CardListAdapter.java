/*
 * Binds each CardInfo to a pay_dialog_add_card row in a BaseQuickAdapter list. Each row shows the
 * card name, a filled or empty selection circle, and an unbind control whose taps go to the
 * adapter's child-click listener.
 */
package pay.winner.cn.payaslibrary.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.model.CardInfo;

public class CardListAdapter extends BaseQuickAdapter<CardInfo, BaseViewHolder> {

    public CardListAdapter(Context context, List<CardInfo> data) {
        super(R.layout.pay_dialog_add_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfo item) {
        helper.setText(R.id.payDCardName, item.getName());
        helper.setTextColor(R.id.payDCardName, mContext.getResources().getColor(R.color.pay_color_333333));
        // The circle follows isSelected, so the owner must change that flag and refresh the row
        // before a new selection shows. The text color is the same for every row.
        helper.setImageResource(R.id.payDCardIVOne, item.isSelected() ? R.mipmap.pay_dialog_circle_yes : R.mipmap.pay_dialog_circle_no);
        helper.setVisible(R.id.payDCardIVOne, true);

        helper.setVisible(R.id.payDCardIV, false);
        // payDCardUnbind is hidden when the name contains "支付" and shown otherwise. A
        // null name throws here.
        helper.setVisible(R.id.payDCardUnbind, (item.getName()).contains("支付") ? false:true);
        // addOnClickListener forwards taps on the unbind control to the item-child click listener
        // set on this adapter, rather than handling them here.
        helper.addOnClickListener(R.id.payDCardUnbind);
    }
}
