/*
 * Shows the amount due and lets the user pay it with Alipay or WeChat. initView reads the order
 * details from the launching intent, computes the total, and subscribes sub to the
 * pay_success_action bus event. Tapping a payment row checks login and payment-app support. It
 * then either creates the order together with its payment parameters when there is no orderNum, or
 * fetches parameters for the existing order. The Alipay result comes back through mHandler to
 * handleMessage, which posts pay_success_action on success, and sub then closes the activities;
 * onDestroy unregisters the bus stream and unsubscribes sub.
 */
package cn.sinata.zbuser.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;
import cn.sinata.zbuser.utils.RxBus;
import cn.sinata.zbuser.utils.pay.PayResult;
import cn.sinata.zbuser.utils.pay.TPayUtil;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * mHandler is handed to TPayUtil.aliPay. handleMessage acts only on messages whose what is 1 and
 * reads their obj as the result string.
 */
public class PayActivity extends TitleActivity implements Handler.Callback {


    @Override
    protected int setContentId() {
        return R.layout.activity_pay;
    }

    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @BindView(R.id.tt_price)
    TwoTextLinearView tt_price;

    private Handler mHandler;
    /**
     * The method of the last tapped payment row. It stays 0 until a payment row is tapped.
     */
    private int paymethod = 0; //1 支付宝，2，微信,默认是0
    /**
     * The bus stream for pay_success_action is kept in a field so that onDestroy can unregister
     * the same instance.
     */
    private Observable<String> obs;

    /**
     * -1 means no logged-in user; both payment rows then open the login screen instead of paying.
     */
    private int userId = -1;
    private int takeNumber, shiftId, type, driverId, carId;
    private double price;
    private String orderNum;
    /**
     * This is the amount shown and sent to the server: price times takeNumber for a new order, or
     * the intent's orderMoney when an orderNum was passed.
     */
    private double orderMoney = 0.0;

    @Override
    protected void initView() {
        super.initView();
        setTitle("支付");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handler is bound to the looper of the thread that runs initView, so handleMessage
        // runs on that thread.
        mHandler = new Handler(this);

        userId = SharedPreferencesUtils.getInt("userId");
        // Missing int extras default to -1 and a missing price defaults to 0.0.
        takeNumber = getIntent().getIntExtra("takeNumber", -1);
        shiftId = getIntent().getIntExtra("shiftId", -1);
        type = getIntent().getIntExtra("type", -1);
        price = getIntent().getDoubleExtra("price", 0.0);
        driverId = getIntent().getIntExtra("driverId", -1);
        carId = getIntent().getIntExtra("carId", -1);

        // For example, a price of 25.5 and a takeNumber of 2 give 51.0.
        orderMoney = price * takeNumber;

        orderNum = getIntent().getStringExtra("orderNum");
        // A non-empty orderNum marks an existing order, and its stored amount replaces the
        // computed one, defaulting to 0.0 when absent.
        if (!TextUtils.isEmpty(orderNum)) {
            orderMoney = getIntent().getDoubleExtra("orderMoney", 0.0);
        }
        // The amount is shown with two decimals, so 51.0 appears as ￥51.00.
        tt_price.setRightText(String.format(Locale.CHINA, "￥%.2f", orderMoney));
        // observeOn moves delivery to the main thread, where sub finishes activities.
        obs = RxBus.get().register("pay_success_action", String.class);
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
    }

    @OnClick({R.id.rl_alipay, R.id.rl_weixin})
    void onCLick(View v) {
        // Both rows follow the same steps. They record the method, send a logged-out user to
        // login, check the payment app, then pay a new order through addSpellCarOrder or an
        // existing one through payInfo.
        switch (v.getId()) {
            case R.id.rl_alipay:
                paymethod = 1;
                if (userId == -1) {
                    // This uses request code 103. onActivityResult reloads userId after a login,
                    // and because of the return the user must tap the row again to pay.
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                    return;
                }

                if (TPayUtil.checkAliPayState(PayActivity.this)) {
                    if (TextUtils.isEmpty(orderNum)) {//座位选择的预支付
                        addSpellCarOrder(driverId, userId, shiftId, type, carId, takeNumber, orderMoney, paymethod);
                    } else {//订单中的支付
                        payInfo(1);
                    }

                } else {
                    Utils.showToast(mContext, "请先安装支付宝！或选择其他支付方式！");
                }
                break;

            case R.id.rl_weixin:
                paymethod = 2;
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                    return;
                }
                // WeChat is initialised before its support check runs.
                TPayUtil.initWeChatPay(PayActivity.this, "YOUR_WECHAT_APP_ID");
                if (TPayUtil.checkSupportWeChat(PayActivity.this)) {
                    if (TextUtils.isEmpty(orderNum)) {
                        //需要先进行预支付
                        addSpellCarOrder(driverId, userId, shiftId, type, carId, takeNumber, orderMoney, paymethod);
                    } else {//订单中的支付
                        payInfo(2);
                    }
                } else {
                    Utils.showToast(mContext, "请先安装微信！或选择其他支付方式！");
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a completed login the user id is reloaded from preferences.
        if (resultCode == LoginActivity.RESULT_LOGIN) {
            userId = SharedPreferencesUtils.getInt("userId");
        }
    }

    /**
     * Creates the order and gets the payment parameters in one call. The response is routed by
     * payType, the method the request was sent for, whatever row was tapped since.
     */
    private void addSpellCarOrder(int driverId, int userId, int shiftId, int type, int carId, int takeNumber, double orderMoney, final int payType) {
        // showDialog runs when the request is subscribed to. On error, the base handling runs
        // first and then msg is shown as a toast.
        HttpManager.addSpellCarOrder(driverId, userId, shiftId, type, carId, takeNumber, orderMoney, payType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // The Alipay branch reads the orderInfo string and passes mHandler so that
                        // the result reaches handleMessage, while the WeChat branch hands over the
                        // whole response.
                        if (payType == 1) {
                            TPayUtil.aliPay(mContext, jsonObject.get("orderInfo").getAsString(), mHandler);
                        } else if (payType == 2) {
                            try {
                                // The Gson object is reserialised and parsed into an org.json
                                // object. A parse failure is only logged, so no payment starts and
                                // nothing is shown to the user.
                                TPayUtil.weChatPay(mContext, new JSONObject(jsonObject.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    /**
     * Requests payment parameters for an order that already exists. type is 1 for Alipay and 2 for
     * WeChat, matching paymethod when it is sent; the response is routed by it.
     */
    private void payInfo(final int type) {
        // The call sends the order number, two fixed text labels and orderMoney. Its response is
        // handled the same way as in addSpellCarOrder.
        HttpManager.info(type, orderNum, "坐标网支付", "坐标网订单支付", orderMoney)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(PayActivity.this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        if (type == 1) {
                            TPayUtil.aliPay(mContext, jsonObject.get("orderInfo").getAsString(), mHandler);
                        } else if (type == 2) {
                            try {
                                TPayUtil.weChatPay(mContext, new JSONObject(jsonObject.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering obs and unsubscribing sub stop bus events from reaching a destroyed
        // activity.
        RxBus.get().unregister("pay_success_action", obs);
        if (!sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    /**
     * This subscriber listens for pay_success_action; its error and completion callbacks do
     * nothing.
     */
    private Subscriber<String> sub = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String s) {
            // Any post, whatever its string, asks AtyContainer to finish all its activities,
            // removes the saved insurance preference and finishes this activity.
            AtyContainer.getInstance().finishAllActivity();
            SharedPreferencesUtils.remove("insurance");
            finish();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Only a what of 1 is handled. Other messages are ignored but are still reported as
        // handled, since the method returns true.
        switch (msg.what) {
            case 1:

                // obj is cast to String, so any message whose what is 1 must carry the result
                // text.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Utils.showToast(mContext, "支付成功");
                    // Success is announced through the bus rather than by finishing here, so it
                    // reaches sub and any other subscriber of pay_success_action.
                    RxBus.get().post("pay_success_action", "");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // Status 8000 shows a pending toast. Any other status, null included, falls
                    // through to the failure toast.
                    Utils.showToast(mContext, "支付结果确认中");
                } else {
                    Utils.showToast(mContext, "支付失败");
                }

                break;
            default:
                break;
        }
        return true;
    }


}
