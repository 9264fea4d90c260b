/*
 * Stand-in for the xldutils library's BaseActivity (not served by any registry): the app's
 * activity base with its context, a progress dialog and the screen's Rx subscriptions.
 */
package com.xilada.xldutils.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    /** Set once the activity is destroyed, for callbacks that arrive late. */
    protected boolean isDestroy;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中…");
        }
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        dismissDialog();
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
