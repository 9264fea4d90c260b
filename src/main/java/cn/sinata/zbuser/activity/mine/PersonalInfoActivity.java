/*
 * Shows and edits the signed-in user's profile: head image, nickname, sex and signature. onCreate
 * reads the user id, saved head URL and phone from shared preferences, sets up the back and save
 * buttons, then loads the profile by phone to fill the fields. Tapping the head image goes to
 * photo selection (request 0), whose result is sent on to cropping (request 1), and the cropped
 * file path is kept in path. Saving uploads that file first when one exists, then sends the
 * profile update; on success the screen closes. Both the back button and the hardware back key ask
 * for confirmation first.
 */
package cn.sinata.zbuser.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.custom.ClearEditText;
import cn.sinata.zbuser.dialog.MessageDialog;
import cn.sinata.zbuser.dialog.SexSelectorDialog;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.CropImageActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.io.File;
import java.net.URLDecoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonalInfoActivity extends TitleActivity implements SexSelectorDialog.SexSelectorAction {

    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.nickname)
    ClearEditText nickname;
    @BindView(R.id.sex)
    TextView tv_sex;
    @BindView(R.id.signature)
    ClearEditText signature;

    /**
     * Set only by a crop result, so it stays null until a new image is cropped, and saving then
     * skips the upload.
     */
    private String path;//图片路径
    private int userId;//用户ID
    /**
     * Overwritten in onCreate from preferences and again by a successful upload; sent as the head
     * URL when no new image is chosen.
     */
    private String imageUrl = "";
    private String phone;

    @Override
    protected int setContentId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人资料");
        userId = SharedPreferencesUtils.getInt("userId");
        imageUrl = SharedPreferencesUtils.getString("userHeadUrl");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTips();
            }
        });
        addRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty nickname only shows a toast; nothing is sent.
                if (TextUtils.isEmpty(nickname.getText())){
                    Utils.showToast(mContext,"昵称不能为空");
                }else {
                    String nicknameStr = nickname.getText().toString();
                    // Starts at 0, so a label that is neither 男 nor 女 (for example, the profile
                    // never loaded) is sent as 0; a label of 男 becomes 1.
                    int sex = 0;
                    String signatureStr = signature.getText().toString();
                    //0：女，1：男
                    if ("男".equals(tv_sex.getText())) {
                        sex = 1;
                    } else if ("女".equals(tv_sex.getText())) {
                        sex = 0;
                    }
                    // Passes the field path, which is null unless a cropped image came back.
                    modifyUserInfo(userId, path, nicknameStr, sex, signatureStr);
                }
            }
        });
        // Recolors the right button at index 0.
        getRightButton(0).setTextColor(getResources().getColor(R.color.color_button_default));

        phone = SharedPreferencesUtils.getString("userPhone");
        getUserInfo();
    }

    private void backTips() {
        final MessageDialog dialog = new MessageDialog("提示", "你确定放弃本次个人资料修改？", null, "确定", "取消", false);
        dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {
                dialog.dismiss();
                // Calling onBackPressed directly does not go through onKeyDown, so the dialog does
                // not open again and the screen closes.
                onBackPressed();
            }

            @Override
            public void cancelOnClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "MessageDialog");
    }

    @OnClick({R.id.headImage, R.id.sex})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.headImage:
                // Request code 0 is the one onActivityResult forwards to cropping.
                ActivityUtil.create(mContext).go(SelectPhotoDialog.class).startForResult(0);
                break;
            case R.id.sex:
                SexSelectorDialog sexSelectorDialog = new SexSelectorDialog();
                // The dialog is always preselected with 1, whatever the label shows.
                sexSelectorDialog.setSex(1);
                sexSelectorDialog.setSexSelectorAction(this);
                sexSelectorDialog.show(getSupportFragmentManager(), "SexSelectorDialog");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving path and the shown image unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    // This local shadows the field, so the uncropped photo is never stored; only
                    // the crop result in the next branch sets path.
                    String path = data.getStringExtra("path");
                    cropImage(path);
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    path = data.getStringExtra("path");
                    // Shows the cropped file as a preview right away, before anything is uploaded.
                    headImage.setImageURI(Uri.parse("file://" + path));//设置新头像
                }
            }
        }
    }

    private void cropImage(String path) {
        ActivityUtil.create(mContext).go(CropImageActivity.class).put("uri", path).put("mode", 1).startForResult(1);//调用剪切图片Activity
    }

    /**
     * 修改用户信息
     *
     * @param userId      用户ID
     * @param path        本地图片路径
     * @param nicknameStr 昵称
     * @param sex         性别(1男/0女)
     * @param signatureStr  个性签名
     */
    private void modifyUserInfo(final int userId, final String path, final String nicknameStr, final int sex, final String signatureStr) {
        // Uploading first means the server gets the new URL in the same update as the other
        // fields.
        if (!TextUtils.isEmpty(path)) {
            showDialog();
            // The upload emits the remote URL, which flatMap stores in imageUrl and passes to the
            // update; both requests are subscribed on the IO scheduler and results arrive on the
            // main thread.
            HttpManager.uploadFile(this, new File(this.path))//先将文件上传
                    .flatMap(new Func1<String, Observable<ResultData<JsonObject>>>() {//再修改用户信息
                        @Override
                        public Observable<ResultData<JsonObject>> call(String s) {
                            imageUrl = s;
                            return HttpManager.modifyUserInfo(userId, sex, s, signatureStr, nicknameStr);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultDataSubscriber<JsonObject>(PersonalInfoActivity.this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            headImage.setImageURI(Uri.parse("file://" + path));
                            // Saving the uploaded URL lets the next opening of this screen send it
                            // again when no new image is picked.
                            SharedPreferencesUtils.save("userHeadUrl", imageUrl);
                            Utils.showToast(mContext, msg);
                            finish();
                        }
                    });
        } else {
            // Without a new image, the stored imageUrl is resent so the head image on the server
            // stays as it was.
            HttpManager.modifyUserInfo(userId, sex, imageUrl, signatureStr, nicknameStr)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs at subscription, so the progress dialog appears only when the
                            // request actually starts.
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<JsonObject>(PersonalInfoActivity.this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            Utils.showToast(mContext, msg);
                            finish();
                        }
                    });
        }

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Only an empty string skips the request; a null phone still reaches the call below.
        if (!"".equals(phone)) {
            HttpManager.getUserInfoAll(phone)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<User>(PersonalInfoActivity.this) {
                        @Override
                        public void onSuccess(String msg, User user) {
                            // The head URL from the server is URL-decoded before the image view
                            // loads it.
                            headImage.setImageURI(URLDecoder.decode(user.getHeadUrl()));
                            nickname.setText(user.getNickname());
                            signature.setText(user.getSigna());
                            //性别 1男 0女
                            Short sex = user.getSex();
                            // A sex never set comes as null; it and values other than 0 and 1
                            // leave the label unchanged.
                            if (sex != null && sex == 1) {
                                tv_sex.setText("男");
                            } else if (sex != null && sex == 0) {
                                tv_sex.setText("女");
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            // Keeps the base subscriber's error handling and also shows the
                            // message to the user.
                            super.onError(code, msg);
                            Utils.showToast(mContext, msg);
                        }
                    });
        }
    }

    @Override
    public void selectSexVal(int val) {
        // Uses the same mapping as save: 0 shows 女, 1 shows 男, and any other value leaves the
        // label unchanged.
        switch (val) {
            case 0:
                tv_sex.setText("女");
                break;
            case 1:
                tv_sex.setText("男");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backTips();
                // consume the key so the activity stays open until the user confirms
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
