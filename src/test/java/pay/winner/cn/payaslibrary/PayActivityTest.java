/*
 * Robolectric tests of PayActivity from launch to result. They cover the time sync and SMS login
 * on opening, refused login input, an unreachable server, a cancelled and a paid UnionPay payment,
 * forced logout and closing the order. Each test opens the activity through PayasTestBase against
 * PayasServer. A finished flow hands back result code 123, with the extra "result" set to 1 when
 * paid and 0 when closed.
 */
package pay.winner.cn.payaslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pay.winner.cn.payaslibrary.dialog.OrderDetailDialog;
import pay.winner.cn.payaslibrary.dialog.OrderDialog;
import pay.winner.cn.payaslibrary.dialog.SmsCodeDialog;
import pay.winner.cn.payaslibrary.utils.PrefHelper;
import stubs.PayasServer;

public class PayActivityTest extends PayasTestBase {

    @Test
    public void opensWithTimeSyncThenSmsLoginShowsTheOrder() {
        open();
        // Opening alone sends one checkTime request and stores "time" in the "payas" preferences,
        // before anyone logs in.
        assertEquals(1, PayasServer.requests("checkTime").size());
        assertTrue(activity.getSharedPreferences("payas", 0).contains("time"));
        assertTrue(dialog() instanceof SmsCodeDialog);

        Dialog order = login();
        // 30 is the price given to addOrder in the base class; rows 0 and 1 show its two labels.
        assertEquals("￥ 30.00", text(order, R.id.PayDODtitle));
        assertEquals("宝石礼包", orderRow(order, 0));
        assertEquals("地下城", orderRow(order, 1));
        assertEquals(PHONE, PrefHelper.getString(activity, "name"));
        assertFalse(PrefHelper.getString(activity, "token").isEmpty());
    }

    @Test
    public void loginRefusesAnEmptyPhoneAndAWrongCode() {
        open();
        Dialog login = dialog();
        click(login, R.id.payBtnInputCode);
        assertEquals("手机号不能为空", ((EditText) login.findViewById(R.id.payInputOneET)).getError().toString());
        // The empty phone is caught on the field itself, so no smsCode request reaches the server.
        assertTrue(PayasServer.requests("smsCode").isEmpty());

        type(login, R.id.payInputOneET, PHONE);
        click(login, R.id.payBtnInputCode);
        await(() -> PayasServer.codeFor(PHONE) != null);
        // Types whichever of 000000 and 111111 differs from the code the server sent, so the typed
        // code is always wrong.
        type(login, R.id.payInputTwoET, "000000".equals(PayasServer.codeFor(PHONE)) ? "111111" : "000000");
        click(login, R.id.payBtnInputOK);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog() instanceof SmsCodeDialog && login.isShowing());
        assertTrue(PrefHelper.getString(activity, "token").isEmpty());
    }

    @Test
    public void unreachableServerStillOpensLoginAndTellsTheNetworkError() {
        // The server is stopped before opening: the login dialog still shows, and the failure
        // surfaces only as a toast once a code is asked for.
        PayasServer.stop();
        open();
        Dialog login = dialog();
        assertTrue(login instanceof SmsCodeDialog);
        type(login, R.id.payInputOneET, PHONE);
        click(login, R.id.payBtnInputCode);
        await(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelledUnionPayIsReportedAndTheOrderStaysUnpaid() throws Exception {
        PayasServer.addCard(PHONE, "6222000011112222");
        Dialog order = login();
        payBySms(order);
        unionPay(null);
        await(() -> PayasServer.requests("payCB").size() == 1);
        // The cancel is reported to the server as payCB with resCode 3.
        assertEquals(3, PayasServer.requests("payCB").get(0).getInt("resCode"));
        idle();
        assertTrue(order.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidOrderShowsTheResultSheetWhoseConfirmReturnsOne() throws Exception {
        PayasServer.addCard(PHONE, "6222000011112222");
        Dialog order = login();
        payBySms(order);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The server records the order as paid before the success answer is played back.
        PayasServer.markPaid(TN);
        unionPay("success");
        await(() -> dialog() instanceof OrderDetailDialog);
        Dialog sheet = dialog();
        assertFalse(order.isShowing());
        assertEquals("支付成功", text(sheet, R.id.PayDODtitle));
        click(sheet, R.id.payOrderDetailOK);
        assertEquals(123, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedLogoutClearsTheLoginAndAsksForItAgain() {
        login();
        // The server drops the session, so the token kept from the first login is refused on the
        // next open and cleared.
        PayasServer.forceLogout(PHONE);
        open();
        await(() -> dialog() instanceof SmsCodeDialog);
        assertTrue(PrefHelper.getString(activity, "token").isEmpty());
    }

    @Test
    public void cancelReturnsResultZero() {
        Dialog order = login();
        click(order, R.id.payOrderDetailClose);
        assertEquals(123, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
        assertTrue(activity.isFinishing());
    }
}
