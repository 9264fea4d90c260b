/*
 * Shows one notice in the inherited web view. initView reads the notice id and the list position
 * from the launching intent, then getNoticeDetail fetches the notice and loads its content URL.
 * Once a load succeeds, finish returns RESULT_OK with the position to the caller. If no load
 * succeeded, no result is set.
 */
package cn.sinata.zbuser.activity.mine;

import android.content.Intent;
import android.view.View;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import rx.functions.Action0;

public class NoticeDetailActivity extends WebViewActivity {

    private int id;
    private boolean shouldRefresh = false;
    private int position;
    private int userId;

    @Override
    protected void initView() {
        super.initView();
        setTitle("公告详情");
        userId = SharedPreferencesUtils.getInt("userId");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // -1 is the fallback when the intent lacks an extra, and the request is sent with that
        // value unchanged.
        id = getIntent().getIntExtra("id", -1);
        position = getIntent().getIntExtra("position", -1);
        getNoticeDetail();
    }

    private void getNoticeDetail() {
        HttpManager.getNoticeInfo(id, userId, 0)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject jsonObject) {
                        JsonElement contenturl = jsonObject.get("contenturl");
                        // A string value must be read unquoted to be usable as a URL
                        String contenturlString = contenturl.isJsonPrimitive() ? contenturl.getAsString() : contenturl.toString();
                        webView.loadUrl(contenturlString);
                        // Removes JavaScript interfaces that older Android WebViews register under
                        // these names by default, so page script cannot reach them.
                        webView.removeJavascriptInterface("searchBoxJavaBridge_");
                        webView.removeJavascriptInterface("accessibility");
                        webView.removeJavascriptInterface("accessibilityTraversal");
                        // Set only after a successful load, so finish reports a result just for
                        // notices that were actually shown.
                        shouldRefresh = true;
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    @Override
    public void finish() {
        // When no load succeeded, no result is set, so the caller receives the default canceled
        // result and no position.
        if (shouldRefresh) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
