/*
 * Stand-in for the xldutils library's BaseLazyFragment (not served by any registry): a fragment
 * whose progress dialog is its activity's.
 */
package com.xilada.xldutils.fragment;

import android.support.v4.app.Fragment;

import com.xilada.xldutils.activitys.BaseActivity;

public abstract class BaseLazyFragment extends Fragment {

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
