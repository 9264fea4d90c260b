/*
 * Shows the charging rules as three tabs, each a fragment that loads a web page for the area code
 * stored in preferences. The pages and their titles go together into one adapter on the pager, and
 * the tab strip is then built from that pager.
 */
package cn.sinata.zbuser.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.TabFragmentAdapter;
import cn.sinata.zbuser.fragment.AccountingRulesFragment;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * ClassName：AccountingRulesActivity
 * Description：计费规则
 */
public class AccountingRulesActivity extends TitleActivity {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> fragments;
    /**
     * These titles follow the same order as the three pages added in initView, so each title sits
     * at the index of its page.
     */
    String[] titles = {"快车", "专车", "代驾"};

    @Override
    protected int setContentId() {
        return R.layout.activity_accounting_rules;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("收费标准");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The stored area code is added to each page URL as the areaCode query value, so every tab
        // shows the rules for that area.
        String adCode = SharedPreferencesUtils.getString("adCode");
        fragments = new ArrayList<>();
        fragments.add(AccountingRulesFragment.newInstance("https://www.rides.example/qianyun_v2/resources/91share/kuaiche.html?areaCode=" + adCode));
        fragments.add(AccountingRulesFragment.newInstance("https://www.rides.example/qianyun_v2/resources/91share/zhuanche.html?areaCode=" + adCode));
        fragments.add(AccountingRulesFragment.newInstance("https://www.rides.example/qianyun_v2/resources/91share/jifeiguize.html?areaCode=" + adCode));
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getSupportFragmentManager()));
        // Tabs are created from the adapter's pages, so this call follows setAdapter.
        tablayout.setupWithViewPager(viewPager);
    }
}
