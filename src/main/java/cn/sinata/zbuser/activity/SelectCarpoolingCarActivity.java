/*
 * Shows the cars available for one carpooling shift in a pull-to-refresh list built by
 * RecyclerListActivity, and opens a driver's details when a row is tapped. initView reads the
 * shift id, type and price from the launching Intent, hands them to the adapter created in
 * setAdapter, and asks for the list. pullDownRefresh repeats the same request. Each successful
 * reply refills carpoolingCars, the list the adapter was built on, and the adapter is told to
 * redraw.
 */
package cn.sinata.zbuser.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.SelectCarpoolingCarAdaper;
import cn.sinata.zbuser.entity.CarpoolingCar;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * 拼车选择车辆
 */

public class SelectCarpoolingCarActivity extends RecyclerListActivity {
    private List<CarpoolingCar> carpoolingCars = new ArrayList<>();
    private SelectCarpoolingCarAdaper adapter;
    /**
     * Nothing in this class raises pageIndex, so it stays 1 and every successful reply replaces
     * the whole list rather than appending to it.
     */
    private int pageIndex = 1;
    private int shiftId;
    private int type;
    private double price;

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择车辆");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Missing extras fall back to -1 for shiftId and type and to 0 for price; these values go
        // unchanged to the adapter and to the request.
        shiftId = getIntent().getIntExtra("shiftId", -1);
        type = getIntent().getIntExtra("type", -1);
        price = getIntent().getDoubleExtra("price", 0);
        setItemDecoration(DEFAULT_DOUBLE_LINE_DIVIDER);
        // adapter is only assigned in setAdapter, so this line needs setAdapter to have run
        // already.
        adapter.setParamData(shiftId, type, price);
        getCarpoolingDatas();
        AtyContainer.getInstance().addActivity(this);
    }

    private void getCarpoolingDatas() {
        // type is sent as a string, so 2 becomes "2"; showDialog runs when the request is
        // subscribed to.
        HttpManager.getSpellShiftCarList(shiftId, type + "").doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<List<CarpoolingCar>>(this) {
            @Override
            public void onSuccess(String msg, List<CarpoolingCar> carpoolingCarList) {
                setRefreshing(false);
                // A null list leaves the shown rows as they were; only the refresh indicator is
                // stopped.
                if (carpoolingCarList != null) {
                    if (carpoolingCarList.size() <= 0) {
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        } else
                            setLoadMoreText("暂无消息");
                    }

                    // An empty first page shows the empty notice and still reaches this clear, so
                    // the old rows disappear.
                    if (pageIndex == 1) {
                        carpoolingCars.clear();
                    }
                    carpoolingCars.addAll(carpoolingCarList);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Utils.showToast(mContext, msg);
            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new SelectCarpoolingCarAdaper(carpoolingCars, this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes carpoolingCars, the same list the adapter shows, so the
                // tapped row's driver is the one opened; role is sent as 4.
                ActivityUtil.create(mContext).go(DriverInfoActivity.class)
                        .put("driverId", carpoolingCars.get(position).getDriverId())
                        .put("role", 4).start();
            }
        });
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        getCarpoolingDatas();
    }

    @Override
    protected void loadMore() {
    }

}
