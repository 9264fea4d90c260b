/*
 * A compound view that inflates the driver header layout into itself, fills it from a Driver, and
 * handles taps on three of its views. changeDriverInfo must run before the head-image and call
 * taps do anything, because it sets the driver id and phone that those taps check. Until then
 * driverId stays -1 and the phone stays empty, so both taps are ignored. The shrink tap slides the
 * driver block up by the info block's measured height or back down, flipping isDriverInfoShow each
 * time. The head-image tap also reads this view's tag as a number and passes it on as the role.
 */
package cn.sinata.zbuser.custom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.DriverInfoActivity;
import cn.sinata.zbuser.entity.Driver;
import cn.sinata.zbuser.utils.AnimationUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.utils.Utils;

import java.net.URLDecoder;
import java.util.Locale;

public class DriverHeadInfo extends LinearLayout implements View.OnClickListener{

    private ImageView iv_shrinkage;
    /**
     * Starts true, so the first shrink tap hides the block; each later tap flips it.
     */
    private boolean isDriverInfoShow = true;
    private LinearLayout ll_driver_info,ll_driver;

    private SimpleDraweeView headImage;
    private TextView tv_driver_name,tv_car_style,tv_score,tv_order_num,tv_notice;
    private RatingBar ratingbar;
    private ImageButton ib_call;
    /**
     * An empty phone and the -1 id below mean no driver has been set yet; onClick ignores the call
     * and head taps in that state.
     */
    private String dphone = "";
    private int driverId = -1;
    private Context context;


    public DriverHeadInfo(Context context) {
        this(context, null);
    }

    public DriverHeadInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both chain here, so init runs exactly once per instance.
     */
    public DriverHeadInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view, so the lookups below search the views
        // it now holds.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_driver_head_info, this, true);
        iv_shrinkage = (ImageView) view.findViewById(R.id.iv_shrinkage);
        ll_driver_info = (LinearLayout) view.findViewById(R.id.ll_driver_info);
        ll_driver =  (LinearLayout) view.findViewById(R.id.ll_driver);
        headImage = (SimpleDraweeView) view.findViewById(R.id.headImage);
        tv_driver_name = (TextView) view.findViewById(R.id.tv_driver_name);
        tv_car_style = (TextView) view.findViewById(R.id.tv_car_style);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_order_num =  (TextView) view.findViewById(R.id.tv_order_num);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
        ib_call =  (ImageButton) view.findViewById(R.id.ib_call);
        iv_shrinkage.setOnClickListener(this);
        headImage.setOnClickListener(this);
        ib_call.setOnClickListener(this);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shrinkage:
                // The height is read at tap time. With h = 120 px, hiding animates ll_driver from
                // 0 to -120 and showing animates it from -120 back to 0.
                int h = ll_driver_info.getMeasuredHeight();
                if (isDriverInfoShow) {
                    AnimationUtil.hiddenOrShowDriverInfo(ll_driver, 0f, -h);
                    isDriverInfoShow = false;
                } else {
                    AnimationUtil.hiddenOrShowDriverInfo(ll_driver, -h, 0f);
                    isDriverInfoShow = true;
                }
                break;
            case R.id.headImage:
                if(driverId >= 0){
                    // The tag must hold a numeric string, for example "2" for role 2; anything
                    // else makes the cast or parseInt throw.
                    String tag = (String)getTag();
                    int role = Integer.parseInt(tag);
                    context.startActivity(new Intent(context, DriverInfoActivity.class).
                            putExtra("driverId",driverId).putExtra("role",role));
                }
                break;
            case R.id.ib_call:
                if(!"".equals(dphone)){
                    Utils.callPhone(getContext(), dphone);
                }
                break;
        }
    }


    public void changeNotice(String notice){
        tv_notice.setText(notice);
    }

    public void changeDriverInfo(Driver driver){
        String headUrl = driver.getHeadUrl();
        // URLDecoder.decode undoes percent and plus escapes in the head address, using the
        // platform default charset in this one-argument form.
        headImage.setImageURI(URLDecoder.decode(headUrl));
        // Name and car number are joined by a single space.
        tv_driver_name.setText(String.format(Locale.CHINA,"%s %s",driver.getName(),driver.getCarNum()));
        tv_car_style.setText(driver.getModel());
        ratingbar.setRating(driver.getScore());
        tv_score.setText(String.format(Locale.CHINA,"%.1f",driver.getScore()));
        // The order total is followed by 单, so 35 shows as "35单".
        tv_order_num.setText(String.format(Locale.CHINA, "%d单", driver.getTotalCount()));
        // The phone and id are kept for the call and head-image taps in onClick.
        dphone = driver.getDphone();
        driverId = driver.getDriverId();
    }
}
