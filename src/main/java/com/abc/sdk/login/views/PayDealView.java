/*
 * Screen that lists payment deals page by page as the user scrolls. A loading footer is attached
 * at construction. Each time the end of the list becomes visible and page is below maxPage,
 * onScroll advances page and starts a DealLoadTask. That task fills the adapter, sets maxPage from
 * the server total and removes the footer. While the view is attached, the host activity shows its
 * title bar and deal menu.
 */
package com.abc.sdk.login.views;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.view.BaseView;
import com.abc.sdk.utils.ResUtil;

public class PayDealView extends BaseView implements AbsListView.OnScrollListener {

  BaseActivity activity = null;
  LinearLayout headView = null;
  ListView listView = null;
  LinearLayout footerView;
  PayDealAdapter adapter;
  /**
   * Set on detach; DealLoadTask checks it and ignores results for a view that has left the window.
   */
  boolean detached = false;
  int type;
  int page = 0;
  /**
   * Starts at 1 so the first onScroll can request page 1 before any server total is known.
   */
  int maxPage = 1;

  public PayDealView(BaseActivity activity, int type) {
    super(activity, ResUtil.getLayoutId(activity, "abc_pay_deal_view"));
    this.activity = activity;
    this.type = type;
    this.initViews();
  }

  private void initViews() {
    headView = (LinearLayout) findViewById(ResUtil.getId(activity, "abc_paydeal_head"));
    headView.setBackgroundColor(Color.parseColor("#313133"));
    listView = (ListView) findViewById(ResUtil.getId(activity, "abc_paydeal"));
    this.addLoadingFooter(listView);
    listView.setOnScrollListener(this);
  }


  @Override
  public void onClick(View v) {

  }

  @Override
  protected void onAttachedToWindow() {
    // The deal menu selects 1 for type 0 and 2 for any other type.
    int buttonType = this.type == 0 ? 0 : 1;
    activity.showTitleBar(true);
    activity.showMenuDeal(View.VISIBLE, buttonType + 1);
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    activity.showTitleBar(false);
    activity.showMenuDeal(View.GONE, 0);
    detached = true;
    super.onDetachedFromWindow();
  }

  public void addLoadingFooter(ListView listview) {
    footerView = new LinearLayout(activity);
    footerView.setOrientation(LinearLayout.HORIZONTAL);
    ProgressBar progressBar = new ProgressBar(activity);
    progressBar.setPadding(0, 0, 15, 0);
    footerView.addView(progressBar,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    TextView textView = new TextView(activity);
    textView.setText("\u52a0\u8f7d\u4e2d...");
    textView.setGravity(Gravity.CENTER_VERTICAL);
    footerView.addView(textView,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    footerView.setGravity(Gravity.CENTER);
    // Added as non-selectable with no data. setAdapter(null) follows so the footer shows while the
    // list has no items.
    listview.addFooterView(footerView, null, false);
    listview.setAdapter(null);
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // True when the last row, footer included, is on screen. This also holds for the empty list
    // showing only the footer, which starts the first load.
    if (firstVisibleItem + visibleItemCount == totalItemCount) {
      if (page < this.maxPage) {
        page++;
        //加载更多
        if (page != 1) {
          this.listView.addFooterView(footerView);
        }
        DealLoadTask moreTask = new DealLoadTask(this);
        moreTask.execute();
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }
}
