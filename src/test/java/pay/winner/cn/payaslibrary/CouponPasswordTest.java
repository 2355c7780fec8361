/*
 * Robolectric tests of the order dialog's coupon row (position 3) and payment-password row
 * (position 4), run against PayasServer. Each test logs in, opens a row, taps list items or types
 * PINs on the dialog's keyboard, then checks toasts, row values and the requests the server
 * recorded. Steps that wait on a server answer use await; purely local taps are flushed with idle.
 */
package pay.winner.cn.payaslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pay.winner.cn.payaslibrary.utils.CommonUtils;
import stubs.PayasServer;

public class CouponPasswordTest extends PayasTestBase {

    @Test
    public void couponsArePickedUpToTheAmountAndTypeOneStays() throws Exception {
        // The 10 coupon is of type 1; the two others are of type 0.
        PayasServer.addCoupon(PHONE, "新人券", 10, 1);
        PayasServer.addCoupon(PHONE, "满减券", 25, 0);
        PayasServer.addCoupon(PHONE, "红包", 5, 0);
        Dialog order = login();
        // Only the type-1 coupon is applied when the order loads: 30 − 10 = 20.
        assertEquals("￥ 20.00", text(order, R.id.PayDODtitle));
        assertEquals("-￥ 10.00", orderRow(order, 3));
        openRow(order, 3);
        Dialog coupons = dialog();
        row(coupons, R.id.payCouponRV, 0).performClick();
        assertEquals("该优惠券不能取消", ShadowToast.getTextOfLatestToast());
        // Taking the 25 brings the selection to 10 + 25 = 35, which already covers the 30 order,
        // so the 5 picked next is refused with the alert read below.
        row(coupons, R.id.payCouponRV, 1).performClick();
        row(coupons, R.id.payCouponRV, 2).performClick();
        idle();
        assertEquals("所选优惠券已达到订单金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(coupons, R.id.payCouponOK);
        // 30 − 35 would be −5, but the title stops at 0.00 while the discount row keeps the full
        // 35.
        assertEquals("￥ 0.00", text(order, R.id.PayDODtitle));
        assertEquals("-￥ 35.00", orderRow(order, 3));
    }

    @Test
    public void passwordIsSetChangedAndClosedWithItsHints() throws Exception {
        Dialog order = login();
        assertEquals("未设置", orderRow(order, 4));
        openRow(order, 4);
        Dialog set = dialog();
        // The entry 111111 does not count as a first entry: the hint shows, and the next two
        // entries are compared with each other.
        pin(set, "111111");
        assertEquals(View.VISIBLE, set.findViewById(R.id.payHint).getVisibility());
        pin(set, "135790");
        pin(set, "135791");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        pin(set, "135790");
        pin(set, "135790");
        await(() -> "已设置".equals(orderRow(order, 4)));
        // The server receives the phone and PIN joined by a semicolon, passed through
        // CommonUtils.encrypt.
        assertEquals(CommonUtils.encrypt(PHONE + ";135790"), PayasServer.requests("setPassword").get(0).getString("hash"));

        openRow(order, 4);
        // Item 0 of the choice list changes the PIN; item 1, used further down, closes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Dialog change = dialog();
        pin(change, "999999");
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pin(change, "135790");
        await(() -> "请设置新的支付密码".equals(text(change, R.id.pay_title)));
        // Changed meanwhile on another phone: the update is refused, and the new PIN can be entered again.
        PayasServer.setPin(PHONE, "112233");
        // The refusal's toast text is not checked, so this count lets the test wait for any new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        pin(change, "246813");
        pin(change, "246813");
        await(() -> ShadowToast.shownToastCount() > toasts);
        PayasServer.setPin(PHONE, "135790");
        pin(change, "246813");
        pin(change, "246813");
        await(() -> !change.isShowing());
        assertEquals(CommonUtils.encrypt(PHONE + ";246813"), PayasServer.requests("update").get(0).getString("hash"));

        openRow(order, 4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        pin(dialog(), "246813");
        await(() -> "未设置".equals(orderRow(order, 4)));
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenPays() throws Exception {
        PayasServer.addCard(PHONE, "6222000011112222");
        Dialog order = login();
        openRow(order, 4);
        pin(dialog(), "135790");
        pin(dialog(), "135790");
        await(() -> "已设置".equals(orderRow(order, 4)));

        click(order, R.id.payOrderDetailOK);
        Dialog pay = dialog();
        click(pay, R.id.payForgetPaw);
        Dialog sms = dialog();
        assertEquals(PHONE, text(sms, R.id.payInputOneET));
        enterSmsCode(sms);
        Dialog reset = dialog();
        pin(reset, "246813");
        pin(reset, "246813");
        // After the reset, both the PIN dialog and the SMS dialog close, and the pay dialog stays
        // open for the new PIN.
        await(() -> !reset.isShowing() && !sms.isShowing());
        assertTrue(pay.isShowing());

        pin(pay, "246813");
        // A started activity for result means the new PIN was accepted and the payment went on to
        // UnionPay.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }
}
