/*
 * Stand-in for the xldutils library's RecyclerListActivity (not served by any registry): a title
 * bar over a pull-to-refresh vertical list whose adapter the subclass supplies.
 */
package com.xilada.xldutils.activitys;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xilada.xldutils.R;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;

public abstract class RecyclerListActivity extends TitleActivity {
    /** A 1px line under each row. */
    protected static final int DEFAULT_DIVIDER = 1;
    /** A 10dp gap under each row. */
    protected static final int DEFAULT_DOUBLE_LINE_DIVIDER = 2;

    private SwipeRefreshRecyclerLayout swipeLayout;

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_recycler_list;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeLayout = (SwipeRefreshRecyclerLayout) findViewById(R.id.xld_swipe_layout);
        swipeLayout.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.setAdapter(setAdapter());
        swipeLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownRefresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    protected abstract RecyclerView.Adapter setAdapter();

    protected abstract void pullDownRefresh();

    protected abstract void loadMore();

    protected void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    protected void setLoadMoreText(String text) {
        swipeLayout.setLoadMoreText(text);
    }

    protected void setSwipeRefreshLayoutBackground(int color) {
        swipeLayout.setBackgroundColor(color);
    }

    protected void setItemDecoration(int type) {
        final boolean line = type == DEFAULT_DIVIDER;
        final int height = line ? 1 : DensityUtil.dip2px(this, 10);
        final Paint paint = new Paint();
        paint.setColor(0xFFE5E5E5);
        swipeLayout.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (!line) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
                }
            }
        });
    }
}
