/*
 * Tests card binding, verification and selection in the payment dialogs through PayasTestBase's
 * helpers, against the stub PayasServer. login opens the order dialog, whose row 2 shows the
 * selected card or the add-card prompt. Opening that row shows CardTokenDialog when no card is
 * bound and CardListDialog otherwise. A card is bound either through the unionPay answer or
 * through a web page whose MyShare bridge reports completion with Finish(1).
 */
package pay.winner.cn.payaslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pay.winner.cn.payaslibrary.dialog.CardListDialog;
import pay.winner.cn.payaslibrary.dialog.CardTokenDialog;
import stubs.PayasServer;

public class CardTest extends PayasTestBase {

    private static String cardName(Dialog list, int position) {
        // Reads the name text from one row of the card list's RecyclerView.
        return ((android.widget.TextView) row(list, R.id.payCardRV, position).findViewById(R.id.payDCardName)).getText().toString();
    }

    @Test
    public void bindsAUnionPayCardThroughUnionPay() throws Exception {
        Dialog order = login();
        assertEquals("添加银行卡", orderRow(order, 2));
        openRow(order, 2);
        Dialog bind = dialog();
        assertTrue(bind instanceof CardTokenDialog);
        type(bind, R.id.payDCTokenInputET, "1234");
        click(bind, R.id.payDCTokenNextStep);
        // A four-digit number is rejected with a toast, and the dialog stays open.
        assertEquals("银行卡号有误", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.payDCTokenInputET, "6222000011112222");
        // The field groups the digits in fours as they are typed.
        assertEquals("6222 0000 1111 2222", text(bind, R.id.payDCTokenInputET));
        click(bind, R.id.payDCTokenNextStep);
        // A success answer is reported to the server's bindCB with resCode 1. The dialog then
        // closes, and the order row shows the last four digits.
        unionPay("success");
        await(() -> "银行卡 尾号2222".equals(orderRow(order, 2)));
        assertEquals(1, PayasServer.requests("bindCB").get(0).getInt("resCode"));
        assertFalse(bind.isShowing());

        openRow(order, 2);
        // With a card bound, the row opens the list, whose first entry is that card.
        assertEquals("银行卡 尾号2222", cardName(dialog(), 0));
    }

    @Test
    public void bindsAnotherCardByItsPageAndVerifiesItBeforePaying() throws Exception {
        Dialog order = login();
        openRow(order, 2);
        Dialog bind = dialog();
        // This number goes through the bind page instead, and the page's HTML names the card
        // ending 1234 as bound.
        type(bind, R.id.payDCTokenInputET, "4000123412341234");
        click(bind, R.id.payDCTokenNextStep);
        WebView page = bind.findViewById(R.id.payDCTokenWebLayout);
        await(() -> page.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("尾号1234 已绑定"));
        // What the page's button calls.
        ((CardTokenDialog.JsBridge) shadowOf(page).getJavascriptInterface("MyShare")).Finish(1);
        await(() -> "银行卡 尾号1234".equals(orderRow(order, 2)));

        // A card bound by its page is verified by its number before it pays.
        payBySms(order);
        // Paying with the page-bound card opens a second CardTokenDialog. It is compared against
        // bind so that the old dialog does not match.
        await(() -> dialog() instanceof CardTokenDialog && dialog() != bind);
        Dialog verify = dialog();
        type(verify, R.id.payDCTokenInputET, "4000123412341234");
        click(verify, R.id.payDCTokenNextStep);
        WebView verified = verify.findViewById(R.id.payDCTokenWebLayout);
        await(() -> verified.getVisibility() == View.VISIBLE);
        ((CardTokenDialog.JsBridge) shadowOf(verified).getJavascriptInterface("MyShare")).Finish(1);
        idle();
        payBySms(order);
        // Once verification finishes, the next SMS payment starts an activity for result.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void cardListSelectsUnbindsAndAddsCards() throws Exception {
        PayasServer.addCard(PHONE, "6222000011112222");
        PayasServer.addCard(PHONE, "6222000033334444");
        Dialog order = login();
        assertEquals("银行卡 尾号2222", orderRow(order, 2));
        openRow(order, 2);
        Dialog list = dialog();
        assertTrue(list instanceof CardListDialog);
        // Two cards plus the add-card row.
        assertEquals(3, rows(list, R.id.payCardRV).getAdapter().getItemCount());
        assertEquals("添加银行卡", cardName(list, 2));
        // Tapping the second card makes it the order's card.
        row(list, R.id.payCardRV, 1).performClick();
        await(() -> "银行卡 尾号4444".equals(orderRow(order, 2)));

        // Held as a finger holds it (down, the long-press timeout, up); the server answers after the release.
        openRow(order, 2);
        View held = row(dialog(), R.id.payCardRV, 1);
        synchronized (PayasServer.class) {
            held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
            held.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
            idle();
        }
        // The long press unbinds the selected 4444 card. The order row falls back to 2222, and
        // exactly one remove request is sent.
        await(() -> "银行卡 尾号2222".equals(orderRow(order, 2)));
        assertEquals(1, PayasServer.requests("remove").size());

        openRow(order, 2);
        // After the removal, row 1 is the add-card row, so tapping it opens CardTokenDialog.
        row(dialog(), R.id.payCardRV, 1).performClick();
        idle();
        assertTrue(dialog() instanceof CardTokenDialog);
    }
}
