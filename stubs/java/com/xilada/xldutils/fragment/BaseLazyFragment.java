/*
 * Stand-in for the xldutils library's BaseLazyFragment (not served by any registry): a fragment
 * that inflates its layout, reports when it first becomes visible to the user and each later
 * change, and whose progress dialog is its activity's.
 */
package com.xilada.xldutils.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.activitys.BaseActivity;

public abstract class BaseLazyFragment extends Fragment {
    protected Context context;
    private boolean resumed;
    private boolean visible;
    private boolean firstShown;

    protected abstract int getContentViewLayoutID();

    protected abstract void onFirstVisibleToUser();

    protected abstract void onVisibleToUser();

    protected abstract void onInvisibleToUser();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
    }

    /** ViewPager pages. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    /** Tabs shown and hidden with FragmentTransaction show/hide. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its first-visible set-up again.
        firstShown = false;
    }

    private void updateVisibility() {
        boolean nowVisible = resumed && getUserVisibleHint() && !isHidden();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (visible) {
            if (!firstShown) {
                firstShown = true;
                onFirstVisibleToUser();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    public void showDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog();
        }
    }

    public void dismissDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }
}
