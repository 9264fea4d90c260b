/*
 * Stand-in for the xldutils library's XTwoTextView (not served by any registry): two centred
 * texts, one above the other. XML attributes: app:topText, app:bottomText.
 */
package com.xilada.xldutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xilada.xldutils.R;

public class XTwoTextView extends LinearLayout {
    private final TextView topText;
    private final TextView bottomText;

    public XTwoTextView(Context context) {
        this(context, null);
    }

    public XTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.xld_view_x_two_text, this);
        topText = (TextView) findViewById(R.id.xld_top_text);
        bottomText = (TextView) findViewById(R.id.xld_bottom_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTwoTextView);
        topText.setText(a.getString(R.styleable.XTwoTextView_topText));
        bottomText.setText(a.getString(R.styleable.XTwoTextView_bottomText));
        a.recycle();
    }

    public void setTopText(String text) {
        topText.setText(text);
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }
}
