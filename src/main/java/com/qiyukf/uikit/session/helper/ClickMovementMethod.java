/*
 * Turns taps on clickable spans in a TextView into span clicks by mapping the touch point to a
 * text offset. onTouch consumes the down and the up of a touch that lands on a span and fires
 * onClick on the up. Any other touch, or any other action, returns false, so the view handles it.
 */
package com.qiyukf.uikit.session.helper;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * A touch listener for message text views: a tap on a ClickableSpan clicks it. Touches elsewhere
 * are left to the view, so the message row keeps its own clicks.
 */
public class ClickMovementMethod implements View.OnTouchListener {

    /** The message whose text the view shows. */
    private IMMessage message;

    public static ClickMovementMethod newInstance() {
        return new ClickMovementMethod();
    }

    public void setClickMessage(IMMessage message) {
        this.message = message;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return false;
        }
        // The cast requires that the listener be attached only to a TextView.
        ClickableSpan span = spanAt((TextView) view, event);
        if (span == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(view);
        }
        return true;
    }

    private static ClickableSpan spanAt(TextView textView, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null || !(textView.getText() instanceof Spanned)) {
            return null;
        }
        // Subtracting total padding and adding scroll converts view coordinates to layout
        // coordinates; a tap at x 50 with 10 of padding and no scroll becomes layout x 40.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal snaps to the nearest character, so a tap in the empty space
        // beside a short line is rejected here instead of landing on that line's last span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
