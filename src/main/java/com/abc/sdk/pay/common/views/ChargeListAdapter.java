/*
 * Feeds an array of payment items to a grid. Each cell shows an icon chosen by payment id, the
 * item's name, and a background that marks the owner's selectedIndex. Cell views are recycled
 * through an ItemHolder kept in the view's tag, so every visual property is set again on each
 * getView call. The owner changes selectedIndex and then calls a notify method on this adapter to
 * redraw.
 */
package com.abc.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.utils.ResUtil;

class ChargeListAdapter extends BaseAdapter {

    /**
     * The array is used as given, so getCount throws a NullPointerException if it is null.
     */
    private PaymentItem[] charges;

    final PayListView payListView;
    public ChargeListAdapter(PayListView payListView, PaymentItem[] mPaymentItems) {

        super();
        this.payListView = payListView;
        charges = mPaymentItems;
    }

    @Override
    public int getCount() {

        return charges.length;
    }

    @Override
    public Object getItem(int position) {

        return charges[position];
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null) {
            // A new cell is inflated with no parent, so the grid does not supply the root's layout
            // params. The child lookups happen once here and are cached in the holder through
            // setTag.
            convertView = LayoutInflater.from(payListView.activity).inflate(
                    ResUtil.getLayoutId(payListView.activity, "abc_pay_paylist_adaper"), null);
            holder = new ItemHolder(payListView);
            holder.layout = (LinearLayout) convertView;
            holder.icon = (ImageView) holder.layout
                    .findViewById(ResUtil.getId(payListView.activity, "abc_pay_paylist_iv"));
            holder.label = (TextView) holder.layout
                    .findViewById(ResUtil.getId(payListView.activity, "abc_pay_paylist_tv"));
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder that was stored when it was first inflated.
            holder = (ItemHolder) convertView.getTag();
        }

        PaymentItem charge = charges[position];

        // 设置选择与否的背景
        if (payListView.selectedIndex == position) {
            holder.layout.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_paylist_sel_bg"));
        } else {
            holder.layout.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_paylist_bg"));
        }

        // 根据类型设置对应背景
        switch (charge.getPaymentId()) {
            // Several ids share one drawable: 15 and 224 share one icon, and 22, 23, 222 and 223
            // share another.
            case 3:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_yidong"));
                break;

            case 6:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_liantong"));
                break;

            case 7:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_zycard"));
                break;

            case 13:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_zhifubao"));
                break;

            case 14:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_caifutong"));
                break;

            case 15:
            case 224:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_yinlian"));
                break;
            case 21:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_kuai"));
                break;
            case 22:
            case 23:
            case 222:
            case 223:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_weixin_icon"));
                break;
            case 70:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_qq_icon"));
                break;
            case 81:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_thpay"));
                break;
            case 80:
                holder.icon.setBackgroundResource(ResUtil.getDrawableId(payListView.activity, "abc_jd_icon"));
                break;
            // An unlisted id clears the icon with resource 0, so a recycled cell does not keep the
            // previous item's icon.
            default:
                holder.icon.setBackgroundResource(0);
        }
        holder.label.setText(charge.getPaymentName());
        return convertView;
    }

}
