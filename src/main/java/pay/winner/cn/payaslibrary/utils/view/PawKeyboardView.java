/*
 * Turns the keyboard resource's key presses into two callbacks for whoever registered.
 * initKeyboard loads the layout and makes the view its own action listener, and onKey then
 * forwards the delete key and the ten digit codes to the KeyboardListener. Every other callback
 * does nothing.
 */
package pay.winner.cn.payaslibrary.utils.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import pay.winner.cn.payaslibrary.R;

/** The digit pad of the payment password (xml/keyboard_paw): digits and a delete key. */
public class PawKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    /**
     * Null until setIOnKeyboardListener is called; onKey drops every key while it is null.
     */
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onInput(String digit);

        void onDelete();
    }

    public PawKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any key does something: without it the view has no keyboard and no action
     * listener, so onKey is never reached.
     */
    public void initKeyboard() {
        setKeyboard(new Keyboard(getContext(), R.xml.keyboard_paw));
        setOnKeyboardActionListener(this);
    }

    public void setIOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (listener == null) {
            return;
        }
        // Codes are compared as characters, so the key with code '7' (55) sends "7"; a code that
        // is neither delete nor within '0'..'9' is ignored.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            listener.onDelete();
        } else if (primaryCode >= '0' && primaryCode <= '9') {
            listener.onInput(String.valueOf((char) primaryCode));
        }
    }

    /**
     * The remaining callbacks are required by the listener interface and are left empty.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
