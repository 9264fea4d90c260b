/*
 * Shows the order list page: a title bar and six tabs, each backed by an order list fragment.
 * onCreateView binds the fields and sets the title using the base class's root view. The pages are
 * built only in onFirstVisibleToUser, where they go to a pager adapter along with the tab titles.
 * The TabLayout is then tied to the pager, so viewPager has no adapter until that call.
 */
package cn.sinata.zbuser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.TabFragmentAdapter;
import cn.sinata.zbuser.fragment.order.CarpoolingOrderFragment;
import cn.sinata.zbuser.fragment.order.CharterOrderFragment;
import cn.sinata.zbuser.fragment.order.OrdinaryOrderListFragment;

import com.xilada.xldutils.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseLazyFragment implements View.OnClickListener {
    @BindView(R.id.back_btn)
    ImageButton back_btn;
    @BindView(R.id.right_btn)
    ImageButton right_btn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> fragments;
    /**
     * Tab labels, index for index with the pages added in onFirstVisibleToUser (six of each), so
     * changing the order of one means changing the other.
     */
    String[] titles = new String[]{"专车", "快车", "出租车","代驾", "拼车", "包车"};

    /**
     * Root view used by setDefaultTitle; it is set before initView runs.
     */
    private View view;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound before initView, though tablayout and viewPager are only used later, in
        // onFirstVisibleToUser.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        //头部
        setDefaultTitle("订单", null, null);
    }

    /**
     * toolbar 设置标题及左右按钮
     *
     * @param titleValue 标题 文本
     * @param leftlayout 左按钮图片资源
     * @param rightLayout 右按钮图片资源
     */
    protected void setDefaultTitle(String titleValue, Integer leftlayout, Integer rightLayout) {
        // Null arguments, as initView passes, leave both buttons as the layout declares them; only
        // the title is set and shown.
        if (null != leftlayout) {
            ImageButton button = (ImageButton) view.findViewById(R.id.back_btn);
            button.setImageResource(leftlayout);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        if (null != rightLayout) {
            ImageButton button = (ImageButton) view.findViewById(R.id.right_btn);
            button.setImageResource(rightLayout);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleValue);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * The numbers passed to newInstance are not in label order: the first tab uses 2, the second
     * 0, the third 1. Each number is the order type of its tab, not its list index.
     */
    @Override
    protected void onFirstVisibleToUser() {
        fragments = new ArrayList<>();
        fragments.add(OrdinaryOrderListFragment.newInstance(2));
        fragments.add(OrdinaryOrderListFragment.newInstance(0));
        fragments.add(OrdinaryOrderListFragment.newInstance(1));
        fragments.add(OrdinaryOrderListFragment.newInstance(3));
        // The last two pages use their own fragment classes instead of the ordinary list fragment.
        fragments.add(CarpoolingOrderFragment.newInstance(4));
        fragments.add(CharterOrderFragment.newInstance(5));
        // The child manager owns the pages, so they follow this fragment's view when it is
        // destroyed and made again.
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getChildFragmentManager()));
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps the
        // selected tab and the visible page in step.
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onClick(View v) {
        // Receives clicks only from title bar buttons that setDefaultTitle was given a resource
        // for. With only a default branch, those clicks do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
