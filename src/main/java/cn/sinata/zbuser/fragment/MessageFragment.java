/*
 * Lists one kind of message, chosen by the "type" argument, in a swipe-refresh list that loads
 * page by page from HttpManager.getMessaList. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it, and getMessages keys its result handling on that shared counter: page 1 replaces
 * the rows, later pages append. The first fetch waits until the fragment is first visible. A
 * tapped row opens NoticeDetailActivity, and an OK result from it reloads from page 1.
 */
package cn.sinata.zbuser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.mine.NoticeDetailActivity;
import cn.sinata.zbuser.adapter.NoticeAdapter;
import cn.sinata.zbuser.entity.Message;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.BaseLazyFragment;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One message list (type 0 platform notices, 1 system messages), paged; a row opens the notice,
 * and coming back from it reloads the list so the read mark goes.
 */
public class MessageFragment extends BaseLazyFragment {
    /**
     * Matched in onActivityResult; any other request code, or a result that is not OK, leaves the
     * list as it is.
     */
    private static final int REQUEST_NOTICE = 1;

    private SwipeRefreshRecyclerLayout swipeLayout;
    /**
     * The adapter holds this same instance, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final List<Message> messages = new ArrayList<>();
    private NoticeAdapter adapter;
    private int type;
    /**
     * 1-based page of the latest request. It is rolled back after a later page fails or comes back
     * empty, so the next load-more asks for that page again.
     */
    private int pageIndex = 1;

    public static MessageFragment newInstance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_message;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("type");
        swipeLayout = (SwipeRefreshRecyclerLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NoticeAdapter(messages);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                // The id picks the notice. The position is sent too, but onActivityResult here
                // ignores the returned data and reloads the whole list.
                intent.putExtra("id", messages.get(position).getId());
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_NOTICE);
            }
        });
        swipeLayout.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getMessages();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getMessages();
            }
        });
    }

    @Override
    protected void onFirstVisibleToUser() {
        // onVisibleToUser does nothing in this class, so showing the page again does not refetch.
        // Only this first showing, a refresh, load-more or an OK return from a notice triggers a
        // request.
        getMessages();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTICE && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            getMessages();
        }
    }

    private void getMessages() {
        // The user id is read from preferences on each call, so the request uses whichever user is
        // saved at that moment.
        HttpManager.getMessaList(SharedPreferencesUtils.getInt("userId"), type, pageIndex)
                .subscribe(new ResultDataSubscriber<List<Message>>(this) {
                    @Override
                    public void onSuccess(String msg, List<Message> list) {
                        swipeLayout.setRefreshing(false);
                        if (pageIndex == 1) {
                            // Clearing only on page 1 makes a refresh replace the rows, while
                            // later pages are added after them.
                            messages.clear();
                        }
                        // Example: if load-more on page 3 returns nothing, the footer says there
                        // is no more and pageIndex drops to 2. An empty page 1 instead shows the
                        // "no messages" text and stays at 1.
                        if (list.isEmpty()) {
                            swipeLayout.setLoadMoreText(pageIndex == 1 ? "暂无消息" : "没有更多了");
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        } else {
                            swipeLayout.setLoadMoreText("");
                        }
                        // Adding an empty list changes nothing, so the existing rows stay when the
                        // page was empty.
                        messages.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        swipeLayout.setRefreshing(false);
                        // Undoes onLoadMore's increment so the failed page is retried on the next
                        // load-more. A failed page 1 keeps the old rows.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        Utils.showToast(context, msg);
                    }
                });
    }
}
