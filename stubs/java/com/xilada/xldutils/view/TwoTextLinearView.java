/*
 * Stand-in for the xldutils library's TwoTextLinearView (not served by any registry): a clickable
 * row with a label on the left, a text on the right and an optional arrow. XML attributes:
 * app:leftText, app:rightText, app:showArrow (default true).
 */
package com.xilada.xldutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xilada.xldutils.R;

public class TwoTextLinearView extends LinearLayout {
    private final TextView rightText;

    public TwoTextLinearView(Context context) {
        this(context, null);
    }

    public TwoTextLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setBackgroundColor(Color.WHITE);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        inflate(context, R.layout.xld_view_two_text_linear, this);
        rightText = (TextView) findViewById(R.id.xld_right_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoTextLinearView);
        ((TextView) findViewById(R.id.xld_left_text)).setText(a.getString(R.styleable.TwoTextLinearView_leftText));
        rightText.setText(a.getString(R.styleable.TwoTextLinearView_rightText));
        boolean showArrow = a.getBoolean(R.styleable.TwoTextLinearView_showArrow, true);
        findViewById(R.id.xld_arrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);
        a.recycle();
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
