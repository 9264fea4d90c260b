/*
 * Lets the user move their account to a new phone number after confirming an SMS code sent to the
 * current number. initView prefills the current number and reads the user id from shared
 * preferences. The code button calls sendSmsCode, which starts a 60-second countdown on success.
 * The submit button validates the code and both numbers, then checkSmsCode chains code
 * verification into the phone-change request. Submit stays disabled while that chain runs. On
 * success the new number is saved under "userPhone" and the screen closes.
 */
package cn.sinata.zbuser.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.custom.ClearEditTextNormal;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.CountDownTimer;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChangeMobilePhoneActivity extends TitleActivity {

    /**
     * Read from preferences in initView and sent with the phone-change request.
     */
    private int userId;

    @BindView(R.id.et_mobile_pre)
    EditText et_mobile_pre;
    @BindView(R.id.et_mobile_new)
    EditText et_mobile_new;
    @BindView(R.id.code)
    ClearEditTextNormal ct_code;

    @BindView(R.id.getcode)
    TextView getcode;

    @BindView(R.id.submit_btn)
    Button submit_btn;

    /**
     * Counts down 60 seconds in one-second ticks, and is started only after a successful send.
     * Each tick shows whole seconds left: 45500 ms remaining displays 45.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // isDestroy keeps ticks, which continue for up to a minute, from writing to the label
            // after the activity is torn down.
            if (!isDestroy) {
                getcode.setText(String.format("剩余%s秒", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // Re-enabling the button lets the user request another SMS once the wait is over.
            getcode.setEnabled(true);
            getcode.setText("获取验证码");
        }
    };

    @Override
    protected int setContentId() {
        return R.layout.activity_change_mobile_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("修改绑定手机");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A stored phone number prefills the old-number field. An empty or missing value leaves
        // the field blank for the user to type.
        userId = SharedPreferencesUtils.getInt("userId");
        String userPhone = SharedPreferencesUtils.getString("userPhone");
        if (userPhone != null && !"".equals(userPhone)) {
            et_mobile_pre.setText(userPhone);
        }
    }

    @OnClick({R.id.getcode, R.id.submit_btn})
    void onClick(View view) {
        // Both numbers are read and trimmed before the switch so each case sees the same values.
        // The code field is read only for submit.
        String mobile = et_mobile_pre.getText().toString().trim();
        String mobileNew = et_mobile_new.getText().toString().trim();
        switch (view.getId()) {
            case R.id.getcode:
                // Sending a code needs only a non-empty current number. Its format is not checked
                // here, unlike on submit.
                if (TextUtils.isEmpty(mobile)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                    return;
                }
                sendSmsCode(mobile);
                break;
            case R.id.submit_btn:
                String code = ct_code.getText().toString().trim();
                // The checks run in a fixed order: code, then current number, then new number. The
                // first failure shows a toast and stops. An empty number and a badly formatted one
                // produce the same tip_mobile message.
                if (TextUtils.isEmpty(code)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_code_null));
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                    return;
                } else {
                    if (!StringUtils.isPhoneNumberValid(mobile)) {
                        Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                        return;
                    }
                }
                if (TextUtils.isEmpty(mobileNew)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                    return;
                } else {
                    if (!StringUtils.isPhoneNumberValid(mobileNew)) {
                        Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                        return;
                    }
                }
                // Disabled here so a second tap cannot start another verification. It comes back
                // only after a rejected code or an error.
                submit_btn.setEnabled(false);
                checkSmsCode(mobile, mobileNew, code);
                break;
        }
    }

    private void sendSmsCode(String mobile) {
        HttpManager.sendSmsCode(mobile, "0", "0")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject jsonObject) {
                        // The countdown and the disabled button are applied only on success, so a
                        // failed send leaves the button usable for a retry.
                        Utils.showToast(mContext, message);
                        timer.start();
                        getcode.setEnabled(false);
                    }
                });
    }

    private void checkSmsCode(final String mobile, final String mobileNew, String smsCode) {
        HttpManager.checkSms(mobile, smsCode)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> resultData) {
                        // A result code of 0 continues with the phone-change request, using the
                        // stored userId and both numbers. Any other code re-enables submit and
                        // shows the server's message.
                        if (resultData.getResult_code() == 0) {
                            return HttpManager.modifyUserPhone(userId, mobile, mobileNew);
                        } else {
                            submit_btn.setEnabled(true);
                            Utils.showToast(mContext, resultData.getMessage());
                            return null;
                        }
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject jsonObject) {
                        Utils.showToast(mContext, message);
                        // Saving the new number means initView prefills it the next time this
                        // screen opens.
                        SharedPreferencesUtils.save("userPhone", mobileNew);
                        finish();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                        // Re-enabling submit lets the user retry after the change fails.
                        submit_btn.setEnabled(true);
                    }
                });
    }

}
