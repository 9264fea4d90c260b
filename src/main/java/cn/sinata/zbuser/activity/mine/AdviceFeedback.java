/*
 * Feedback form with a live count of how many of 200 characters remain. onCreate sets the title,
 * reads the stored user id and adds a submit button. That button calls addFeedBack, which sends
 * the trimmed text for a logged-in user with platform type 0. On success it shows the server's
 * message and closes; on error it shows the error message.
 */
package cn.sinata.zbuser.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

import rx.functions.Action0;

/*
 * ClassName：AdviceFeedback
 * Description：意见反馈
 */
public class AdviceFeedback extends TitleActivity {
    @BindView(R.id.et_advice)
    EditText et_advice;
    @BindView(R.id.tv_residue)
    TextView tv_residue;
    /**
     * Used only for the remaining-count label. For example, 50 typed characters give 200 − 50 =
     * 150, shown as "还可以输入150字".
     */
    private final int MAX_CHARACTER = 200;
    private int userId;
    private int residue;

    @Override
    protected int setContentId() {
        return R.layout.activity_advice_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        // The user id is read once, when the activity is created. addFeedBack treats -1 as not
        // logged in.
        userId = SharedPreferencesUtils.getInt("userId");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFeedBack();
            }
        });
    }

    @OnTextChanged(R.id.et_advice)
    void onTextChange() {
        // The untrimmed text is counted here, so spaces also reduce the remaining count.
        String content = et_advice.getText().toString();
        residue = MAX_CHARACTER - content.length();
        tv_residue.setText(String.format(Locale.CHINA, "还可以输入%d字", residue));
    }

    private void addFeedBack() {
        // Trimming means text made only of whitespace counts as empty and gets the "请输入内容" toast.
        String content = et_advice.getText().toString().trim();
        int platformType = 0;   //反馈平台，0是用户端

        //只有登录的用户才能提交反馈
        if (userId != -1) {
            // When userId is -1, the whole submit path is skipped and no message is shown.
            if (TextUtils.isEmpty(content)) {
                Utils.showToast(mContext, "请输入内容");
            } else {
                HttpManager.addFeedBackApp(userId, platformType, content)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showDialog();
                            }
                        })
                        .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                            @Override
                            public void onSuccess(String msg, JsonObject jsonObject) {
                                // Shows the server's message, then closes the form.
                                Utils.showToast(mContext, msg);
                                finish();
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                super.onError(code, msg);
                                Utils.showToast(mContext, msg);
                            }
                        });
            }
        }
    }
}
