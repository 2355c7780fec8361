/*
 * Adapts the list of ChargeInfo deals that DealLoadTask builds into rows of the deal ListView,
 * each showing time, name and amount. The first page creates the adapter with its list. Later
 * pages go through appendItems, which adds to that same list and calls notifyDataSetChanged so the
 * ListView redraws.
 */
package com.abc.sdk.login.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.login.response.ChargeInfo;
import com.abc.sdk.utils.ResUtil;

import java.util.List;

class PayDealAdapter extends BaseAdapter {

  final PayDealView owner;
  /**
   * Held by reference: appendItems adds straight into the list passed to the constructor.
   */
  private List items;

  public PayDealAdapter(PayDealView payDealView, List items) {
    this.owner = payDealView;
    this.items = items;
  }

  public void appendItems(List moreItems) {
    for (int i = 0; i < moreItems.size(); i++) {
      this.items.add(moreItems.get(i));
    }
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // Reuses a recycled row when the ListView offers one, and inflates the item layout only
    // otherwise.
    LinearLayout itemView = (LinearLayout) convertView;

    if (itemView == null) {
      itemView = (LinearLayout) LayoutInflater.from(owner.activity).inflate(
          ResUtil.getLayoutId(owner.activity, "abc_pay_deal_item"), null);
    }

    TextView timeText = (TextView) itemView.findViewById(
        ResUtil.getId(owner.activity, "abc_paydeal_textView1"));
    String dealTime = "";
    if (((ChargeInfo) items.get(position)).time != null
        && ((ChargeInfo) items.get(position)).time.length() != 0) {
      // Keeps the characters at indexes 5 to 15 of the trimmed time, so the value needs at least
      // 16 characters after trimming. A null or empty time leaves the cell blank.
      dealTime = ((ChargeInfo) items.get(position)).time.trim().substring(5, 16);
    }
    timeText.setText(dealTime);

    TextView typeText = (TextView) itemView.findViewById(
        ResUtil.getId(owner.activity, "abc_paydeal_textView2"));
    String dealType = "";
    if (((ChargeInfo) items.get(position)).name != null
        && ((ChargeInfo) items.get(position)).name.length() != 0) {
      dealType = ((ChargeInfo) items.get(position)).name;
    }
    typeText.setText(dealType);

    TextView amountText = (TextView) itemView.findViewById(
        ResUtil.getId(owner.activity, "abc_paydeal_textView3"));
    amountText.setText(((ChargeInfo) items.get(position)).amount);

    return itemView;

  }

}
