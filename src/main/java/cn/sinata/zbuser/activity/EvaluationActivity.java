/*
 * Collects a star rating and a written comment for an order and submits them. initView reads
 * orderId, type and driverId from the intent and userId from shared preferences. It also adds a
 * submit button and mirrors the rating bar into tv_score. Edits to et_advice update a
 * remaining-character count. addComments checks the score and text, then sends everything through
 * HttpManager.addComments. On success it closes the activities tracked by AtyContainer and this
 * one.
 */
package cn.sinata.zbuser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

import rx.functions.Action0;

public class EvaluationActivity extends TitleActivity {

    @BindView(R.id.et_advice)
    EditText et_advice;
    @BindView(R.id.tv_residue)
    TextView tv_residue;
    @BindView(R.id.rb_evaluation)
    RatingBar rb_evaluation;
    @BindView(R.id.tv_score)
    TextView tv_score;
    /**
     * Used only to compute the remaining count shown in tv_residue.
     */
    private final int MAX_CHARACTER = 200;
    private int residue;
    private int orderId;
    private int type;
    /**
     * Zero means no rating chosen yet; it changes only when the rating bar listener fires.
     */
    private float score;
    private int userId;
    private int driverId;

    @Override
    protected int setContentId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("立即评价");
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
                addComments();
            }
        });
        // Missing extras become -1, and addComments sends nothing when orderId or type is
        // negative.
        orderId = getIntent().getIntExtra("orderId", -1);
        type = getIntent().getIntExtra("type", -1);
        driverId = getIntent().getIntExtra("driverId", -1);
        getRightButton(0).setTextColor(getResources().getColor(R.color.color_button_default));
        rb_evaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is kept for submission, while the label truncates it: 3.5 shows
                // as "3分".
                score = rating;
                String scoreStr = String.format(Locale.CHINA, "%d分", (int) score);
                tv_score.setText(scoreStr);
            }
        });
    }

    @OnTextChanged(R.id.et_advice)
    void onTextChange() {
        String content = et_advice.getText().toString();
        // Example: 35 characters typed gives 200 - 35 = 165.
        residue = MAX_CHARACTER - content.length();
        tv_residue.setText(String.format(Locale.CHINA, "还可以输入%d字", residue));
    }

    private void addComments() {
        // A zero score means no rating yet, so the request is blocked with a toast.
        if (score == 0) {
            Utils.showToast(mContext, "请选择分数");
        } else {
            String advice = et_advice.getText().toString();
            if (TextUtils.isEmpty(advice)) {
                Utils.showToast(mContext, "请输入评价内容");
            } else if (orderId >= 0 && type >= 0) {
                HttpManager.addComments(orderId, type, score, advice, userId, driverId)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showDialog();
                            }
                        })
                        .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                            @Override
                            public void onSuccess(String msg, JsonObject jsonObject) {
                                Utils.showToast(mContext, "评价成功");
                                // finishAllActivity closes the tracked activities; finish() is
                                // still called so this one closes as well.
                                AtyContainer.getInstance().finishAllActivity();
                                finish();
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // After the base handling, the server's message is shown as a
                                // toast.
                                super.onError(code, msg);
                                Utils.showToast(mContext, msg);
                            }
                        });
            }
        }
    }
}
