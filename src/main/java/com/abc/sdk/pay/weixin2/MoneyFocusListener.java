/*
 * Swaps the money icon's background in a QqPayView when the watched view gains or loses focus. It
 * uses the drawable named "abc_pay_money_bg_sel" while focused and "abc_pay_money_bg" otherwise.
 * Both are looked up by name through ResUtil using the view's activity.
 */
package com.abc.sdk.pay.weixin2;

import android.view.View;

import com.abc.sdk.utils.ResUtil;

class MoneyFocusListener implements View.OnFocusChangeListener {
    final QqPayView payView;

    MoneyFocusListener(QqPayView payView)
    {
        this.payView = payView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            this.payView.moneyIcon.setBackgroundDrawable(this.payView.activity.getResources().getDrawable(ResUtil.getDrawableId(this.payView.activity, "abc_pay_money_bg_sel")));
        } else
        {
            this.payView.moneyIcon.setBackgroundDrawable(this.payView.activity.getResources().getDrawable(ResUtil.getDrawableId(this.payView.activity, "abc_pay_money_bg")));
        }
    }
}
