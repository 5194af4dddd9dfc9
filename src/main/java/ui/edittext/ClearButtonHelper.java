/*
 * Gives an EditText a clear button. A text watcher shows a clear icon at the end of the field
 * while it holds text. A touch listener empties the field when a touch is released over that end
 * area, which makes the watcher remove the icon again.
 */
package ui.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.Drawables;

import kotlin.jvm.internal.Intrinsics;

public final class ClearButtonHelper {
    public static final void addClearButton(final EditText editText) {
        Intrinsics.checkParameterIsNotNull(editText, "$this$addClearButtonWithAction");
        editText.addTextChangedListener(new TextWatcher() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void afterTextChanged(Editable editable) {
                // A resource id of 0 removes the end drawable, so the icon disappears as soon as
                // the text is empty.
                int drawableRes = editable != null && editable.length() > 0 ? Drawables.ic_clear : 0;
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }
        });

        // This replaces any touch listener already set on the view, because a view keeps only one.
        editText.setOnTouchListener(new View.OnTouchListener() {
            // Clears the text when the touch is released over the end drawable area.
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                Intrinsics.checkExpressionValueIsNotNull(event, "event");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The right compound padding spans the end drawable. For example, with width
                    // 400 and padding 48, a release at x of 352 or more clears the field.
                    // Returning true consumes that release, and every other touch returns false so
                    // normal cursor and focus handling goes on.
                    if (event.getX() >= (editText.getWidth() - editText.getCompoundPaddingRight())) {
                        editText.setText("");
                        return true;
                    }
                }
                return false;

            }

        });
    }
}
