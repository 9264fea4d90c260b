/*
 * Shows a charter driver's profile and price and lets the user continue to order confirmation.
 * initView reads a CharterParam from the intent, uses its driver name as the title, and requests
 * the driver's details. The response is stored and rendered by initUI, which shows at most three
 * car pictures and three reviews. onClick handles three buttons: the full image pager, the full
 * review list, and the confirm screen, which receives the CharterParam. The displayed price comes
 * from the CharterParam, not from the details response.
 */
package cn.sinata.zbuser.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.Appraise;
import cn.sinata.zbuser.entity.CharterDriverInfo;
import cn.sinata.zbuser.entity.CharterParam;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.ImagePagerActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.XTwoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action0;

public class CharterDriverInfoActivity extends TitleActivity {
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_idCard)
    TextView tv_idCard;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.ttv_order_num)
    XTwoTextView ttv_order_num;
    @BindView(R.id.ttv_ranking)
    XTwoTextView ttv_ranking;
    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;
    @BindView(R.id.tv_pic_all)
    TextView tv_pic_all;
    @BindView(R.id.ll_evaluation)
    LinearLayout ll_evaluation;
    @BindView(R.id.tv_evaluation_all)
    TextView tv_evaluation_all;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_evaluation)
    TextView tv_evaluation;
    @BindView(R.id.tv_next)
    TextView tv_next;
    /**
     * Comes from the "charterParam" intent extra and supplies the driver id, name and price. The
     * car id is copied into it before it is passed on to confirmation.
     */
    private CharterParam charterParam;
    /**
     * Stays null until getBagDetail succeeds. The next button checks it before continuing.
     */
    private CharterDriverInfo charterDriverInfo;
    /**
     * Holds the full picture list from the details response. It is passed whole to the image pager
     * even though only the first three are shown here.
     */
    private ArrayList<String> imgList;
    private List<Appraise> comList;

    @Override
    protected int setContentId() {
        return R.layout.activity_charter_driver_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        charterParam = (CharterParam) getIntent().getSerializableExtra("charterParam");
        setTitle(charterParam.getDriverName());
        getBagDetail();

        AtyContainer.getInstance().addActivity(this);
    }

    /**
     * 查询包车司机详情
     */
    private void getBagDetail() {
        // Shows the loading dialog on subscribe. On success it stores the response for the next
        // button and fills the views. On error the base handler runs and the message is toasted.
        HttpManager.getBagDetail(charterParam.getDriverId())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<CharterDriverInfo>(this) {
                    @Override
                    public void onSuccess(String msg, CharterDriverInfo charterDriverInfo) {
                        // The field is qualified with the class name because the callback
                        // parameter has the same name.
                        CharterDriverInfoActivity.this.charterDriverInfo = charterDriverInfo;
                        initUI(charterDriverInfo);
                    }


                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    private void initUI(CharterDriverInfo charterDriverInfo) {
        // The URL is passed through Uri.decode, which undoes percent-encoding before the image is
        // loaded.
        headImage.setImageURI(Uri.decode(charterDriverInfo.getHeadUrl()));
        tv_name.setText(charterDriverInfo.getTypeName());
        tv_signature.setText(charterDriverInfo.getModel());
        // The ID card number is masked by hideIDCardNumber before it is shown.
        tv_idCard.setText(String.format("身份证号　%s", StringUtils.hideIDCardNumber(charterDriverInfo.getIdCard())));
        // One decimal place is kept, so a score of 4.56 shows as "4.6".
        tv_score.setText(String.format(Locale.CHINA, "%.1f", charterDriverInfo.getScore()));
        ttv_order_num.setBottomText(String.format(Locale.CHINA, "%d", charterDriverInfo.getTotalNum()));
        ttv_ranking.setTopText("服务");
        ttv_ranking.setBottomText(String.format(Locale.CHINA, "%d次", charterDriverInfo.getNums()));

        imgList = charterDriverInfo.getImgList();
        // The count is capped at three. Five pictures add 3 views, two add 2, and an empty list
        // adds none.
        for (int i = 0, size = imgList.size() >= 3 ? 3 : imgList.size(); i < size; i++) {
            // The view is inflated without a parent and attached afterwards with addView. The
            // annotation silences the lint warning about this.
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.item_image, null);
            SimpleDraweeView carImage = (SimpleDraweeView) view.findViewById(R.id.carImage);
            // Sets the car picture's width-to-height ratio to 1.3.
            carImage.setAspectRatio(1.3f);
            carImage.setImageURI(Uri.decode(imgList.get(i)));
            ll_pic.addView(view);
        }

        comList = charterDriverInfo.getComList();
        // The same cap of three applies to reviews. Each added review is followed by its own
        // divider.
        for (int i = 0, size = comList.size() >= 3 ? 3 : comList.size(); i < size; i++) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.view_appraise_layout, null);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            RatingBar rb_score = (RatingBar) view.findViewById(R.id.rb_score);
            Appraise appraise = comList.get(i);
            tv_time.setText(appraise.getTimeStr());
            tv_content.setText(appraise.getContent());
            rb_score.setRating(appraise.getScore());
            ll_evaluation.addView(view);
            View v = new View(mContext);
            // The divider is 1dp tall, converted to pixels. Its 10 side margins are raw pixels,
            // not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 1));
            params.leftMargin = 10;
            params.rightMargin = 10;
            // A 1dp divider is added after every review, including the last one.
            v.setBackgroundColor(getResources().getColor(R.color.color_line_default));
            v.setLayoutParams(params);
            ll_evaluation.addView(v);
        }

        tv_evaluation.setText(charterDriverInfo.getIntroduce());

        // A price of 200 renders as "￥200.00/天".
        String price = String.format(Locale.CHINA, "￥%.2f/天", charterParam.getPrice());
        // The range 0 to length minus 2 covers "￥200.00" and leaves out the trailing "/天". That
        // range and a 20dp size converted to pixels are passed to getSizeSpanString.
        tv_price.setText(StringUtils.getSizeSpanString(price, 0, price.length() - 2, DensityUtil.dip2px(mContext, 20)));
    }


    /**
     * The view binder routes clicks on all three buttons to this method.
     */
    @OnClick({R.id.tv_pic_all, R.id.tv_evaluation_all, R.id.tv_next})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pic_all:
                // imgList is set only after the details load, so the pager receives it only once
                // the response has arrived.
                ActivityUtil.create(mContext).go(ImagePagerActivity.class)
                        .put("urls", imgList).start();
                break;
            case R.id.tv_evaluation_all:
                // The review list is keyed by the driver id from the CharterParam, so it does not
                // depend on the details response.
                ActivityUtil.create(mContext)
                        .go(AllEvaluationActivity.class)
                        .put("driverId", charterParam.getDriverId())
                        .start();
                break;
            case R.id.tv_next:
                // The car id is copied in before confirmation because only the detail response
                // carries it, so the button waits for that response.
                if (charterDriverInfo == null) {
                    break;
                }
                // The car id exists only in the details response, so it is copied into the
                // CharterParam before the confirm screen receives it.
                charterParam.setCarId(charterDriverInfo.getCarId());
                ActivityUtil.create(mContext)
                        .go(ConfirmOrderActivity.class)
                        .put("charterParam", charterParam)
                        .start();
                break;
            default:
                break;
        }
    }


}
