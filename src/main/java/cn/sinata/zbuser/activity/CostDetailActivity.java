/*
 * Shows the fare breakdown of an order passed in as the "orderDetail" extra: the total, the
 * starting fee with its included distance, and the mileage, duration, peak and other charges,
 * followed by a remark.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.OrderDetail;

import com.xilada.xldutils.activitys.TitleActivity;

import java.util.Locale;

public class CostDetailActivity extends TitleActivity {


    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_start_money)
    TextView tv_start_money;
    @BindView(R.id.tv_starting_fare)
    TextView tv_starting_fare;
    @BindView(R.id.tv_mileage_money)
    TextView tv_mileage_money;
    @BindView(R.id.tv_peakMoney)
    TextView tv_peakMoney;
    @BindView(R.id.tv_mileage_fee)
    TextView tv_mileage_fee;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.tv_duration_money)
    TextView tv_duration_money;
    @BindView(R.id.tv_note)
    TextView tv_note;
    private OrderDetail orderDetail;

    @Override
    protected int setContentId() {
        return R.layout.activity_cost_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("收费明细");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initUI uses orderDetail without a null check, so this screen requires the extra to be
        // set.
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        initUI();
    }

    private void initUI() {
        // Locale.CHINA fixes '.' as the decimal separator; every amount shows two decimals, e.g.
        // 12.5 becomes "12.50".
        tv_amount.setText(String.format(Locale.CHINA, "%.2f", orderDetail.getOrderMoney()));
        // The included distance goes into the label itself, e.g. a starting distance of 3 gives
        // "起步费（含3.00公里）".
        String startMoney = String.format(Locale.CHINA, "起步费（含%.2f公里）", orderDetail.getStartKm());
        tv_start_money.setText(startMoney);
        tv_starting_fare.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getStartPrice()));
        String milMoney = String.format(Locale.CHINA, "里程费（%.2f公里）", orderDetail.getMileage());
        tv_mileage_money.setText(milMoney);
        tv_mileage_fee.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getMileageMoney()));
        tv_duration_money.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getDurationMoney()));
        tv_other.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getOtherMoney()));
        tv_peakMoney.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getPeakMoney()));
        // The remark is set as given, with no number formatting.
        tv_note.setText(orderDetail.getRemark());
    }
}
