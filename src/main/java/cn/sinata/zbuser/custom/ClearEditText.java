/*
 * Shows the clear icon as the right compound drawable only while showClear() holds, and re-checks
 * that on every text change and focus change. A release inside the icon's strip empties the text,
 * which in turn hides the icon again.
 */
package cn.sinata.zbuser.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.sinata.zbuser.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text.
 */
public class ClearEditText extends EditText {
    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(R.mipmap.icon_clear);
        // setCompoundDrawables uses the drawable's own bounds, so without these bounds the icon
        // would draw with zero size.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the icon for the starting text and focus, since no listener has fired yet.
        updateClearButton();
    }

    /**
     * The hook that subclasses override to change when the icon shows.
     */
    protected boolean showClear() {
        return hasFocus() && length() > 0;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], showClear() ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing. The hit strip is the icon's width
        // left of the right padding: with width 600, padding 20 and a 40-wide icon, any x of 560
        // or more clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
