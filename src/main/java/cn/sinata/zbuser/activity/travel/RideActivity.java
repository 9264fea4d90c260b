/*
 * Tracks three modes with two fields: a set orderNum means a call is waiting, a set driver means a
 * driver is shown, and both null is the plain mode. In plain mode, start and end come back through
 * onActivityResult and trigger compute. Between onResume and onPause, a Handler re-posts follow
 * every 3 seconds. Outside plain mode, follow asks for the order and moves the screen to the mode
 * the answer names, or hands off to the order detail or cancel-fee screen and finishes. The cancel
 * button's action depends on which field is set.
 */
package cn.sinata.zbuser.activity.travel;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.CancelPayActivity;
import cn.sinata.zbuser.activity.LoginActivity;
import cn.sinata.zbuser.activity.OrderDetailActivity;
import cn.sinata.zbuser.activity.SearchActivity;
import cn.sinata.zbuser.custom.DriverHeadInfo;
import cn.sinata.zbuser.dialog.MessageEdtDialog;
import cn.sinata.zbuser.entity.Driver;
import cn.sinata.zbuser.entity.Indent;
import cn.sinata.zbuser.entity.OrderDetail;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

import rx.Observable;

/**
 * The one screen of the fast car, taxi, special car and designated driver (car type from the
 * subclass). Opened plain: start and end through SearchActivity, the estimate (not for the taxi),
 * the call and its waiting state, whose cancel returns to plain. Opened with "driver" and "state"
 * (an order in progress, as TravelFragment reopens it): the driver, the state's notice and, before
 * the trip, cancel with a reason. While a call waits or a driver shows, the screen follows the order
 * (pullPageData, as TravelFragment maps it) until it is paid for or cancelled.
 */
public abstract class RideActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Indexed by carType(), so a subclass must return 0 to 3.
     */
    private static final String[] TITLES = {"快车", "出租车", "专车", "代驾"};
    /** By "state": 0 accepted, 1 arrived, 2 in trip, 3 about to end. */
    private static final String[] NOTICES = {"司机已接单，正在赶来", "司机已到达上车点", "行程中", "行程即将结束"};
    /**
     * TAXI matches carType 1; the two request codes tell onActivityResult which end a pick belongs
     * to.
     */
    private static final int TAXI = 1, REQUEST_START = 0, REQUEST_END = 1;
    private static final long FOLLOW_MS = 3000;

    private TextView tv_start, tv_end, tv_estimate;
    private View tv_waiting, btn_call, btn_cancel;
    private int userId;
    private Driver driver;
    /** What SearchActivity returned for each end of the trip; null until picked. */
    private Intent start, end;
    /**
     * The latest estimate from compute. While it is null, call refuses every type except the taxi.
     */
    private Indent indent;
    /** The waiting order; null in the plain state. */
    private String orderNum;
    private final Gson gson = new Gson();
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks in onPause finds the posts made by onResume
     * and follow.
     */
    private final Runnable follow = new Runnable() {
        @Override
        public void run() {
            follow();
        }
    };

    /** 0 fast car, 1 taxi, 2 special car, 3 designated driver. */
    protected abstract int carType();

    /** The special car's class; -1 leaves it out of compute and sendOrder. */
    protected int speType() {
        return -1;
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_ride;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(TITLES[carType()]);
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read here and again after a login result, because call sends it with each order.
        userId = SharedPreferencesUtils.getInt("userId");
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_estimate = (TextView) findViewById(R.id.tv_estimate);
        tv_waiting = findViewById(R.id.tv_waiting);
        btn_call = findViewById(R.id.btn_call);
        btn_cancel = findViewById(R.id.btn_cancel);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // A local variable that only picks the driver mode; showDriver stores it in the field that
        // follow and the cancel button check.
        Driver driver = (Driver) getIntent().getSerializableExtra("driver");
        if (driver != null) {
            showDriver(driver, getIntent().getIntExtra("state", 0));
        }
    }

    /** The driver view: the driver, the notice of the state and, before the trip, cancel. */
    private void showDriver(Driver driver, int state) {
        this.driver = driver;
        // Clearing orderNum turns a waiting call into the driver mode, so the cancel button now
        // leads to askReason.
        orderNum = null;
        tv_waiting.setVisibility(View.GONE);
        DriverHeadInfo driverInfo = (DriverHeadInfo) findViewById(R.id.driver_info);
        // The head tap reads the tag as the driver's role.
        driverInfo.setTag(String.valueOf(carType()));
        driverInfo.changeDriverInfo(driver);
        // NOTICES[state] needs a state from 0 to 3; state 1, for example, shows the arrived notice
        // and keeps cancel visible.
        driverInfo.changeNotice(NOTICES[state]);
        driverInfo.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_trip).setVisibility(View.GONE);
        btn_call.setVisibility(View.GONE);
        // Once the trip has begun it can no longer be cancelled.
        btn_cancel.setVisibility(state <= 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts one period after each resume, not at once.
        handler.postDelayed(follow, FOLLOW_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback stops polling while the screen is hidden; the next resume starts
        // it again.
        handler.removeCallbacks(follow);
    }

    /** Asks for the order in progress every few seconds while a call waits or a driver shows. */
    private void follow() {
        // Re-posting first keeps the poll going even when this call returns early or the request
        // fails.
        handler.postDelayed(follow, FOLLOW_MS);
        // In the plain mode there is nothing to follow; the loop keeps ticking without sending
        // requests.
        if (orderNum == null && driver == null) {
            return;
        }
        HttpManager.pullPageData(userId, 0).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject entity) {
                // An answer without errState resets both fields and the views to plain, and keeps
                // the picked start and end.
                if (!entity.has("errState")) {
                    driver = null;
                    orderNum = null;
                    findViewById(R.id.driver_info).setVisibility(View.GONE);
                    findViewById(R.id.ll_trip).setVisibility(View.VISIBLE);
                    showWaiting(false);
                    return;
                }
                // As TravelFragment maps errState: 0, 6, 7, 8, 15 the driver in state 0, 1, 2, 3, 0;
                // 5 the order detail; 10 the cancel fee; 1 (still waiting) changes nothing.
                int errState = entity.get("errState").getAsInt();
                // For example, errState 7 gives state 2, whose notice is 行程中 and which hides
                // cancel; errState 1 gives -1 and matches neither branch below.
                int state = errState == 6 ? 1 : errState == 7 ? 2 : errState == 8 ? 3 : errState == 0 || errState == 15 ? 0 : -1;
                if (state >= 0) {
                    showDriver(gson.fromJson(entity, Driver.class), state);
                } else if (errState == 5) {
                    ActivityUtil.create(mContext).go(OrderDetailActivity.class)
                            .put("orderDetail", gson.fromJson(entity, OrderDetail.class))
                            .put("isEvaClose", false)
                            .start();
                    // This screen closes after the hand-off, so polling ends with it.
                    finish();
                } else if (errState == 10) {
                    Driver owing = gson.fromJson(entity, Driver.class);
                    // The fee is the orderMoney from the same answer.
                    openCancelFee(owing, owing.getOrderMoney());
                }
            }
        });
    }

    private void openCancelFee(Driver driver, double orderMoney) {
        ActivityUtil.create(mContext).go(CancelPayActivity.class)
                .put("driver", driver)
                .put("orderMoney", orderMoney)
                .start();
        // Finishing here makes the fee screen replace this one in the back stack.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                ActivityUtil.create(mContext).go(SearchActivity.class).startForResult(REQUEST_START);
                break;
            case R.id.tv_end:
                ActivityUtil.create(mContext).go(SearchActivity.class).startForResult(REQUEST_END);
                break;
            case R.id.btn_call:
                call();
                break;
            case R.id.btn_cancel:
                // The same button cancels either the waiting call or the accepted order, depending
                // on whether a driver is shown.
                if (driver != null) {
                    askReason();
                } else {
                    cancelWaiting();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 comes from LoginActivity after call sent the user there; the new user id is picked
        // up here.
        if (resultCode == LoginActivity.RESULT_LOGIN) {
            userId = SharedPreferencesUtils.getInt("userId");
        } else if (resultCode == 102) {
            if (requestCode == REQUEST_START) {
                start = data;
                tv_start.setText(data.getStringExtra("location"));
            } else {
                end = data;
                tv_end.setText(data.getStringExtra("location"));
            }
            // Each pick re-runs compute, which does nothing until both ends are set.
            compute();
        }
    }

    private static String lonLat(Intent place) {
        // Builds "longitude,latitude", so 116.4 and 39.9 give "116.4,39.9"; a missing extra counts
        // as 0.
        return place.getDoubleExtra("longitude", 0) + "," + place.getDoubleExtra("latitude", 0);
    }

    private void compute() {
        if (start == null || end == null || carType() == TAXI) {
            return;
        }
        // Clearing the old estimate first keeps call from sending it for changed ends while the
        // new one is pending or after it fails.
        indent = null;
        // The district code is taken from the start place.
        HttpManager.compute(lonLat(start), lonLat(end), speType(), carType(), start.getStringExtra("adCode"))
                .subscribe(new ResultDataSubscriber<Indent>(this) {
                    @Override
                    public void onSuccess(String msg, Indent data) {
                        indent = data;
                        tv_estimate.setText(String.format(Locale.CHINA, "预估价：￥%.2f", data.getOrderMoney()));
                        tv_estimate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    private void call() {
        // -1 is taken to mean no logged-in user; LoginActivity's answer of 104 reloads userId in
        // onActivityResult.
        if (userId == -1) {
            ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
            return;
        }
        // Other car types need their estimate, which sendOrder carries.
        if (start == null || end == null || (carType() != TAXI && indent == null)) {
            Utils.showToast(mContext, "请选择上车地点和目的地");
            return;
        }
        double startLon = start.getDoubleExtra("longitude", 0), startLat = start.getDoubleExtra("latitude", 0);
        double endLon = end.getDoubleExtra("longitude", 0), endLat = end.getDoubleExtra("latitude", 0);
        String startLoc = start.getStringExtra("location"), endLoc = end.getStringExtra("location");
        String adCode = start.getStringExtra("adCode");
        // The taxi sends only places and coordinates. The other types send the estimate with
        // speType, the saved district, and the start coordinates a second time.
        Observable<ResultData<JsonObject>> send = carType() == TAXI
                ? HttpManager.sendTaxiOrder(userId, startLoc, endLoc, startLon, startLat, endLon, endLat, carType(), adCode)
                : HttpManager.sendOrder(userId, speType(), indent, startLon, startLat, endLon, endLat, startLoc, endLoc,
                carType(), adCode, "", "", "", "", "", SharedPreferencesUtils.getString("district"), startLon, startLat, "0");
        showDialog();
        send.subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                // The order number starts the waiting mode, which the next follow tick begins to
                // poll.
                orderNum = data.get("orderNum").getAsString();
                showWaiting(true);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Utils.showToast(mContext, msg);
            }
        });
    }

    /**
     * Waiting locks both ends, swaps the call button for the waiting text and shows cancel; false
     * restores the plain controls.
     */
    private void showWaiting(boolean waiting) {
        tv_start.setEnabled(!waiting);
        tv_end.setEnabled(!waiting);
        btn_call.setVisibility(waiting ? View.GONE : View.VISIBLE);
        tv_waiting.setVisibility(waiting ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    private void cancelWaiting() {
        showDialog();
        // Cancels by the waiting order number; on success the screen returns to plain with the
        // same ends, ready to call again.
        HttpManager.cancelGenOrder(orderNum).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                orderNum = null;
                showWaiting(false);
                Utils.showToast(mContext, msg);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Utils.showToast(mContext, msg);
            }
        });
    }

    /**
     * The dialog refuses an empty reason itself; a sent one closes the screen once cancelled, through
     * the fee screen when the answer owes a fee.
     */
    private void askReason() {
        final MessageEdtDialog dialog = new MessageEdtDialog("取消订单", "司机已接单，取消订单可能产生取消费", null, "",
                "确定", "取消", false);
        dialog.setMessageDialogAction(new MessageEdtDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick(String content) {
                showDialog();
                HttpManager.cancelOrder(driver.getOrderNum(), 0, content).subscribe(new ResultDataSubscriber<JsonObject>(RideActivity.this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        // The dialog is dismissed only on success; after an error it stays open
                        // for another try.
                        dialog.dismiss();
                        Utils.showToast(mContext, msg);
                        // The answer's orderMoney decides the exit: 5.0, for example, opens the
                        // fee screen with that amount, while 0 just closes.
                        double fee = data.get("orderMoney").getAsDouble();
                        if (fee > 0) {
                            openCancelFee(driver, fee);
                        } else {
                            finish();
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
            public void cancelOnClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "MessageEdtDialog");
    }
}
