/*
 * Stand-in for the xldutils library's HeaderAndFooterRecyclerAdapter (not served by any
 * registry): BaseRecyclerAdapter with an optional header row above the data rows.
 */
package com.xilada.xldutils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

public abstract class HeaderAndFooterRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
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
}
