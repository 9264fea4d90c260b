/*
 * Stand-in for the xldutils library's TitleActivity (not served by any registry): a screen with a
 * title bar (left button, centred title, right text buttons) above the subclass's content.
 */
package com.xilada.xldutils.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xilada.xldutils.R;

import butterknife.ButterKnife;

public abstract class TitleActivity extends BaseActivity {
    private TextView leftButton;
    private TextView titleView;
    private LinearLayout rightButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xld_activity_title);
        leftButton = (TextView) findViewById(R.id.xld_left_button);
        titleView = (TextView) findViewById(R.id.xld_title);
        rightButtons = (LinearLayout) findViewById(R.id.xld_right_buttons);
        if (this instanceof View.OnClickListener) {
            titleView.setOnClickListener((View.OnClickListener) this);
        }
        titleView.setEnabled(false);
        ViewGroup content = (ViewGroup) findViewById(R.id.xld_content);
        LayoutInflater.from(this).inflate(setContentId(), content, true);
        ButterKnife.bind(this);
        initView();
    }

    /** The layout shown below the title bar. */
    protected abstract int setContentId();

    protected void initView() {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLeftButtonTextLeft(String text, int drawableRes, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void hideLeftButton(boolean hide) {
        leftButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void addRightButton(String text, View.OnClickListener listener) {
        TextView button = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.xld_title_right_button, rightButtons, false);
        button.setText(text);
        button.setOnClickListener(listener);
        rightButtons.addView(button);
    }

    public TextView getRightButton(int index) {
        return (TextView) rightButtons.getChildAt(index);
    }
}
