/*
 * Shows one ride order and lets the user pay for it or rate the driver, depending on the order's
 * state. The order arrives either as a serialized intent extra or, when only an id and type are
 * given, from HttpManager.getUserOrderInfo. Both paths end in initUI, which fills the views and
 * uses the state to pick the pay panel, the rating panel or neither. Payment goes through info:
 * the server reply starts an Alipay or WeChat payment or settles a cash one. Cash and a successful
 * Alipay result post on the RxBus tag that sub observes, which swaps in the rating panel. While
 * the order is unpaid, initUI hides the left button and onKeyDown swallows back.
 */
package cn.sinata.zbuser.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.OrderDetail;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.RxBus;
import cn.sinata.zbuser.utils.pay.PayResult;
import cn.sinata.zbuser.utils.pay.TPayUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Implements OnCheckedChangeListener for the three payment checkboxes and Handler.Callback for the
 * payment result messages that handleMessage parses.
 */
public class OrderDetailActivity extends TitleActivity implements CompoundButton.OnCheckedChangeListener, Handler.Callback {

    @Override
    protected int setContentId() {
        // Layout id handed to the base class. It must contain every id the view binder looks up,
        // since each one is required.
        return R.layout.activity_order_detail;
    }

    /**
     * Filled by ButterKnife's view binder. These fields are null before binding and again after
     * unbind.
     */
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_car_style)
    TextView tv_car_style;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.ib_phone)
    ImageButton ib_phone;
    @BindView(R.id.tv_order_state)
    TextView tv_order_state;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.ll_cost_detail)
    LinearLayout ll_cost_detail;
    @BindView(R.id.tip_evaluation)
    TextView tip_evaluation;
    @BindView(R.id.ll_evaluation)
    LinearLayout ll_evaluation;
    @BindView(R.id.rb_evaluation)
    RatingBar rb_evaluation;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;
    @BindView(R.id.submit_evaluation)
    Button submit_evaluation;
    @BindView(R.id.submit_pay)
    Button submit_pay;
    @BindView(R.id.rl_evaluation)
    RelativeLayout rl_evaluation;
    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @BindView(R.id.rl_cash)
    RelativeLayout rl_cash;
    @BindView(R.id.checkbox_alipay)
    CheckBox checkbox_alipay;
    @BindView(R.id.checkbox_weixin)
    CheckBox checkbox_weixin;
    @BindView(R.id.checkbox_cash)
    CheckBox checkbox_cash;

    /**
     * Null until it arrives as an extra or from the fetch. The complaint button and the headImage
     * and cost-detail taps check for that.
     */
    private OrderDetail orderDetail;
    /**
     * Read from SharedPreferences in onCreate and sent with a rating.
     */
    private int userId;
    /**
     * Payment method codes. info sends the chosen code to the server as the pay type and branches
     * on it when the reply arrives.
     */
    private final int PAY_ALIPAY = 1;
    private final int PAY_WEIXIN = 2;
    private final int PAY_CASH = 3;
    /**
     * -1 means no method is chosen, and submit_pay then refuses to pay. Both onClick and
     * onCheckedChanged write it.
     */
    private int current_pay = -1;

    /**
     * Start at -1 meaning unknown. onCreate may read them from the intent, and initUI overwrites
     * them from the order, with type becoming the car type.
     */
    private int orderId = -1;
    private int type = -1;

    /**
     * Its callback is this activity, so messages sent to it are handled by handleMessage on the
     * main thread where onCreate builds it.
     */
    private Handler mHandler;

    /**
     * Kept so onDestroy can unregister the same Observable from RxBus.
     */
    private Observable<String> obs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情");
        // Only closes the screen. initUI hides this button while the order is unpaid.
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Complaint button. It needs the loaded order for the driver and order ids, so taps before
        // that do nothing.
        addRightButton("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    int coverId = orderDetail.getDriverId();

                    int orderid = orderDetail.getOrderId();
                    ActivityUtil.create(mContext).go(ComplaintsActivity.class).put("coverId", coverId)
                            .put("orderId",orderid)
                            .start();
                }


            }
        });

        // A passed order skips the network fetch below.
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");

        // Defaults to true, so a successful rating closes the screen unless the caller passes
        // false.
        isEvaClose = getIntent().getBooleanExtra("isEvaClose", true);

        // These listeners keep current_pay in step when a box is toggled directly rather than
        // through its row.
        checkbox_alipay.setOnCheckedChangeListener(this);
        checkbox_weixin.setOnCheckedChangeListener(this);
        checkbox_cash.setOnCheckedChangeListener(this);
        userId = SharedPreferencesUtils.getInt("userId");
        // Any change fires this, including a setRating call from code. It stores the score and
        // reveals the text box and submit button.
        rb_evaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = rating;
                et_content.setVisibility(View.VISIBLE);
                submit_evaluation.setVisibility(View.VISIBLE);
            }
        });

        mHandler = new Handler(this);

        // Subscribes to the payment-success tag. observeOn runs sub's view changes on the main
        // thread.
        obs = RxBus.get().register("pay_success_action", String.class);
        obs.observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);


        compositeSubscription.add(sub);
        // Without the extra, both intent ids must be present to fetch. Otherwise the screen stays
        // empty, and because state is still 0, back stays blocked.
        if (orderDetail != null) {
            initUI();
        } else {
            orderId = getIntent().getIntExtra("orderId", -1);
            type = getIntent().getIntExtra("type", -1);

            if (orderId != -1 && type != -1) {
                getUserOrderInfo(orderId, type);
            }
        }

    }

    /**
     * The parameters shadow the fields of the same name. On subscribe it shows the base dialog; on
     * success it stores the order and runs initUI; on error it runs the base handler and then
     * toasts the message.
     */
    private void getUserOrderInfo(final int orderId, final int type) {
        HttpManager.getUserOrderInfo(orderId, type)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<OrderDetail>(this) {
                    @Override
                    public void onSuccess(String msg, OrderDetail data) {
                        orderDetail = data;
                        initUI();
                    }

                    @Override
                    protected void onError(int status, String msg) {
                        super.onError(status, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    /**
     * One handler for the eight clickable views that the binder wires to it.
     */
    @OnClick({R.id.headImage, R.id.rl_alipay, R.id.rl_weixin, R.id.rl_cash,
            R.id.ll_cost_detail, R.id.submit_evaluation, R.id.submit_pay, R.id.ib_phone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.headImage:
                // Needs the order: a tap before the fetch finishes, or after it fails, does nothing.
                if (orderDetail == null) {
                    break;
                }
                ActivityUtil.create(mContext).go(DriverInfoActivity.class)
                        .put("driverId", orderDetail.getDriverId())
                        .put("role", type)
                        .start();
                break;
            case R.id.ib_phone:
                // phone stays null until initUI copies the driver's number, so earlier taps do
                // nothing.
                if (!TextUtils.isEmpty(phone)) {
                    Utils.callPhone(mContext, phone);
                }
                break;
            case R.id.ll_cost_detail:
                if (orderDetail == null) {
                    break;
                }
                // Passes the whole order object on, so this also needs it loaded.
                ActivityUtil.create(this).go(CostDetailActivity.class)
                        .put("orderDetail", orderDetail)
                        .start();

                break;
            case R.id.rl_alipay:
                // selectCheck already triggers onCheckedChanged, which sets current_pay; the next
                // line sets the same code again.
                selectCheck(0);
                current_pay = PAY_ALIPAY;
                break;
            case R.id.rl_weixin:
                selectCheck(1);
                current_pay = PAY_WEIXIN;
                break;
            case R.id.rl_cash:
                selectCheck(2);
                current_pay = PAY_CASH;
                break;
            case R.id.submit_evaluation:
                addComments();
                break;
            case R.id.submit_pay:
                // Example: tap the Alipay row, then untick its box; current_pay drops back to -1
                // and this toast shows.
                if (current_pay == -1) {
                    Utils.showToast(mContext, "请选择支付方式");
                } else if (current_pay == PAY_ALIPAY) {
                    if (TPayUtil.checkAliPayState(this)) {
                        info();
                    } else {
                        Utils.showToast(mContext, "请先安装支付宝！或选择其他支付方式！");
                    }

                } else if (current_pay == PAY_WEIXIN) {
                    // The WeChat API is set up before the support check, every time pay is pressed
                    // with WeChat chosen.
                    TPayUtil.initWeChatPay(mContext, "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(this)) {
                        info();
                    } else {
                        Utils.showToast(mContext, "请先安装微信！或选择其他支付方式！");
                    }
                } else if (current_pay == PAY_CASH) {
                    // Cash needs no client app, so the server reply alone settles it.
                    info();
                }
                break;
            default:
                break;
        }
    }

    /**
     * setChecked notifies only when the value changes, so only a box that was ticked resets
     * current_pay to -1 here.
     */
    private void unCheckAll() {
        checkbox_alipay.setChecked(false);
        checkbox_weixin.setChecked(false);
        checkbox_cash.setChecked(false);
    }

    /**
     * Leaves at most one box ticked: 0 is Alipay, 1 is WeChat and 2 is cash. Any other value
     * leaves all three unticked.
     */
    private void selectCheck(int position) {
        unCheckAll();
        switch (position) {
            case 0:
                checkbox_alipay.setChecked(true);
                break;
            case 1:
                checkbox_weixin.setChecked(true);
                break;
            case 2:
                checkbox_cash.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.checkbox_alipay:
                current_pay = isChecked ? PAY_ALIPAY : -1;
                break;
            case R.id.checkbox_weixin:
                current_pay = isChecked ? PAY_WEIXIN : -1;
                break;
            case R.id.checkbox_cash:
                current_pay = isChecked ? PAY_CASH : -1;
                break;
            default:
                break;
        }
    }

    /**
     * Read from the intent in onCreate, then checked after a successful rating.
     */
    private boolean isEvaClose = true;

    //    status 订单状态  未支付是1   已支付2     已评价3   已取消（休息）4
    private int state;
    /**
     * Driver phone number copied in initUI and read by the phone button.
     */
    private String phone;
    /**
     * Last value reported by the rating bar, 0 until it first changes. addComments sends it.
     */
    private float score;
    private int driverId;

    /**
     * Requires orderDetail to be non-null and the views to be bound. It copies the ids and display
     * values, then sets panel visibility by state, following the status note above.
     */
    private void initUI() {
        orderId = orderDetail.getOrderId();
        type = orderDetail.getCarType();
        driverId = orderDetail.getDriverId();
        // Uri.decode unescapes any percent-encoded characters in the head image address before it
        // is handed to the image view.
        headImage.setImageURI(Uri.decode(orderDetail.getHeadUrl()));
        tv_car_style.setText(orderDetail.getModel());
        tv_name.setText(orderDetail.getName());
        // The driver's overall score, not the user's rating.
        String driverScore = orderDetail.getScore() + "";
        tv_score.setText(driverScore);
        ratingbar.setRating(orderDetail.getScore());
        phone = orderDetail.getDphone();
        // Example: totalCount 37 shows as "37单". The fixed locale keeps the number format the same
        // on every device.
        tv_order_num.setText(String.format(Locale.CHINA, "%d单", orderDetail.getTotalCount()));
        // Example: orderMoney 12.5 shows as "12.50".
        tv_amount.setText(String.format(Locale.CHINA, "%.2f", orderDetail.getOrderMoney()));


        state = orderDetail.getState();
        // Unpaid: the pay panel and pay button are shown, and the rating panel is hidden.
        if (state == 1) {
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>待支付</font>"));
            tip_evaluation.setText("选择支付方式");
            ll_evaluation.setVisibility(View.GONE);
            ll_pay.setVisibility(View.VISIBLE);
            submit_evaluation.setVisibility(View.GONE);
            submit_pay.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            tv_order_state.setText("未评价");
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>已支付</font>"));
            tip_evaluation.setText("匿名评价司机");
            ll_evaluation.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.GONE);
            submit_pay.setVisibility(View.GONE);
        } else if (state == 3) {
            tv_order_state.setText("已评价");
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>已支付</font>"));
            tip_evaluation.setText("已评价");
            // This fires the rating listener, which shows the text box and submit button. The hide
            // of submit_evaluation below must come after it.
            rb_evaluation.setRating(orderDetail.getOrderScore());
            et_content.setText(orderDetail.getContent());
            rb_evaluation.setEnabled(false);
            et_content.setEnabled(false);
            et_content.setFocusable(false);
            ll_pay.setVisibility(View.GONE);
            ll_evaluation.setVisibility(View.VISIBLE);
            et_content.setVisibility(View.VISIBLE);
            submit_pay.setVisibility(View.GONE);
            submit_evaluation.setVisibility(View.GONE);
        } else if (state == 4) {
            tv_order_state.setText("已取消");
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>已取消</font>"));
            ll_cost_detail.setVisibility(View.GONE);
            rl_evaluation.setVisibility(View.GONE);
        }

        // Runs after the state branches, so car type alone decides here: carType 1 hides the cost
        // row and any other value shows it.
        ll_cost_detail.setVisibility(orderDetail.getCarType() != 1 ? View.VISIBLE : View.GONE);

        // Covers state 1 and any value below it. onKeyDown applies the same limit to the back key.
        if (state <= 1) {
            hideLeftButton(true);
        }
    }

    /**
     * Sends the rating using the ids and driver that initUI captured. On success it locks the
     * inputs and hides the button so the same rating cannot be resent, then closes the screen if
     * isEvaClose is set.
     */
    private void addComments() {


        // Both ids are at least 0 only once an order is known. Otherwise the tap is silently
        // ignored.
        if (orderId >= 0 && type >= 0) {

            HttpManager.addComments(orderId, type, score, et_content.getText().toString(),
                    userId, driverId)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    Utils.showToast(mContext, "评价成功");
                    submit_evaluation.setVisibility(View.GONE);
                    rb_evaluation.setEnabled(false);
                    et_content.setEnabled(false);
                    et_content.setFocusable(false);

                    if (isEvaClose) {
                        finish();
                    }

                }

                @Override
                protected void onError(int status, String msg) {
                    super.onError(status, msg);
                    Utils.showToast(mContext, msg);
                }
            });
        }

    }

    /**
     * Requires orderDetail, which supplies the order number and amount.
     */
    private void info() {
        final int payType = current_pay;
        HttpManager.info(payType, orderDetail.getOrderNum(),
                "示例平台支付", "示例平台订单支付", orderDetail.getOrderMoney())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {

                        // The reply goes to the method it was asked for, even if the user has
                        // switched method while the request was in flight.
                        if (payType == PAY_ALIPAY) {// 支付宝
                            Utils.systemErr(jsonObject.get("orderInfo").toString());
                            // orderInfo must be a JSON string. Its text goes to TPayUtil.aliPay
                            // together with mHandler, whose messages are handled by handleMessage.
                            String data = jsonObject.get("orderInfo").getAsString();
                            TPayUtil.aliPay(mContext, data, mHandler);
                        } else if (payType == PAY_WEIXIN) {// 微信
                            try {
                                // The whole reply is re-parsed into an org.json object for
                                // TPayUtil. A parse failure is only logged, and no payment starts.
                                TPayUtil.weChatPay(mContext, new JSONObject(jsonObject.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (payType == PAY_CASH) {// 现金
                            Utils.showToast(mContext, msg);
                            // Posts on the tag that onCreate registered, so sub switches to the
                            // rating layout just as after an online payment.
                            RxBus.get().post("pay_success_action", "");

                        }
                    }

                    @Override
                    protected void onError(int status, String msg) {
                        super.onError(status, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //未支付前屏蔽返回键
                if (state > 1) {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same obs that onCreate registered, then unsubscribes sub unless that has
        // already happened.
        RxBus.get().unregister("pay_success_action", obs);
        if (!sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Utils.showToast(mContext, "支付成功");

                    // Same tag as the cash path, so sub moves the screen to rating.
                    RxBus.get().post("pay_success_action", "");


                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Utils.showToast(mContext, "支付结果确认中");

                    } else {
                        // 其他值判断为支付失败

                        Utils.showToast(mContext, "支付失败");

                    }
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Defined as a field so onCreate can subscribe it and onDestroy can unsubscribe it. Errors are
     * ignored. onNext changes the layout and marks the order paid; it is not reloaded.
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

            // Same panel setup as state 2 in initUI, except for the status text, which is left
            // unchanged.
            tip_evaluation.setText("匿名评价司机");
            ll_pay.setVisibility(View.GONE);
            submit_pay.setVisibility(View.GONE);
            ll_evaluation.setVisibility(View.VISIBLE);

            // Payment is done, so the back button comes back and the order counts as paid, which
            // frees the back key too.
            hideLeftButton(false);
            state = 2;
        }
    };
}
