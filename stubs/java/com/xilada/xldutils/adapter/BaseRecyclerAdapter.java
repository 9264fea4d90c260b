/*
 * Stand-in for the xldutils library's BaseRecyclerAdapter (not served by any registry): a list
 * adapter over one row layout, with a row click listener.
 */
package com.xilada.xldutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.Utils;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected List<T> mData;
    protected Context mContext;
    protected OnItemClickListener mOnItemClickListener;
    private final int layoutId;

    public BaseRecyclerAdapter(List<T> mData, int layoutId) {
        this.mData = mData;
        this.layoutId = layoutId;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract void onBind(int position, T t, ViewHolder holder);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Rows before the data rows; a data position is the adapter position minus this. */
    int headerCount() {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headerCount();
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBind(position, mData.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void showDialog() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showDialog();
        }
    }

    public void showToast(String text) {
        Utils.showToast(mContext, text);
    }
}
