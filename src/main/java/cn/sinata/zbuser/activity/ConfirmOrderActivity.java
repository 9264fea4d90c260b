/*
 * Shows a charter booking passed in by the previous screen, totals its price, and turns it into an
 * order once contact details and insured passengers are in place. initView reads the CharterParam
 * extra, fills the labels, and asks the server for area rules to show as tips. Tapping pay checks
 * the name and phone, reads the insured people stored under the "insurance" preference, and writes
 * them into the CharterParam as JSON. With a user id of -1 it opens login. Otherwise createOrder
 * posts the booking and, on success, opens the payment screen with the server's order number and
 * amount.
 */
package cn.sinata.zbuser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.CharterParam;
import cn.sinata.zbuser.entity.Insurance;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action0;

public class ConfirmOrderActivity extends TitleActivity {

    @BindView(R.id.tt_insurance_info)
    TwoTextLinearView tt_insurance_info;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.tv_bags_num)
    TextView tv_bags_num;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_price_all)
    TextView tv_price_all;
    @BindView(R.id.tv_combined)
    TextView tv_combined;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    /**
     * Daily price times number of days, computed once in initUI and sent as the order amount.
     */
    private double totalPrice;
    private Gson gson;
    /**
     * Passenger name to ID card number, parsed again from the insurance preference on each pay
     * tap.
     */
    private Map<String, String> map;
    private CharterParam charterParam;
    /**
     * -1 is the value that routes pay to login; reloaded from preferences in initView and after a
     * login result.
     */
    private int userId = -1;

    @Override
    protected int setContentId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("确认订单");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be present: initUI and both click branches use charterParam without a null check.
        charterParam = (CharterParam) getIntent().getSerializableExtra("charterParam");
        userId = SharedPreferencesUtils.getInt("userId");
        gson = new Gson();
        initUI();
        getRules();

        AtyContainer.getInstance().addActivity(this);
    }

    private void initUI() {
        tv_start_address.setText(charterParam.getStartLocation());
        tv_people_num.setText(String.format(Locale.CHINA, "%d人", charterParam.getPeopleNum()));
        tv_bags_num.setText(String.format(Locale.CHINA, "%d", charterParam.getBagsNum()));
        // The stored start and end values are divided by 1000 before formatting, e.g.
        // 1500000000000 becomes 1500000000.
        tv_start_time.setText(TimeUtils.getTimeYMD(charterParam.getStart_time() / 1000));
        tv_end_time.setText(TimeUtils.getTimeYMD(charterParam.getEnd_time() / 1000));
        tv_price.setText(String.format(Locale.CHINA, "%.2f/天", charterParam.getPrice()));
        // Example: a price of 300 per day over 3 days gives 900.0, shown as "￥900.00".
        totalPrice = charterParam.getPrice() * charterParam.getDifferentDays();
        tv_price_all.setText(String.format(Locale.CHINA, "￥%.2f", totalPrice));
        String combined = String.format(Locale.CHINA, "合计：￥%.2f", totalPrice);
        // Colour starts at index 3, just past the three characters of "合计：", so with 900.0 only
        // "￥900.00" is orange.
        tv_combined.setText(StringUtils.getSpannableString(mContext, combined, 3, combined.length(), R.color
                .color_txt_orange));
    }

    @OnClick({R.id.tt_insurance_info, R.id.tv_pay})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tt_insurance_info:
                // Opens the insurance screen with the passenger count; the pay branch later
                // requires exactly that many saved entries.
                ActivityUtil.create(mContext)
                        .go(InsuranceActivity.class)
                        .put("peopleNum", charterParam.getPeopleNum())
                        .start();
                break;
            case R.id.tv_pay:
                String userName = et_name.getText().toString().trim();
                String userPhone = et_phone.getText().toString().trim();
                // Checks run in order and stop at the first failure with its own toast: empty
                // name, empty phone, malformed phone, missing insurance data, wrong passenger
                // count.
                if (TextUtils.isEmpty(userName)) {
                    Utils.showToast(mContext, "请输入联系人！");
                    return;
                }
                if (TextUtils.isEmpty(userPhone)) {
                    Utils.showToast(mContext, "请输入联系电话！");
                    return;
                }
                if (!Utils.isPhoneNumber(userPhone)) {
                    Utils.showToast(mContext, "请输入正确的联系电话！");
                    return;
                }
                String insurance = SharedPreferencesUtils.getString("insurance");
                if (TextUtils.isEmpty(insurance)) {
                    Utils.showToast(mContext, "请填写保险人信息！");
                    return;
                }
                map = new Gson().fromJson(insurance, new TypeToken<Map<String, String>>() {
                }.getType());
                // One entry is needed per passenger, so e.g. 3 passengers with only 2 saved
                // entries block payment with the same toast as missing data.
                if (map.size() != charterParam.getPeopleNum()) {
                    Utils.showToast(mContext, "请填写保险人信息！");
                    return;
                }
                List<Insurance> insurances = new ArrayList<>();
                // Each map key becomes a name and its value the ID card number; the JSON of this
                // list is what createOrder sends as the insured persons.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    Insurance ins = new Insurance();
                    ins.setName(entry.getKey());
                    ins.setIdcard(entry.getValue());
                    insurances.add(ins);
                }
                charterParam.setUserName(userName);
                charterParam.setUserPhone(userPhone);
                charterParam.setToJson(gson.toJson(insurances));

                // After logging in, the pay button must be tapped again: onActivityResult only
                // reloads userId and does not call createOrder.
                if (userId == -1) {
                    ActivityUtil.create(mContext)
                            .go(LoginActivity.class)
                            .startForResult(103);

                } else {
                    createOrder();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login screen's result code is treated as a successful login; the request code is not checked.
        if (resultCode == LoginActivity.RESULT_LOGIN) {
            //登陆成功获取用户Id
            userId = SharedPreferencesUtils.getInt("userId");
        }
    }

    /**
     * 获取规则接口
     */
    private void getRules() {
        String areaCode = SharedPreferencesUtils.getString("adCode");
        // Without a stored area code no request is made and tv_tips keeps whatever the layout
        // shows.
        if (TextUtils.isEmpty(areaCode)) {
            return;
        }
        HttpManager.getRules(areaCode)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shows the progress dialog at the moment the request is subscribed,
                        // before any response arrives.
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // getAsString() gives the plain text, without the JSON quotes toString() keeps.
                        String str = jsonObject.get("str").getAsString();
                        tv_tips.setText(str);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The base subscriber's error handling runs first, then the server message
                        // is shown as a toast.
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    private void createOrder() {
        // The amount sent is the totalPrice computed in initUI, and the insured-person field
        // carries the JSON built in onClick, so this must only run after the pay checks pass.
        HttpManager.createOrder(
                userId,//　　用户id
                charterParam.getDriverId(),//司机id
                charterParam.getCarId(),//车辆id
                charterParam.getStartLocation(),//上车地点
                totalPrice,//订单金额
                charterParam.getPeopleNum(),//人数
                charterParam.getDifferentDays(),//天数
                charterParam.getBagsNum(),//行李数
                charterParam.getStart_time(),//起始日期
                charterParam.getEnd_time(),//截止日期
                charterParam.getAreaCode(),//城市
                charterParam.getUserName(),//联系人
                charterParam.getUserPhone(),//联系电话
                charterParam.getToJson(),//保险人姓名身份证信息
                charterParam.getStartLon(),//上车地点的经度
                charterParam.getStartLat()//上车地点的纬度
        ).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                Utils.showToast(mContext, msg);
                // The payment screen gets the server's orderNum and orderMoney, not the local
                // totalPrice.
                String orderNum = jsonObject.get("orderNum").getAsString();
                double orderMoney = jsonObject.get("orderMoney").getAsDouble();
                ActivityUtil.create(mContext)
                        .go(PayActivity.class)
                        .put("orderNum", orderNum)
                        .put("orderMoney", orderMoney)
                        .start();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Utils.showToast(mContext, msg);
            }
        });
    }
}
