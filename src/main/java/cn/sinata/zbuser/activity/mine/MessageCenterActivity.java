/*
 * Shows two tabs of messages, each a MessageFragment distinguished by the index passed to
 * newInstance. The fragments and the titles go to a TabFragmentAdapter on the view pager, and the
 * bound TabLayout is linked to that pager to act as its tab strip.
 */
package cn.sinata.zbuser.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.TabFragmentAdapter;
import cn.sinata.zbuser.fragment.MessageFragment;

import com.xilada.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends TitleActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> fragments;
    private View view;
    /**
     * Tab labels handed to the adapter with the fragment list, in the same order as the fragments
     * added in initView.
     */
    String[] titles = {"平台公告", "系统消息"};

    @Override
    protected int setContentId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("消息中心");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragments = new ArrayList<Fragment>();
        fragments.add(MessageFragment.newInstance(0));
        fragments.add(MessageFragment.newInstance(1));
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles,
                getSupportFragmentManager()));
        // Links tabs and pages, so selecting a tab switches the page and swiping updates the
        // selected tab.
        tablayout.setupWithViewPager(viewPager);

    }
}
