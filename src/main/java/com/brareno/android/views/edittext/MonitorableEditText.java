/*
 * An EditText whose input connection is wrapped so that a single-character backward delete from
 * the input method reaches the editor as a DEL key press instead of a text deletion. The wrapper's
 * sendKeyEvent passes every key event on to the connection made by the base EditText, and
 * deleteSurroundingText routes one-character backspaces through that same sendKeyEvent.
 */
package com.brareno.android.views.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class MonitorableEditText extends EditText {

    public MonitorableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MonitorableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorableEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The base class builds the real connection and this wrapper sits in front of it. Passing
        // true as the mutable flag allows the wrapper's target to be replaced later.
        return new MonitorableInputConnection(super.onCreateInputConnection(outAttrs),
                true);
    }


    private class MonitorableInputConnection extends InputConnectionWrapper {
        public MonitorableInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean handled = true;
            // A request for exactly one character before the cursor and none after is turned into
            // a DEL key down followed by a DEL key up. Because of the && the key up is only sent
            // when the key down returned true. Any other pair, for example (2, 0) or (0, 1), goes
            // straight to the wrapped connection.
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                handled = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                handled = super.deleteSurroundingText(beforeLength, afterLength);
            }

            return handled;
        }

    }
}
