/*
 * Shared setup and helpers for the payas Robolectric tests. Before each test, a fresh PayasServer
 * runs with order TN priced 30, and after each test it is stopped. open() launches PayActivity
 * with the "tn" extra and keeps it in activity, which login() and unionPay rely on. The other
 * helpers find views by id in the latest dialog: local taps are flushed with idle(), while server
 * answers are waited for with await().
 */
package pay.winner.cn.payaslibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import pay.winner.cn.payaslibrary.dialog.OrderDialog;
import pay.winner.cn.payaslibrary.dialog.SmsCodeDialog;
import pay.winner.cn.payaslibrary.utils.view.PawKeyboardView;
import stubs.PayasServer;

/** Starts the pay screen as ABC pay's 224 pane does (an Intent with "tn") against PayasServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayasTestBase {
    static final String TN = "T100";
    static final String PHONE = "13800138000";

    /**
     * Null until open() runs; unionPay reads it.
     */
    PayActivity activity;

    @Before
    public void startServer() throws Exception {
        PayasServer.start();
        PayasServer.addOrder(TN, 30, "宝石礼包", "地下城");
    }

    @After
    public void stopServer() {
        PayasServer.stop();
    }

    PayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("tn", TN);
        // setup() takes the activity through create, start and resume; the first dialog may still
        // come from posted work, hence the await.
        activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        await(() -> dialog() != null);
        return activity;
    }

    /** Opens the screen, logs in by SMS and waits for the loaded order. */
    OrderDialog login() {
        open();
        Dialog login = dialog();
        type(login, R.id.payInputOneET, PHONE);
        enterSmsCode(login);
        // The order counts as loaded only once its list has rows, not as soon as an OrderDialog is
        // the latest dialog.
        await(() -> dialog() instanceof OrderDialog && rows(dialog(), R.id.payOrderDetailRV).getAdapter().getItemCount() > 0);
        return (OrderDialog) dialog();
    }

    /** Asks for the SMS code, types the one the server sent and confirms. */
    static void enterSmsCode(Dialog sms) {
        click(sms, R.id.payBtnInputCode);
        // codeFor stays null until the server has issued a code for the phone.
        await(() -> PayasServer.codeFor(PHONE) != null);
        type(sms, R.id.payInputTwoET, PayasServer.codeFor(PHONE));
        click(sms, R.id.payBtnInputOK);
    }

    /** Pays the order; without a payment password it is confirmed by an SMS code to the reserved phone. */
    static void payBySms(Dialog order) {
        click(order, R.id.payOrderDetailOK);
        assertTrue(dialog() instanceof SmsCodeDialog);
        enterSmsCode(dialog());
    }

    /** Waits for the UnionPay screen to be started and plays its answer back (cancel unless set). */
    void unionPay(String answer) {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Takes the started intent off the queue, so a later peek sees only newer starts.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (answer != null) {
            // This must be set before the pay screen is created, because its onCreate reads the
            // answer and clears it.
            com.unionpay.uppay.PayActivity.answerNext(answer);
        }
        ShadowActivity unionPay = shadowOf(Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, started).create().get());
        // The UnionPay screen set its result and finished inside onCreate; receiveResult hands
        // that result to the pay activity.
        shadowOf(activity).receiveResult(started, unionPay.getResultCode(), unionPay.getResultIntent());
        idle();
    }

    void pin(Dialog passwordDialog, String digits) {
        PawKeyboardView keyboard = passwordDialog.findViewById(R.id.pay_pkv);
        for (char digit : digits.toCharArray()) {
            // Each digit goes in as its character code ('1' is 49), with no key codes array.
            keyboard.onKey(digit, null);
        }
        idle();
    }

    static void openRow(Dialog order, int position) {
        row(order, R.id.payOrderDetailRV, position).performClick();
        idle();
    }

    static Dialog dialog() {
        // This is the last dialog shown, which may already be dismissed; that is why the tests
        // check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static RecyclerView rows(Dialog dialog, int id) {
        RecyclerView list = dialog.findViewById(id);
        // A RecyclerView creates row holders only during layout, so it is measured at 1080 px wide
        // and up to 1920 px tall and laid out first. Rows below 1920 px get no holder, and row()
        // then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static View row(Dialog dialog, int listId, int position) {
        return rows(dialog, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The value shown in row {@code position} of the order dialog. */
    static String orderRow(Dialog order, int position) {
        return ((TextView) row(order, R.id.payOrderDetailRV, position).findViewById(R.id.payDOItemContent)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on worker threads). */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        // Polls every 10 ms for up to 15 s, running the main looper each time so answers posted
        // from worker threads get handled.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that turns true right at the
        // deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
