/*
 * Shows the driver and the fee from the intent, then waits for one of two closing signals. One is
 * the pay dialog's close listener. The other is an event on the RxBus topic pay_success_action,
 * delivered on the main thread. The registration made in initView is paired with unregister and
 * unsubscribe in onDestroy.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.custom.DriverHeadInfo;
import cn.sinata.zbuser.dialog.SelectPayMethodDialog;
import cn.sinata.zbuser.entity.Driver;
import cn.sinata.zbuser.utils.RxBus;

import com.xilada.xldutils.activitys.TitleActivity;

import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The cancel fee of an order cancelled after acceptance ("driver" and "orderMoney" passed in):
 * paid through SelectPayMethodDialog, or waived by its close; either closes the screen.
 */
public class CancelPayActivity extends TitleActivity {
    private Observable<String> obs;
    private Subscription sub;

    @Override
    protected int setContentId() {
        return R.layout.activity_cancel_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("取消费");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Driver driver = (Driver) getIntent().getSerializableExtra("driver");
        // A missing extra shows as ￥0.00; otherwise 12.5, for example, is shown as ￥12.50 by the
        // two-decimal format below.
        final double orderMoney = getIntent().getDoubleExtra("orderMoney", 0);
        DriverHeadInfo driverInfo = (DriverHeadInfo) findViewById(R.id.driver_info);
        driverInfo.changeDriverInfo(driver);
        driverInfo.changeNotice("订单已取消，需支付取消费");
        ((TextView) findViewById(R.id.tv_money)).setText(String.format(Locale.CHINA, "￥%.2f", orderMoney));
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the same amount shown on screen and the order number taken from
                // the passed driver.
                SelectPayMethodDialog dialog = new SelectPayMethodDialog(orderMoney, driver.getOrderNum(), mContext);
                // The close waives the fee on the backend before it calls this.
                dialog.setListenner(new SelectPayMethodDialog.OnCloseListenner() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "SelectPayMethodDialog");
            }
        });
        obs = RxBus.get().register("pay_success_action", String.class);
        // observeOn delivers the event on the main thread, whichever thread posts it.
        sub = obs.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering with the topic and the same Observable removes this screen's listener;
        // unsubscribe ends the subscription made in initView.
        RxBus.get().unregister("pay_success_action", obs);
        sub.unsubscribe();
    }
}
