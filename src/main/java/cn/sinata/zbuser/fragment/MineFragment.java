/*
 * Shows the user's profile page: a header filled from values stored in SharedPreferences and
 * refreshed from the server, a masked phone number, the app version and rows that open other
 * screens. onCreateView takes the root view from the base class and binds the fields, then
 * initView sets up the title, phone text, pull-to-refresh and version text. Both the visibility
 * hook and the refresh listener go through getUserInfo, which shares the phone field with
 * showPhone. click dispatches every bound row by view ID, and the exit row clears the stored user
 * and opens login.
 */
package cn.sinata.zbuser.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.LoginActivity;
import cn.sinata.zbuser.activity.mine.AboutUsActivity;
import cn.sinata.zbuser.activity.mine.AccountingRulesActivity;
import cn.sinata.zbuser.activity.mine.AdviceFeedback;
import cn.sinata.zbuser.activity.mine.ChangeMobilePhoneActivity;
import cn.sinata.zbuser.activity.mine.MessageCenterActivity;
import cn.sinata.zbuser.activity.mine.PersonalInfoActivity;
import cn.sinata.zbuser.activity.mine.PlatformAgreementActivity;
import cn.sinata.zbuser.dialog.MessageDialog;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.RxBus;
import cn.sinata.zbuser.utils.share.ShareUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.fragment.BaseLazyFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;

import java.net.URLDecoder;
import java.util.Locale;

import rx.functions.Action0;

public class MineFragment extends BaseLazyFragment implements View.OnClickListener {
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_signature)
    TextView tv_signature;

    @BindView(R.id.back_btn)
    ImageButton back_btn;
    @BindView(R.id.right_btn)
    ImageButton right_btn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;
    @BindView(R.id.tt_message_center)
    TwoTextLinearView tt_message_center;
    @BindView(R.id.tt_bind_phone)
    TwoTextLinearView tt_bind_phone;
    @BindView(R.id.tt_feedback)
    TwoTextLinearView tt_feedback;
    @BindView(R.id.tt_share)
    TwoTextLinearView tt_share;
    @BindView(R.id.tt_pay_rule)
    TwoTextLinearView tt_pay_rule;
    @BindView(R.id.tt_plat)
    TwoTextLinearView tt_plat;
    @BindView(R.id.tt_about_us)
    TwoTextLinearView tt_about_us;
    @BindView(R.id.tt_current_version)
    TwoTextLinearView tt_current_version;
    @BindView(R.id.tv_exit)
    TextView tv_exit;

    /**
     * Root view returned by the base class. setDefaultTitle looks up the title bar views in it, so
     * this field must be set before initView runs.
     */
    private View view;

    /**
     * An empty or null value means getUserInfo makes no request. The field is set from storage in
     * initView and onFirstVisibleToUser, and again inside getUserInfo.
     */
    private String phone;//用户手机号


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initView, which reads tt_bind_phone, mSwipeRefreshLayout and
        // tt_current_version.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        //头部
        setDefaultTitle("我的", null, null);
        // The stored number is shown at once, before any server call.
        phone = SharedPreferencesUtils.getString("userPhone");
        showPhone(phone);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {   //下拉刷新
                // When phone was non-empty, getUserInfo re-reads the stored number into phone
                // synchronously before the request goes out. The showPhone call after it therefore
                // masks that fresh value.
                getUserInfo();
                showPhone(phone);
            }
        });

        //当前版本
        tt_current_version.setRightText(String.format(Locale.CHINA, "V%s", Utils.getAppVersion(context)));
    }

    /**
     * Masks the middle four digits of an 11-character number: for example, 12345678901 becomes
     * 123****8901 (the first three characters, four stars, then everything from index 7). Any
     * other length, an empty string or null leaves the row's right text as it was.
     */
    private void showPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            String phone_str = phone.substring(0, 3) + "****" + phone.substring(7);
            tt_bind_phone.setRightText(phone_str);
        }
    }

    /**
     * toolbar 设置标题及左右按钮
     *
     * @param titleValue 标题 文本
     * @param leftlayout 左按钮图片资源
     * @param rightLayout 右按钮图片资源
     */
    protected void setDefaultTitle(String titleValue, Integer leftlayout, Integer rightLayout) {
        // A null resource leaves the button as the layout declares it. When a resource is given,
        // the button shows that image, becomes visible and sends its clicks to onClick.
        if (null != leftlayout) {
            ImageButton button = (ImageButton) view.findViewById(R.id.back_btn);
            button.setImageResource(leftlayout);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        if (null != rightLayout) {
            ImageButton button = (ImageButton) view.findViewById(R.id.right_btn);
            button.setImageResource(rightLayout);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        // The title is looked up in the root view, not through the bound title field. Its text is
        // always set and it is always made visible.
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleValue);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The header is filled from stored values first, so the page shows something while
        // getUserInfo loads the server copy.
        String headUrl = SharedPreferencesUtils.getString("userHeadUrl");
        String userName = SharedPreferencesUtils.getString("userName");
        String signa = SharedPreferencesUtils.getString("userSigna");
        headImage.setImageURI(headUrl);
        tv_name.setText(userName);
        tv_signature.setText(signa);
        // Re-read here so that getUserInfo's empty check sees the current stored number.
        phone = SharedPreferencesUtils.getString("userPhone");
        getUserInfo();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onClick(View v) {
        // Receives clicks only from title bar buttons that setDefaultTitle was given a resource
        // for. This switch has only a default branch, so those clicks do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * The binder attaches a listener that calls this method to each of these ten views. A case
     * below picks the action by the view's ID.
     */
    @OnClick({R.id.rl_info, R.id.tt_message_center, R.id.tt_bind_phone, R.id.tt_feedback
            , R.id.tt_share, R.id.tt_pay_rule, R.id.tt_plat, R.id.tt_about_us, R.id.tt_current_version, R.id.tv_exit})
    void click(View v) {
        switch (v.getId()) {
            //个人信息

            case R.id.rl_info:
                ActivityUtil.create(getActivity()).go(PersonalInfoActivity.class).start();
                break;

            //消息中心
            case R.id.tt_message_center:
                ActivityUtil.create(getActivity()).go(MessageCenterActivity.class).start();
                break;

            //绑定手机
            case R.id.tt_bind_phone:
                //绑定手机跳转修改手机
                ActivityUtil.create(getActivity()).go(ChangeMobilePhoneActivity.class).start();
                break;

            //意见反馈
            case R.id.tt_feedback:
                ActivityUtil.create(getActivity()).go(AdviceFeedback.class).start();
                break;

            //分享
            case R.id.tt_share:

                // Shares a fixed message, title and download link through ShareUtils; nothing is
                // read from the user or the profile.
                ShareUtils.share(getActivity(), "我出行一直用畅行，既经济又便捷！"
                        , "畅行", "https://www.ride-app.example/v2/resources/share/down.html");
                break;

            //计费规则
            case R.id.tt_pay_rule:
                ActivityUtil.create(getActivity()).go(AccountingRulesActivity.class).start();
                break;

            //平台服务协议
            case R.id.tt_plat:
                // The agreement and about pages receive the page to load as the "url" extra.
                ActivityUtil.create(getActivity())
                        .go(PlatformAgreementActivity.class)
                        .put("url", "https://www.ride-app.example/v2/resources/platform/user/1477548159575.html")
                        .start();
                break;

            //关于我们
            case R.id.tt_about_us:
                ActivityUtil.create(getActivity())
                        .go(AboutUsActivity.class)
                        .put("url", "https://www.ride-app.example/v2/resources/share/userabout.html")
                        .start();
                break;
            //当前版本
            case R.id.tt_current_version:
                // Opens the store listing instead of comparing versions in the app.
                checkUpdateManual();
                break;
            case R.id.tv_exit:
                final MessageDialog messageDialog = new MessageDialog("提示", "您确定要退出吗？", null,
                        "确定", "取消", false);
                // The dialog is shown before its action is set. That is harmless because taps
                // arrive only after this method returns on the main thread, when the action is
                // already in place.
                messageDialog.show(getChildFragmentManager(), "MessageDialog");
                messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                    @Override
                    public void confirmOnClick() {
                        // Confirming resets the stored userId to -1 and the stored phone, head
                        // image, name and signature to empty strings, then opens LoginActivity.
                        messageDialog.dismiss();

                        //更改登录状态
                        SharedPreferencesUtils.save("userId", -1);
                        SharedPreferencesUtils.save("userPhone", "");
                        SharedPreferencesUtils.save("userHeadUrl", "");
                        SharedPreferencesUtils.save("userName", "");
                        SharedPreferencesUtils.save("userSigna", "");
                        // Other parts of the app that listen on RxBus for "exit_action" learn of
                        // the logout through this event.
                        RxBus.get().post("exit_action", "");
                        //跳转到登录界面
                        ActivityUtil.create(getContext()).go(LoginActivity.class).start();
                    }

                    @Override
                    public void cancelOnClick() {
                        messageDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 版本更新手动检查
     */
    private void checkUpdateManual() {
        //获取包名
        String packageName = "cn.sinata.zbuser";
        if (!TextUtils.isEmpty(packageName)) {
            // The market: URI opens the store page for the fixed package name, so any update
            // happens in the store app.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
    }

    /**
     * Sends a request only when phone is non-empty, and then uses the number re-read from storage
     * at call time. doOnSubscribe shows the loading dialog when the request is subscribed. Both
     * the success and the error path stop the refresh spinner, which a pull would otherwise leave
     * running.
     */
    private void getUserInfo() {
        if (!TextUtils.isEmpty(phone)) {
            phone = SharedPreferencesUtils.getString("userPhone");
            HttpManager.getUserInfoAll(phone)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<User>(MineFragment.this) {
                        @Override
                        public void onSuccess(String msg, User user) {
                            // The head URL is URL-decoded before loading, so an escape such as %2F
                            // becomes "/".
                            headImage.setImageURI(URLDecoder.decode(user.getHeadUrl()));
                            tv_name.setText(user.getNickname());
                            tv_signature.setText(user.getSigna());
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            // The parent's error handling runs first; then the spinner stops and
                            // the server's message is shown as a toast.
                            super.onError(code, msg);
                            mSwipeRefreshLayout.setRefreshing(false);
                            Utils.showToast(getActivity(), msg);
                        }
                    });
        } else {
            // Signed out there is nothing to load, so a pull ends at once.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

}
