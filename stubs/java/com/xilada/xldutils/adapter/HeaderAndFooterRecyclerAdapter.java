/*
 * Stand-in for the xldutils library's HeaderAndFooterRecyclerAdapter (not served by any
 * registry): BaseRecyclerAdapter with an optional header row above the data rows.
 */
package com.xilada.xldutils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HeaderAndFooterRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> observers = new HashMap<>();
    private View headerView;

    public HeaderAndFooterRecyclerAdapter(List<T> mData, int layoutId) {
        super(mData, layoutId);
    }

    public void setHeaderView(View headerView) {
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    @Override
    int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(headerView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position >= headerCount()) {
            super.onBindViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headerCount();
    }

    /*
     * notifyItem* are final and subclasses pass data positions to them, so every observer is
     * wrapped to move those positions below the header.
     */
    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver shifted = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observer.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                observer.onItemRangeChanged(positionStart + headerCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                observer.onItemRangeInserted(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                observer.onItemRangeRemoved(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                observer.onItemRangeMoved(fromPosition + headerCount(), toPosition + headerCount(), itemCount);
            }
        };
        observers.put(observer, shifted);
        super.registerAdapterDataObserver(shifted);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver shifted = observers.remove(observer);
        super.unregisterAdapterDataObserver(shifted != null ? shifted : observer);
    }
}
