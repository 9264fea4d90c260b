/*
 * Base for the order tabs. A subclass supplies the adapter, the paged request and the tap action;
 * this class owns the list, the page counter and the fetch flow. onCreateView reads the "type"
 * argument set by withType, builds the adapter and wires pull-to-refresh to page 1 and load-more
 * to the next page. Each time the page becomes visible it goes back to page 1 and reloads. getData
 * serves all three triggers, and its result handling decides whether rows are replaced or
 * appended.
 */
package cn.sinata.zbuser.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.BaseLazyFragment;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * One page of the orders tab: the user's orders of the page's type, newest first, pulled down to
 * reload and paged at the end. It reloads whenever it shows again, so a state changed on another
 * screen (paid, rated, cancelled) shows on return.
 */
abstract class OrderListFragment<T> extends BaseLazyFragment {
    /**
     * Shared with the subclass's adapter; only getData clears and fills it.
     */
    protected final List<T> orders = new ArrayList<>();
    /**
     * Set in onCreateView before createAdapter runs, so subclasses can use it when they build
     * their adapter and their request.
     */
    protected int type;
    /**
     * 1-based page of the latest request. It is decremented when a later page fails or comes back
     * empty.
     */
    private int pageIndex = 1;
    private SwipeRefreshRecyclerLayout swipeLayout;
    private BaseRecyclerAdapter<T> adapter;

    /**
     * Generic, so each subclass's newInstance gets its own type back without a cast.
     */
    static <F extends OrderListFragment<?>> F withType(F fragment, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The list's adapter; its row clicks go to onItemClick. */
    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * Builds the request for one page of this tab's orders; the tab's type is read from the field.
     */
    protected abstract Observable<ResultData<List<T>>> getOrders(int userId, int pageIndex);

    /**
     * Receives the order at the tapped row's position in orders.
     */
    protected abstract void onItemClick(T order);

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must come before createAdapter, since subclasses read type there.
        type = getArguments().getInt("type");
        adapter = createAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The call is qualified because the anonymous listener's own onItemClick would
                // otherwise shadow the fragment's method.
                OrderListFragment.this.onItemClick(orders.get(position));
            }
        });
        swipeLayout = (SwipeRefreshRecyclerLayout) view.findViewById(R.id.swipe_layout);
        swipeLayout.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getData();
            }
        });
        return view;
    }

    private void getData() {
        getOrders(SharedPreferencesUtils.getInt("userId"), pageIndex)
                .subscribe(new ResultDataSubscriber<List<T>>(this) {
                    @Override
                    public void onSuccess(String msg, List<T> data) {
                        swipeLayout.setRefreshing(false);
                        if (pageIndex == 1) {
                            orders.clear();
                        }
                        // A page shorter than HttpManager.PAGE_SIZE is taken as the last one, so
                        // the footer says there is no more. A full page invites another load-more.
                        if (data != null && data.size() > 0) {
                            orders.addAll(data);
                            swipeLayout.setLoadMoreText(data.size() < HttpManager.PAGE_SIZE ? "没有更多了" : "上拉加载更多");
                        } else if (pageIndex == 1) {
                            swipeLayout.setLoadMoreText("暂无订单");
                        } else {
                            // Empty later page: steps back so the next load-more requests the same
                            // page number again.
                            pageIndex--;
                            swipeLayout.setLoadMoreText("没有更多了");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        swipeLayout.setRefreshing(false);
                        // Only later pages roll back. A failed page 1 keeps the counter at 1, and
                        // the old rows stay because nothing was cleared.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // The error text goes into the list footer, not into a toast.
                        swipeLayout.setLoadMoreText(msg);
                    }
                });
    }

    @Override
    protected void onFirstVisibleToUser() {
    }

    @Override
    protected void onVisibleToUser() {
        // onFirstVisibleToUser is empty, so every load on showing the page goes through here and
        // always starts again from page 1.
        pageIndex = 1;
        getData();
    }

    @Override
    protected void onInvisibleToUser() {
    }
}
