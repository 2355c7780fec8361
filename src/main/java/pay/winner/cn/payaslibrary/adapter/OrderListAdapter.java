/*
 * Renders order detail rows in which each CardInfo carries its own text size in sp, text color and
 * icon flag beside the label and value. The caller therefore styles each line through the data
 * rather than the layout.
 */
package pay.winner.cn.payaslibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.model.CardInfo;

public class OrderListAdapter extends BaseQuickAdapter<CardInfo, BaseViewHolder> {

    public OrderListAdapter(Context context, List<CardInfo> data) {
        super(R.layout.pay_dialog_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfo item) {
        helper.setText(R.id.payDOItemName, item.getName());
        TextView contentTv = (TextView) helper.getView(R.id.payDOItemContent);
        contentTv.setText(item.getContent());
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for any string it cannot parse, so every item needs a valid
        // color string.
        contentTv.setTextColor(Color.parseColor(item.getTextColor()));
        helper.setVisible(R.id.payDOItemIV, item.isShowIcon());
    }
}
