/*
 * Stand-in for the xldutils library's SwipeRefreshRecyclerLayout (not served by any registry): a
 * pull-to-refresh RecyclerView that reports reaching its end and can show a small text row under
 * the list ("没有更多了").
 */
package com.xilada.xldutils.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xilada.xldutils.utils.DensityUtil;

public class SwipeRefreshRecyclerLayout extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private final FooterAdapter footerAdapter = new FooterAdapter();
    private OnRefreshListener listener;
    private String loadMoreText;
    private boolean endReported;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                boolean atEnd = !view.canScrollVertically(1);
                if (!atEnd) {
                    endReported = false;
                } else if (dy > 0 && !endReported && listener != null && !isRefreshing()) {
                    endReported = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        footerAdapter.setInner(adapter);
        recyclerView.setAdapter(footerAdapter);
    }

    /** An empty or null text removes the row. */
    public void setLoadMoreText(String text) {
        boolean had = footerAdapter.hasFooter();
        loadMoreText = text;
        if (footerAdapter.inner == null) {
            return;
        }
        int position = footerAdapter.inner.getItemCount();
        if (had && footerAdapter.hasFooter()) {
            footerAdapter.notifyItemChanged(position);
        } else if (had) {
            footerAdapter.notifyItemRemoved(position);
        } else if (footerAdapter.hasFooter()) {
            footerAdapter.notifyItemInserted(position);
        }
    }

    /** Shows the caller's adapter followed by the load-more text row. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_FOOTER = Integer.MAX_VALUE;
        private RecyclerView.Adapter inner;
        private final RecyclerView.AdapterDataObserver forward = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        void setInner(RecyclerView.Adapter adapter) {
            if (inner != null) {
                inner.unregisterAdapterDataObserver(forward);
            }
            inner = adapter;
            inner.registerAdapterDataObserver(forward);
        }

        boolean hasFooter() {
            return !TextUtils.isEmpty(loadMoreText);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(parent.getContext(), 40)));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(13);
            text.setTextColor(0xFF999999);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            } else {
                ((TextView) holder.itemView).setText(loadMoreText);
            }
        }
    }
}
