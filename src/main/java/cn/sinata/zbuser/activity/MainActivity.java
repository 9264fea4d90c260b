/*
 * Creates the three tab fragments once and adds them all to one container, each with a matching
 * text tab. Switching shows one fragment and hides the others, so every fragment stays alive and
 * keeps its state while hidden. The screen also finishes when anything is posted to the RxBus
 * topic exit_action, and it drops that registration in onDestroy.
 */
package cn.sinata.zbuser.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.fragment.MineFragment;
import cn.sinata.zbuser.fragment.OrderFragment;
import cn.sinata.zbuser.fragment.TravelFragment;
import cn.sinata.zbuser.utils.RxBus;

import com.xilada.xldutils.activitys.BaseActivity;

import rx.Observable;
import rx.functions.Action1;

/**
 * The launcher: the tabs' fragments above a bottom tab bar. Logging out ("exit_action") closes it;
 * the login screen opens a new one.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i of fragments, titles and the tab views must match, because a tab's tag holds its
     * index.
     */
    private final Fragment[] fragments = {new TravelFragment(), new OrderFragment(), new MineFragment()};
    private final String[] titles = {"出行", "订单", "我的"};
    private LinearLayout ll_tabs;
    private Observable<String> exitAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.fl_content, fragments[i]);
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // The tag carries the index that onClick reads back as an Integer.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives the three tabs equal widths.
            ll_tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // commitNow adds the fragments at once, so selectTab can show and hide them in its own
        // transaction right after.
        transaction.commitNow();
        selectTab(0);

        exitAction = RxBus.get().register("exit_action", String.class);
        exitAction.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        selectTab((Integer) v.getTag());
    }

    private void selectTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The selected tab gets the button colour and the others the text colour; position 1,
            // for example, shows 订单 and hides the other two fragments.
            boolean selected = i == position;
            if (selected) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            ((TextView) ll_tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    selected ? R.color.color_button_default : R.color.color_txt_7));
        }
        transaction.commitNow();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister("exit_action", exitAction);
        super.onDestroy();
    }
}
