/*
 * Shows one carpooling order passed in the launching intent, with a single action button whose
 * behaviour depends on the order state. initView sets the title and back button, reads the
 * CarpoolingOrder extra and fills the bound fields through initUI, so those fields must already be
 * set when it runs. The action button dials the driver, opens the evaluation screen, or sends a
 * delete request through HttpManager. A successful delete closes the screen. The activity also
 * registers itself with AtyContainer.
 */
package cn.sinata.zbuser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.CarpoolingOrder;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;

import java.util.Locale;

import rx.functions.Action0;

public class CarpoolingOrderDetailActivity extends TitleActivity {
    @BindView(R.id.tt_state)
    TwoTextLinearView tt_state;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_car_style)
    TextView tv_car_style;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_location)
    TextView tv_end_location;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_action)
    TextView tv_action;

    /**
     * Set once in initView from the "carpoolingOrder" extra. It is read by initUI and by the
     * action button's listener.
     */
    private CarpoolingOrder carpoolingOrder;

    @Override
    protected int setContentId() {
        return R.layout.activity_carpooling_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("订单详情");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra key must match the one used by whatever screen starts this activity. The cast
        // assumes the stored value is a CarpoolingOrder.
        carpoolingOrder = (CarpoolingOrder) getIntent().getSerializableExtra("carpoolingOrder");
        initUI();

        AtyContainer.getInstance().addActivity(this);
    }

    private void initUI() {
        tt_state.setRightText(carpoolingOrder.getStateStr());
        tv_name.setText(carpoolingOrder.getName());
        // The car model is followed by the plate in parentheses. For example, model "A" and plate
        // "B" render as "A(B)".
        tv_car_style.setText(String.format(Locale.CHINA, "%s(%s)", carpoolingOrder.getModel(), carpoolingOrder.getCarNum()));
        tv_start_address.setText(carpoolingOrder.getStartLoc());
        tv_end_location.setText(carpoolingOrder.getEndLoc());
        tv_start_time.setText(TimeUtils.getTimeYYYYMMDDHHmm(carpoolingOrder.getTakeTime()));
        // A takeNumber of 3 renders as "3人".
        tv_people_num.setText(String.format(Locale.CHINA, "%d人", carpoolingOrder.getTakeNumber()));
        tv_order_num.setText(carpoolingOrder.getOrderNum());
        tv_create_time.setText(TimeUtils.getTimeYYYYMMDDHHmm(carpoolingOrder.getAddTime()));
        // An orderMoney of 12.5 renders as "￥12.50". Locale.CHINA keeps the dot as the decimal
        // separator.
        tv_total_price.setText(String.format(Locale.CHINA, "￥%.2f", carpoolingOrder.getOrderMoney()));

        tv_action.setText(carpoolingOrder.getActionStr());
        /*
            根据订单状态，按钮能做的事：
            1、2：拨打司机号码，3：去评价，4：删除订单，其他什么都不做。
         */
        int state = carpoolingOrder.getState();
        // The state is read once, before the listener is set. The button therefore keeps acting on
        // the state the screen opened with, even if the order changes on the server.
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case 1:
                    case 2:
                        String phone = carpoolingOrder.getPhone();
                        // A null or empty phone skips the call without any feedback to the user.
                        if (!TextUtils.isEmpty(phone)) {
                            Utils.callPhone(mContext, phone);
                        }
                        break;
                    case 3:
                        // Type 4 is passed to the evaluation screen together with the order id and
                        // the driver id.
                        ActivityUtil.create(mContext)
                                .go(EvaluationActivity.class)
                                .put("orderId", carpoolingOrder.getOrderId())
                                .put("type", 4)
                                .put("driverId", carpoolingOrder.getDriverId())
                                .start();
                        break;
                    case 4:
                        // Deletion is keyed by the order number, not by the order id used for
                        // evaluation.
                        deleteOrder(carpoolingOrder.getOrderNum());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends the delete request for the given order number. The loading dialog shows as soon as the
     * request is subscribed. On success the server message is toasted and the activity finishes.
     */
    private void deleteOrder(String orderNum) {
        HttpManager.userDeleteSpellOrder(orderNum)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        Utils.showToast(mContext, msg);
                        finish();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The base error handling runs first, then the message is toasted. The
                        // screen stays open so the user can try again.
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }
}
