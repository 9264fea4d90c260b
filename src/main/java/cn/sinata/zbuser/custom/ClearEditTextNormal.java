package cn.sinata.zbuser.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ClearEditText whose clear button shows whenever it has text, focused or not.
 */
public class ClearEditTextNormal extends ClearEditText {
    public ClearEditTextNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Focus is not required, so unfocused fields with text also show the button.
     */
    @Override
    protected boolean showClear() {
        return length() > 0;
    }
}
