/*
 * Runs a three-step chain. sendSmsCode asks for a code and starts a 60-second countdown that
 * disables the resend button. checkSms verifies the typed code, and only its success calls login,
 * which stores the returned user in preferences. Both buttons first require a valid phone number,
 * and each failure shows the server's message and leaves the screen open. A successful login
 * always sets result 104 before finishing.
 */
package cn.sinata.zbuser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.CountDownTimer;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;

import java.net.URLDecoder;

import rx.functions.Action0;

/**
 * Login by SMS code: the code is checked, then the user logged in (created on first use) and saved.
 * A caller waiting for a result gets 104; otherwise the main screen opens again.
 */
public class LoginActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Result code set after a successful login; RideActivity reloads the saved user id when it
     * receives it.
     */
    public static final int RESULT_LOGIN = 104;

    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_code;

    /**
     * Counts down 60 seconds in 1-second ticks; with 42,300 ms left the division truncates and the
     * text shows 剩余42秒.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isDestroy) {
                tv_get_code.setText(String.format("剩余%s秒", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // When the count ends, the button is enabled again for a new request.
            tv_get_code.setEnabled(true);
            tv_get_code.setText("获取验证码");
        }
    };

    @Override
    protected int setContentId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("登录");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is checked before the two buttons are told apart, so both getting a code and
        // logging in need a valid number.
        String phone = et_phone.getText().toString().trim();
        if (!StringUtils.isPhoneNumberValid(phone)) {
            Utils.showToast(mContext, getString(R.string.tip_mobile));
            return;
        }
        if (v.getId() == R.id.tv_get_code) {
            sendSmsCode(phone);
        } else if (v.getId() == R.id.btn_login) {
            String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Utils.showToast(mContext, getString(R.string.tip_code_null));
                return;
            }
            checkSms(phone, code);
        }
    }

    private void sendSmsCode(String phone) {
        HttpManager.sendSmsCode(phone, "0", "1")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        Utils.showToast(mContext, msg);
                        // The countdown and the disabled button start only after the server
                        // accepts the request, so a failed request can be retried at once.
                        timer.start();
                        tv_get_code.setEnabled(false);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    private void checkSms(final String phone, String code) {
        // checkSms and login show the progress dialog directly, while sendSmsCode shows it on
        // subscribe.
        showDialog();
        HttpManager.checkSms(phone, code).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                // Only a verified code leads to login, with the same phone number.
                login(phone);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Utils.showToast(mContext, msg);
            }
        });
    }

    private void login(final String phone) {
        showDialog();
        // Apart from the phone, the only value sent is the saved district, along with fixed empty
        // strings and zeros.
        HttpManager.login(phone, "", "", "", "", "", SharedPreferencesUtils.getString("district"), 0, 0)
                .subscribe(new ResultDataSubscriber<User>(this) {
                    @Override
                    public void onSuccess(String msg, User user) {
                        // Other screens read these preference keys; RideActivity and
                        // ComplaintsActivity, for example, read userId.
                        SharedPreferencesUtils.save("userId", user.getId());
                        SharedPreferencesUtils.save("userPhone", phone);
                        SharedPreferencesUtils.save("userHeadUrl", URLDecoder.decode(user.getHeadUrl()));
                        SharedPreferencesUtils.save("userName", user.getNickname());
                        SharedPreferencesUtils.save("userSigna", user.getSigna());
                        Utils.showToast(mContext, msg);
                        setResult(RESULT_LOGIN);
                        // getCallingActivity is null unless this screen was started for a result,
                        // as RideActivity does. In that case the main screen is not opened and the
                        // caller just gets 104.
                        if (getCallingActivity() == null) {
                            ActivityUtil.create(mContext).go(MainActivity.class).start();
                        }
                        finish();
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
        // Cancelling the timer stops ticks that would otherwise touch the views of a finished
        // screen.
        timer.cancel();
        super.onDestroy();
    }
}
