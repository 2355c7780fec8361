/*
 * Loads one page of payment deals for a PayDealView and shows it in the view's list. The owner's
 * type picks the month queried: the current month for 0, the previous month otherwise. The owner's
 * page picks which page is requested. doInBackground calls fetchDeals, and onPostExecute passes
 * the returned JSON string to onDealsResponse. That method either appends to the owner's adapter
 * or creates one, updates maxPage and removes the loading footer that PayDealView.onScroll relies
 * on.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.request.ChargeDetailRequest;
import com.abc.sdk.login.response.ChargeDetailResponse;
import com.abc.sdk.login.response.ChargeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class DealLoadTask extends AsyncLoadTask {

  /**
   * Owning view: the task reads its type, page and detached flag, and writes its maxPage, adapter
   * and list.
   */
  final PayDealView owner;

  DealLoadTask(PayDealView view) {
    super();
    this.owner = view;
  }

  @Override
  public Activity getOwnerActivity() {
    return this.owner.activity;
  }

  @Override
  protected void onCancelled() {

  }

  protected String fetchDeals() {
    String date;
    SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMM");
    Date today;
    if (this.owner.type == 0) {
      today = new Date();
    } else {
      Calendar lastMonth = Calendar.getInstance();
      Date now = new Date();
      lastMonth.setTime(now);
      // add keeps the day inside the shorter month (31 March gives 28/29 February) and takes
      // January back to December of the previous year.
      lastMonth.add(Calendar.MONTH, -1);
      today = lastMonth.getTime();
    }
    date = dateFmt.format(today);
    // The yyyyMM text is six digits, the year times 100 plus the month, so it parses into an int
    // for the request.
    int iCurrTime = Integer.parseInt(date);
    ChargeDetailRequest request = new ChargeDetailRequest(this.owner.page, iCurrTime);
    return LoginApi.getInstance(this.owner.activity).getPayDeal(request);

  }

  @Override
  protected Object doInBackground() {
    return fetchDeals();
  }

  protected void onDealsResponse(String result) {
    // A view that has already left its window gets no update at all, not even removal of the
    // footer.
    if (this.owner.detached) {
      return;
    }

    // The first parse is only to check the code; a null parse or any nonzero code returns before
    // the footer is removed.
    BaseResult baseResult = JsonUtil.fromJson(BaseResult.class, result);
    if (baseResult == null || baseResult.code != 0) {
      return;
    }

    ChargeDetailResponse response = (ChargeDetailResponse) JsonUtil
        .fromJsonEntity(ChargeDetailResponse.class, result);
    if (response != null && response.items != null && response.items.length > 0) {
      // maxPage takes the server total, which onScroll compares with page to decide whether to ask
      // for more.
      this.owner.maxPage = response.total;
      List items = new ArrayList();
      ChargeInfo[] chargeInfoArr = response.items;
      int length = chargeInfoArr.length;
      for (int i = 0; i < length; i++) {
        items.add(chargeInfoArr[i]);
      }
      if (this.owner.adapter != null) {
        this.owner.adapter.appendItems(items);
      } else {
        this.owner.adapter = new PayDealAdapter(this.owner, items);
        this.owner.listView.setAdapter(this.owner.adapter);
      }
    }
    this.owner.listView.removeFooterView(this.owner.footerView);
  }

  @Override
  protected void onPostExecute(Object result) {
    onDealsResponse((String) result);
  }

}
