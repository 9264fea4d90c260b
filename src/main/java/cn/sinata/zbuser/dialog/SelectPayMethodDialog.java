/*
 * Offers WeChat Pay or Alipay for one order as a bottom dialog that blocks the back key and
 * outside touches. Confirm asks the server for payment data for the chosen method, hands it to
 * TPayUtil and dismisses. An Alipay result returns through mHandler into handleMessage, which
 * shows a toast and, on status 9000, posts pay_success_action on RxBus. The close icon asks the
 * server to cancel the order and, on success, notifies OnCloseListenner and dismisses.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.RxBus;
import cn.sinata.zbuser.utils.pay.PayResult;
import cn.sinata.zbuser.utils.pay.TPayUtil;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SelectPayMethodDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Handler.Callback {

    private TextView msg_title;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_alipay;
    private CheckBox checkbox_weixin;
    private CheckBox checkbox_alipay;
    private ImageView iv_close;
    /**
     * Chosen method: 0 for WeChat, 1 for Alipay, -1 for none; kept in step by both the row clicks
     * and the checkbox listener.
     */
    TextView tv_confirm;
    private double price;
    private String orderNum;
    private int current_pay = -1;
    /**
     * Used instead of getActivity() in callbacks that can run after dismiss; cast to BaseActivity,
     * so it must be one.
     */
    private Context mContext;


    /**
     * The system rebuilds a shown dialog with this after recreating its activity.
     */
    public SelectPayMethodDialog() {
    }

    public SelectPayMethodDialog(double price, String orderNum, Context context) {
        this.price = price;
        this.orderNum = orderNum;
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Rebuilt by the system after its activity was recreated, it lacks what its caller gave
        // it, so it closes; the caller opens a new one when needed.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    private OnCloseListenner listenner;

    public void setListenner(OnCloseListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_select_pay_method_dialog, null);

        msg_title = view.findViewById(R.id.msg_title);
        iv_close = view.findViewById(R.id.iv_close);
        rl_weixin = view.findViewById(R.id.rl_weixin);
        rl_alipay = view.findViewById(R.id.rl_alipay);
        checkbox_weixin = view.findViewById(R.id.checkbox_weixin);
        checkbox_alipay = view.findViewById(R.id.checkbox_alipay);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        // Example: price 12.5 gives "支付：￥12.50". The span from index 3 to the end covers the
        // currency sign and amount, styled orange at 18dp converted to pixels.
        String title = String.format(Locale.CHINA, "支付：￥%.2f", price);
        msg_title.setText(StringUtils.getSpannableString(getActivity(), title, 3, title.length(), R.color.color_txt_orange, DensityUtil.dip2px(getActivity(), 18)));

        rl_weixin.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        checkbox_weixin.setOnCheckedChangeListener(this);
        checkbox_alipay.setOnCheckedChangeListener(this);

        // Created on the main thread, so payment results posted to it are handled there through
        // handleMessage.
        mHandler = new Handler(this);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
        // Consume every key so the dialog cannot be left with the back key
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alipay:
                // selectCheck unchecks both boxes and checks one; the checkbox listener sets -1
                // and then the new value, and the next line sets it again.
                selectCheck(1);
                current_pay = 1;
                break;
            case R.id.rl_weixin:
                selectCheck(0);
                current_pay = 0;
                break;
            case R.id.iv_close:
                // This icon and Confirm are the only ways out, since back and outside touches are
                // blocked.
                cancelRen();
                break;
            case R.id.tv_confirm:
                // current_pay 0 maps to server type 2 and current_pay 1 to server type 1.
                if (current_pay == 0) {
                    TPayUtil.initWeChatPay(getActivity(), "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(getActivity())) {
                        getPayInfo(2);
                    } else {
                        Utils.showToast(getActivity(), "请先安装微信！或选择其他支付方式！");
                    }
                } else if (current_pay == 1) {
                    if (TPayUtil.checkAliPayState(getActivity())) {
                        getPayInfo(1);
                    } else {
                        Utils.showToast(getActivity(), "请先安装支付宝！或选择其他支付方式！");
                    }
                } else {
                    // Only this branch keeps the dialog open; a missing payment app still
                    // dismisses it after the toast.
                    Utils.showToast(getActivity(), "请选择支付方式");
                    return;
                }
                dismiss();
                break;
        }
    }

    // type 1: Alipay, 2: WeChat
    private void getPayInfo(final int type) {
        HttpManager.info(type, orderNum, "示例商城支付", "示例商城订单支付", price).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                if (type == 1) {
                    // The Alipay result is delivered to mHandler and handled in handleMessage with
                    // what == 1. The dialog has already been dismissed by then, so getActivity()
                    // may be null and the result is told through mContext.
                    TPayUtil.aliPay(mContext, jsonObject.get("orderInfo").getAsString(), mHandler);
                } else if (type == 2) {
                    try {
                        // Reparses the Gson object as an org.json object for TPayUtil; a parse
                        // failure is only logged, and no payment starts.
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
     * Does nothing when orderNum is empty. If the request fails, the dialog stays open and the
     * listener is not called.
     */
    private void cancelRen() {
        if (!TextUtils.isEmpty(orderNum)) {
            HttpManager.cancelRen(orderNum).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    listenner.onClose();
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_weixin:
                current_pay = isChecked ? 0 : -1;
                break;
            case R.id.checkbox_alipay:
                current_pay = isChecked ? 1 : -1;
                break;
        }
    }

    private void selectCheck(int position) {
        unCheckAll();
        switch (position) {
            case 0:
                checkbox_weixin.setChecked(true);
                break;
            case 1:
                checkbox_alipay.setChecked(true);
                break;
        }
    }

    /**
     * Both boxes fire onCheckedChanged only when their state actually changes.
     */
    private void unCheckAll() {
        checkbox_weixin.setChecked(false);
        checkbox_alipay.setChecked(false);
    }

   private Handler mHandler;

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1, the Alipay result, is handled; the message is always consumed.
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Any status other than 9000 or 8000, including null, falls to the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Utils.showToast(mContext, "支付成功");
                    RxBus.get().post("pay_success_action","");
                } else if (TextUtils.equals(resultStatus, "8000")) {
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

    public interface OnCloseListenner {
        void onClose();
    }
}
