/*
 * Attached to an EditText as its TextWatcher. Only afterTextChanged acts: it rewrites the text
 * when the grouping is off and otherwise reports the length.
 */
package pay.winner.cn.payaslibrary.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Groups the card number typed into the field by four digits and reports its length. */
public class CountTextWatcher implements TextWatcher {
    private final EditText editText;
    private final TextChangeListener listener;

    public interface TextChangeListener {
        void onTextLengthChanged(int length);
    }

    public CountTextWatcher(EditText editText, TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All spaces are dropped first, so a space typed or deleted in the middle is regrouped
        // from scratch.
        String digits = s.toString().replace(" ", "");
        // A space follows every four characters that have more after them, so there is never a
        // trailing space: "12345678" gives "1234 5678", and "123456789" gives "1234 5678 9".
        String grouped = digits.replaceAll("(.{4})(?=.)", "$1 ");
        if (!grouped.equals(s.toString())) {
            // Setting the text calls this watcher again, which then finds it grouped.
            editText.setText(grouped);
            // The cursor goes to the end, even when the edit was in the middle.
            editText.setSelection(grouped.length());
            return;
        }
        // Reported once per settled edit and counting the spaces: "1234 5678" gives 9.
        listener.onTextLengthChanged(s.length());
    }
}
