package cn.sinata.zbuser.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that settles with one row on its middle line: that row is the selected one, and when a
 * scroll or fling comes to rest the list snaps to it and calls its OnEndFlingListener. Rows use
 * the inherited TosGallery.LayoutParams and are stretched to the list's width.
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {

    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }

    private OnEndFlingListener onEndFlingListener;
    /**
     * Only set through setSelection, which clamps it to the adapter's range.
     */
    private int selected;
    private int scrollState = SCROLL_STATE_IDLE;

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setOnScrollListener(this);
    }

    public void setOnEndFlingListener(OnEndFlingListener onEndFlingListener) {
        this.onEndFlingListener = onEndFlingListener;
    }

    @Override
    public int getSelectedItemPosition() {
        return selected;
    }

    /** Out-of-range positions (such as -1) select the nearest row. */
    @Override
    public void setSelection(int position) {
        ListAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // An empty or missing adapter gives 0: min(position, -1) is at most -1, and max(0, that)
        // is 0.
        selected = Math.max(0, Math.min(position, count - 1));
        // The row's top is counted from the padding of the last measure; this puts it on the current one.
        setSelectionFromTop(selected, getPaddingTop() - getListPaddingTop());
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    /**
     * Pads top and bottom by half the free height, so that the first and the last row can reach
     * the middle, and keeps the selected row there while the list is at rest.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While the list scrolls, the rows stay where the user put them; padding and snapping wait
        // for idle.
        if (getChildCount() == 0 || scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        // All rows are taken to be as tall as the first. Example: a 300 high list with 60 high
        // rows gets 120 at top and bottom.
        int padding = (getHeight() - getChildAt(0).getHeight()) / 2;
        View row = getChildAt(selected - getFirstVisiblePosition());
        // When the padding changed or the selected row is off screen, the padding is reset and the
        // list jumps back to that row.
        if (padding != getPaddingTop() || row == null) {
            setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            setSelection(selected);
        } else if (row.getTop() != padding) {
            setSelection(selected);
            // setSelection only requests a layout; this moves the rows in the current pass.
            layoutChildren();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        int middle = getHeight() / 2;
        int i = 0;
        // Finds the first row reaching below the middle line; otherwise the last visible row.
        while (i < getChildCount() - 1 && getChildAt(i).getBottom() <= middle) {
            i++;
        }
        setSelection(getFirstVisiblePosition() + i);
        if (onEndFlingListener != null) {
            onEndFlingListener.onEndFling(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
