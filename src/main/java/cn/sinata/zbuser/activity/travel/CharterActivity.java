/*
 * Collects a charter trip's start place, passenger count, luggage count and date range, then hands
 * them to the car-selection screen. Each row click opens either a place search started for a
 * result or a number or date dialog, and each dialog's callback writes both the row's label and
 * its backing field. Unchosen values are marked by null location, zero people, minus one bags and
 * zero times, and the next-button branch checks them in a fixed order before building a
 * CharterParam. Clicking the start-date row clears the end date, so an end date stays set only if
 * it was picked after the latest start-date click.
 */
package cn.sinata.zbuser.activity.travel;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.SearchActivity;
import cn.sinata.zbuser.activity.SelectCharterCarActivity;
import cn.sinata.zbuser.dialog.DatePickerDialog;
import cn.sinata.zbuser.dialog.SelectNumberDialog;
import cn.sinata.zbuser.entity.CharterParam;
import cn.sinata.zbuser.utils.AtyContainer;

import com.umeng.socialize.utils.Log;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.Date;
import java.util.Locale;

/**
 * @Description  类功能描述：包车页面
 */
public class CharterActivity extends TitleActivity {


    @BindView(R.id.rl_start_location)
    RelativeLayout rl_start_location;
    @BindView(R.id.rl_people_num)
    RelativeLayout rl_people_num;
    @BindView(R.id.rl_bags_num)
    RelativeLayout rl_bags_num;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;


    @BindView(R.id.tv_start_location)
    TextView tv_start_location;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.tv_bags_num)
    TextView tv_bags_num;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;


    @BindView(R.id.btn_next)
    Button btn_next;

    /**
     * Zero means no passenger count has been chosen yet.
     */
    private int peopleNum;  //乘车人数
    /**
     * Starts at -1 rather than 0 so that a chosen count of zero bags still passes the next-step
     * check.
     */
    private int bagsNum = -1;      //行李件数
    /**
     * Millisecond timestamps; 0 means the date has not been chosen.
     */
    private long end_time,start_time;   //开始和结束的时间

    /**
     * Stays null until the search screen returns a result, and the next button refuses to continue
     * while it is null.
     */
    private String startLocation;   //出发地点
    private String adCode;   //区域code
    /**
     * Both stay 0 until a search result supplies them.
     */
    private double latitude,longitude; //纬度、经度


    @Override
    protected int setContentId() {
        return R.layout.activity_charter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("包车");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AtyContainer.getInstance().addActivity(this);
    }

    @OnClick({R.id.rl_start_location,R.id.rl_people_num,R.id.rl_bags_num,R.id.rl_start_time,R.id.rl_end_time,R.id.btn_next})
    void onClick(View v){
        // One handler serves all six ids bound by the view binder and picks the action by the
        // clicked view's id.
        switch (v.getId()){
            case R.id.rl_start_location:    //出发地点
                // Request code 100 is matched in onActivityResult, together with result code 102,
                // to read the chosen place.
                ActivityUtil.create(mContext).go(SearchActivity.class).startForResult(100);
                break;
            case R.id.rl_people_num:    //乘车人数
                SelectNumberDialog selectNumberDialog = new SelectNumberDialog(8,false);
                selectNumberDialog.show(getSupportFragmentManager(),"SelectNumberDialog");
                // The listener is set right after show; the callback updates the label and
                // peopleNum together, so the next-step check sees the chosen value.
                selectNumberDialog.setOnNunberSelectedListener(new SelectNumberDialog.OnNunberSelectedListener() {
                    @Override
                    public void onNunberSelected(int num) {
                        // Locale.CHINA fixes the digit format; for example, choosing 3 shows "3人".
                        tv_people_num.setText(String.format(Locale.CHINA,"%d人",num));
                        peopleNum = num;
                    }
                });
                break;
            case R.id.rl_bags_num:  //行李件数
                SelectNumberDialog bagsNumDialog = new SelectNumberDialog(8,true);
                bagsNumDialog.show(getSupportFragmentManager(),"SelectNumberDialog");
                bagsNumDialog.setOnNunberSelectedListener(new SelectNumberDialog.OnNunberSelectedListener() {
                    @Override
                    public void onNunberSelected(int num) {
                        tv_bags_num.setText(String.format(Locale.CHINA,"%d件",num));
                        bagsNum = num;
                    }
                });
                break;
            case R.id.rl_start_time:  //出发时间
                // The end date is wiped before a new start is picked, so an end chosen against an
                // earlier start date is never kept.
                tv_end_time.setText("");
                end_time = 0;
                DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.show(getSupportFragmentManager(),"DatePickerDialog");
                datePickerDialog.setDatePickerDialogAction(new DatePickerDialog.DatePickerDialogAction() {
                    @Override
                    public void setVal(String date) {
                        tv_start_time.setText(date);
                        // The start is stored as the first second of the picked day and the end
                        // below as its last second, so the range covers both whole days.
                        start_time = TimeUtils.parseTimeMillisecond(date + " 00:00:00");
                    }
                });
                break;
            case R.id.rl_end_time:  //结束时间
                // A zero start time means no start date is set yet, so the end dialog cannot be
                // seeded and the user is told to pick the start first.
                if (start_time == 0){
                    Utils.showToast(mContext,"请先选择出发日期！");
                }else{
                    int startDay = TimeUtils.getTimeDay(start_time);
                    int startMonth = TimeUtils.getTimeMonth(start_time);
                    int startYear = TimeUtils.getTimeYear(start_time);
                    // currentDay is only logged; the dialog uses daysAhead instead.
                    int currentDay = TimeUtils.getTimeDay(new Date().getTime());
                    Log.e("timeDay--->",startDay+"");
                    Log.e("currentDay--->",currentDay+"");
                    // The last argument is how many whole days the start lies ahead of today's
                    // midnight (rounded, so a daylight-saving hour does not count), across month ends too.
                    int daysAhead = (int) Math.round((start_time - TimeUtils.parseTimeMillisecond(TimeUtils.getTimeYMD(new Date().getTime() / 1000) + " 00:00:00")) / 86400000.0);
                    // The dialog is seeded with the start's year, month and day. For example, a
                    // start two days after today gives 172,800,000 / 86,400,000 = 2.0, which
                    // rounds to 2; across a daylight-saving change 47 hours gives about 1.96,
                    // which also rounds to 2.
                    DatePickerDialog endTimeDialog = new DatePickerDialog(startYear,startMonth,startDay,30,daysAhead);
                    endTimeDialog.show(getSupportFragmentManager(),"DatePickerDialog");
                    endTimeDialog.setDatePickerDialogAction(new DatePickerDialog.DatePickerDialogAction() {
                        @Override
                        public void setVal(String date) {
                            tv_end_time.setText(date);
                            // Setting the end to 23:59:59 makes the chosen end day count in full.
                            end_time = TimeUtils.parseTimeMillisecond(date + " 23:59:59");
                        }
                    });
                }
                break;
            case R.id.btn_next: //下一步
                // The checks run in the order location, people, bags, start and end, so only the
                // first missing value is reported.
                if (startLocation == null){
                    Utils.showToast(mContext,"请选择出发地");
                }else if (peopleNum == 0){
                    Utils.showToast(mContext,"请选择出发人数");
                }else if (bagsNum == -1){
                    Utils.showToast(mContext,"请选择行李数");
                }else if (start_time == 0){
                    Utils.showToast(mContext,"请先选择出发日期！");
                }else if (end_time == 0){
                    Utils.showToast(mContext,"请先选择结束日期！");
                }else{
                    // The CharterParam carries every collected value, including area code and
                    // coordinates from the search result, to the next screen.
                    CharterParam charterParam = new CharterParam();
                    charterParam.setStartLocation(startLocation);
                    charterParam.setPeopleNum(peopleNum);
                    charterParam.setBagsNum(bagsNum);
                    charterParam.setStart_time(start_time);
                    charterParam.setEnd_time(end_time);
                    charterParam.setAreaCode(adCode);
                    charterParam.setStartLat(latitude);
                    charterParam.setStartLon(longitude);
                    // The receiving screen must read it under the key "charterParam".
                    ActivityUtil.create(mContext).go(SelectCharterCarActivity.class).
                            put("charterParam",charterParam)
                            .start();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when all three conditions hold; any other result leaves the
        // earlier choice and its label unchanged.
        if (resultCode == 102 && data != null && requestCode == 100){
            startLocation = data.getStringExtra("location");
            adCode = data.getStringExtra("adCode");
            // The coordinates default to 0 when the result carries no such extra.
            latitude = data.getDoubleExtra("latitude",0);
            longitude = data.getDoubleExtra("longitude",0);
            tv_start_location.setText(startLocation);
        }
    }
}
