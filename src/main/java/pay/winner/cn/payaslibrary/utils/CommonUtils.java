/*
 * Static helpers for screen size, card number, PIN and phone checks, SHA-256 hashing and server
 * text. None of them keeps state, and parseCardNumber shows its own toast on failure.
 */
package pay.winner.cn.payaslibrary.utils;

import android.content.Context;

import com.sylaza.common.CommHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import pay.winner.cn.payaslibrary.R;

public class CommonUtils {

    public static boolean isEmpty(String text) {
        return CommHelper.isEmpty(text);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The card number without its grouping spaces, or "" (after a toast) when it is empty or not
     * 15 to 19 digits.
     */
    public static String parseCardNumber(Context context, String text) {
        // The grouping spaces are removed first: "1234 5678 9012 3456" becomes 16 digits and
        // passes.
        String number = text == null ? "" : text.replace(" ", "");
        if (number.length() == 0) {
            ToastUtils.show(context, context.getString(R.string.card_number_empty));
            return "";
        }
        // matches needs the whole string to fit, so letters or a 14-digit number return "".
        // Callers must treat "" as failure.
        if (!number.matches("\\d{15,19}")) {
            ToastUtils.show(context, context.getString(R.string.card_number_error));
            return "";
        }
        return number;
    }

    /** SHA-256 of the text, as lower-case hex: how PINs (salt;pin) and the phone travel. */
    public static String encrypt(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // The text is hashed as UTF-8, and each byte becomes two hex digits (a byte of -1
            // gives "ff"), so the result is always 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java platforms are required to provide SHA-256, so this unchecked wrap is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** A PIN of six digits that are neither all the same nor a run up or down (123456, 987654). */
    public static boolean isValidPassword(String pin) {
        if (pin == null || !pin.matches("\\d{6}")) {
            return false;
        }
        boolean same = true, up = true, down = true;
        // Each step is the difference between neighbouring digits. "123456" has all steps 1 and
        // fails; "112233" has steps 0,1,0,1,0 and passes.
        for (int i = 1; i < pin.length(); i++) {
            int step = pin.charAt(i) - pin.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return !(same || up || down);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string: "10000000000" passes, while the same number with a
        // leading "+" or a twelfth digit fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The number without spaces and dashes (a number isPhoneNumber accepts stays as it is). */
    public static String formatPhone(String phone) {
        // phone must not be null, since replaceAll is called on it; "100 0000-0000" becomes
        // "10000000000".
        return phone.replaceAll("[\\s-]", "");
    }

    /** A server tip for a toast: its escaped line breaks become real ones. */
    public static String formatText(String text) {
        // Each backslash followed by the letter n becomes a line break, and surrounding whitespace
        // is then trimmed.
        return text.replace("\\n", "\n").trim();
    }
}
