/*
 * Swaps the icon beside a payment input field between a highlighted and a plain drawable as the
 * field gains or loses focus. The shared PayDetailView supplies the activity used for resource
 * lookup and four image views, and each input id is tied to one image view and one pair of
 * drawables. Ids and drawables are resolved from resource names on every callback, so those names
 * must exist in the app's resources. A view whose id matches none of the four names is left alone.
 */
package com.abc.sdk.pay.common.views;

import android.view.View;

import com.abc.sdk.utils.ResUtil;

class CardFocusListener implements View.OnFocusChangeListener {

    /**
     * The image fields are read through this reference at each callback, so PayDetailView must
     * have assigned them before any field can take focus.
     */
    final PayDetailView payDetailView;
    CardFocusListener(PayDetailView payDetailView) {

        this.payDetailView = payDetailView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Card number field: "abc_pay_card_sel" while focused and "abc_pay_card" otherwise. The
        // three branches below follow the same pattern of a "_sel" drawable for focus.
        if (view.getId() == ResUtil.getId(payDetailView.activity, "abc_paydetail_cardnum")) {
            if (hasFocus) {
                payDetailView.cardNumImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_pay_card_sel")));
            } else {
                payDetailView.cardNumImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_pay_card")));
            }
        } else if (view.getId() == ResUtil.getId(payDetailView.activity, "abc_paydetail_cardpwd")) {
            if (hasFocus) {
                payDetailView.cardPwdImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_img_lock_sel")));
            } else {
                payDetailView.cardPwdImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_img_lock")));
            }
        } else if (view.getId() == ResUtil.getId(payDetailView.activity, "abc_paydetail_money")) {
            if (hasFocus) {
                payDetailView.moneyImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_pay_money_bg_sel")));
            } else {
                payDetailView.moneyImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_pay_money_bg")));
            }
        } else if (view.getId() == ResUtil.getId(payDetailView.activity, "abc_paydetail_coupon")) {
            if (hasFocus) {
                payDetailView.couponImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_pay_coupon_bg_sel")));
            } else {
                payDetailView.couponImg.setBackgroundDrawable(payDetailView.activity.getResources().getDrawable(
                        ResUtil.getDrawableId(payDetailView.activity, "abc_pay_coupon_bg")));
            }
        }
    }
}
