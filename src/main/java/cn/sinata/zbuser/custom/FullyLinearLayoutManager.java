package cn.sinata.zbuser.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical list manager that measures every item, so a wrap_content RecyclerView inside a
 * scrolling parent is as tall as all its rows (with their decorations) together.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private final Rect insets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure is off, so RecyclerView calls the onMeasure below.
        setAutoMeasureEnabled(false);
    }

    /**
     * Off, so that an adapter change is applied before measuring: the pre-layout of a predictive
     * animation would still report the old item count.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Rows get no height limit unless they ask for an exact one, so each takes its natural
        // height inside a scrolling parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, insets);
            // The width a row cannot use: list padding plus its margins and decoration insets.
            int horizontal = getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin + insets.left + insets.right;
            int vertical = params.topMargin + params.bottomMargin + insets.top + insets.bottom;
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, horizontal, params.width),
                    ViewGroup.getChildMeasureSpec(unspecified, vertical, params.height));
            width = Math.max(width, child.getMeasuredWidth() + horizontal);
            height += child.getMeasuredHeight() + vertical;
            // Each measured view goes back to the pool for the following layout to reuse.
            recycler.recycleView(child);
        }
        // An exact or at-most spec limits the summed size; only an unspecified one takes it as is.
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()), chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
