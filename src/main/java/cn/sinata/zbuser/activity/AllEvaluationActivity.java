/*
 * Loads a driver's comments from the backend into a RecyclerView, one page at a time.
 * pullDownRefresh resets to page 1 and loadMore moves to the next page; both go through getData.
 * Its answer replaces the list on page 1 and is appended on later pages. pageIndex is shared state
 * and is rolled back when a later page comes back empty or fails.
 */
package cn.sinata.zbuser.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.AppraiseAdapter;
import cn.sinata.zbuser.entity.Appraise;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * All comments on a charter driver ("driverId" extra), page by page.
 */
public class AllEvaluationActivity extends RecyclerListActivity {
    private List<Appraise> appraises = new ArrayList<>();
    private AppraiseAdapter adapter;
    private int driverId;
    private int pageIndex = 1;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new AppraiseAdapter(appraises);
        return adapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("全部评价");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra leaves -1, which is still sent to the backend.
        driverId = getIntent().getIntExtra("driverId", -1);
        setItemDecoration(DEFAULT_DIVIDER);
        getData();
    }

    private void getData() {
        HttpManager.getEvalation(driverId, pageIndex).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                setRefreshing(false);
                List<Appraise> list = new Gson().fromJson(data.get("comList"), new TypeToken<List<Appraise>>() {
                }.getType());
                // Page 1 replaces the list; an empty first page shows the no-comments text, and a
                // non-empty one clears the footer text.
                if (pageIndex == 1) {
                    appraises.clear();
                    setLoadMoreText(list.isEmpty() ? "暂无评价" : null);
                } else if (list.isEmpty()) {
                    pageIndex--;
                    setLoadMoreText("没有更多了");
                }
                appraises.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                setRefreshing(false);
                // A failed refresh stays at page 1; a failed later page steps back so that it is
                // retried.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Utils.showToast(mContext, msg);
            }
        });
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        pageIndex++;
        getData();
    }
}
