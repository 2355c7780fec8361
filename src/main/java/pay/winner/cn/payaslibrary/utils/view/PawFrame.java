/*
 * Inflates the six-box layout into itself, keeps the six dot views in box order, and shows the
 * first N of them on request.
 */
package pay.winner.cn.payaslibrary.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import pay.winner.cn.payaslibrary.R;

/** The six boxes of the payment password; a dot shows in each box that holds a digit. */
public class PawFrame extends LinearLayout {
    private final View[] dots = new View[6];

    public PawFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.paw_frame_layout, this, true);
        // The order of these ids sets which dot counts as first.
        int[] ids = {R.id.img_pass1, R.id.img_pass2, R.id.img_pass3, R.id.img_pass4, R.id.img_pass5, R.id.img_pass6};
        for (int i = 0; i < ids.length; i++) {
            dots[i] = findViewById(ids[i]);
        }
        // Starts with every box empty.
        setPasswordShow(0);
    }

    public void setPasswordShow(int filled) {
        for (int i = 0; i < dots.length; i++) {
            // INVISIBLE keeps each box's space. setPasswordShow(3) shows dots 1 to 3, 0 or less
            // shows none, and 6 or more shows all.
            dots[i].setVisibility(i < filled ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
