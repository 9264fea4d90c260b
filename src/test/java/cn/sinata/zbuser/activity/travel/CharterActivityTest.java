/*
 * Walks the charter booking chain against TestBackend: place, people, bags and dates, a car, its
 * driver, insured persons, and the order. setUp logs in a new user and stores adCode 430102 so
 * area lookups use it. The helpers click and wait (tap), find a dialog's view by tag (dialog),
 * build the activity from the last started intent (next), pick rows in the number and date dialogs
 * (number, date) and read a car row's price (price). The main test goes from a searched place to
 * PayActivity and checks the order the backend stored. The other tests check the form's field
 * order and end-date limit, day counting, insured-person checks, screens whose details failed to
 * load, and price sorting.
 */
package cn.sinata.zbuser.activity.travel;

import static cn.sinata.zbuser.TestBackend.list;
import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.activity.AddInsuranceActivity;
import cn.sinata.zbuser.activity.AllEvaluationActivity;
import cn.sinata.zbuser.activity.CharterDriverInfoActivity;
import cn.sinata.zbuser.activity.ConfirmOrderActivity;
import cn.sinata.zbuser.activity.InsuranceActivity;
import cn.sinata.zbuser.activity.PayActivity;
import cn.sinata.zbuser.activity.SearchActivity;
import cn.sinata.zbuser.activity.SelectCharterCarActivity;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.entity.CharterParam;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.RRetrofit;

import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.TimeUtils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Charter booking: place, people, bags and dates, a car, its driver, insured persons, the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CharterActivityTest {
    /**
     * Kept from setUp to read this user's charter orders back from the backend.
     */
    private int userId;

    @Before
    public void setUp() {
        userId = TestBackend.loginNewUser().getId();
        SharedPreferencesUtils.save("adCode", "430102");
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View dialog(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the last started intent, so each step must be built before the next activity is
        // started from the same screen.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Picks a number in SelectNumberDialog, after checking its first row. */
    private static void number(CharterActivity charter, int row, int index, String first) {
        tap(charter, row);
        LinearLayout items = (LinearLayout) dialog(charter, "SelectNumberDialog").findViewById(R.id.ll_items);
        // The first row tells the lists apart: people start at 1 and bags at 0, so index 1 picks 2
        // people or 1 bag.
        assertEquals(first, text(items.getChildAt(0)));
        items.getChildAt(index).performClick();
        waitUntil(() -> true);
    }

    /** Picks the day so many days from today in the DatePickerDialog the row opens; gives that picker. */
    private static DatePicker date(CharterActivity charter, int row, int days) {
        tap(charter, row);
        View view = dialog(charter, "DatePickerDialog");
        DatePicker picker = (DatePicker) view.findViewById(R.id.datepicker);
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so any offset in days gives a valid date.
        day.add(Calendar.DATE, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.surebtn).performClick();
        waitUntil(() -> true);
        // The picker is returned so a caller can check its minimum date.
        return picker;
    }

    private static String price(RecyclerView cars, int row) {
        return text(cars.getChildAt(row).findViewById(R.id.tv_price));
    }

    @Test
    public void charterFromSearchToConfirmedOrderAndPayScreen() {
        CharterActivity charter = Robolectric.buildActivity(CharterActivity.class).setup().get();
        tap(charter, R.id.rl_start_location);
        Intent open = shadowOf(charter).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("五一");
        LinearLayout tips = (LinearLayout) search.findViewById(R.id.ll_location_adaptive);
        waitUntil(() -> tips.getChildCount() > 0);
        tips.getChildAt(0).performClick();
        // The search screen's result is handed back by hand with code 102, as the app would
        // receive it.
        shadowOf(charter).receiveResult(open, 102, shadowOf(search).getResultIntent());
        assertEquals("五一广场", text(charter.findViewById(R.id.tv_start_location)));
        number(charter, R.id.rl_people_num, 1, "1");
        number(charter, R.id.rl_bags_num, 1, "0");
        // Start and end are 20 and 22 days ahead, which counts as three days, the same as the 30
        // Jan to 1 Feb case below.
        date(charter, R.id.rl_start_time, 20);
        date(charter, R.id.rl_end_time, 22);
        tap(charter, R.id.btn_next);

        SelectCharterCarActivity cars = next(charter, SelectCharterCarActivity.class);
        RecyclerView list = list(cars.findViewById(R.id.swipeLayout));
        waitUntil(() -> list.getChildCount() > 1);
        tap(cars, R.id.ll_price);
        // The first tap on the price header sorts highest first, so the top car costs ￥1200.00 a
        // day.
        waitUntil(() -> "￥1200.00/天".equals(price(list, 0)));
        list.getChildAt(0).performClick();

        CharterDriverInfoActivity driver = next(cars, CharterDriverInfoActivity.class);
        waitUntil(() -> text(driver.findViewById(R.id.tv_price)).length() > 0);
        tap(driver, R.id.tv_evaluation_all);
        AllEvaluationActivity all = next(driver, AllEvaluationActivity.class);
        RecyclerView comments = list(all.findViewById(R.id.xld_swipe_layout));
        // The evaluations screen is only built to check that it lists one comment; the flow goes
        // on from the driver screen.
        waitUntil(() -> comments.getChildCount() == 1);
        tap(driver, R.id.tv_next);

        ConfirmOrderActivity confirm = next(driver, ConfirmOrderActivity.class);
        // Three days at ￥1200.00 make ￥3600.00.
        assertEquals("￥3600.00", text(confirm.findViewById(R.id.tv_price_all)));
        waitUntil(() -> text(confirm.findViewById(R.id.tv_tips)).startsWith("芙蓉区包车"));
        tap(confirm, R.id.tt_insurance_info);
        ActivityController<InsuranceActivity> insurance = Robolectric.buildActivity(InsuranceActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup();
        // Two people were chosen, so two insured persons are added.
        String[][] persons = {{"张三", "43010219900101123X"}, {"李四", "430102199202023456"}};
        for (String[] person : persons) {
            insurance.get().getRightButton(0).performClick();
            AddInsuranceActivity add = next(insurance.get(), AddInsuranceActivity.class);
            ((EditText) add.findViewById(R.id.et_name)).setText(person[0]);
            ((EditText) add.findViewById(R.id.et_id_card)).setText(person[1]);
            add.findViewById(R.id.tv_save).performClick();
            assertTrue(add.isFinishing());
            // Pausing and resuming the insurance screen makes it reload the persons saved by each
            // add screen.
            insurance.pause().resume();
        }
        assertEquals(2, ((LinearLayout) insurance.get().findViewById(R.id.ll_insurance)).getChildCount());

        ((EditText) confirm.findViewById(R.id.et_name)).setText("张三");
        ((EditText) confirm.findViewById(R.id.et_phone)).setText("13800000000");
        tap(confirm, R.id.tv_pay);
        // The order is created on the backend before the pay screen starts, so the test polls for
        // the started intent.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(confirm).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        assertEquals("￥3600.00", text(pay.findViewById(R.id.tt_price).findViewById(R.id.xld_right_text)));
        CharterOrder order = await(HttpManager.getCharterOrder(userId, 5, 1)).getData().get(0);
        // The pay screen receives the number of the order the backend stored, and that order is
        // worth 3600.
        assertEquals(order.getOrderNum(), toPay.getStringExtra("orderNum"));
        assertEquals(3600, order.getOrderMoney(), 0.001);
    }

    @Test
    public void formAsksForTheFirstMissingFieldAndEndDatesStartAtTheStartDate() {
        CharterActivity charter = Robolectric.buildActivity(CharterActivity.class).setup().get();
        tap(charter, R.id.btn_next);
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
        tap(charter, R.id.rl_start_location);
        // The search result is faked with only location and adCode, which is all the form needs.
        shadowOf(charter).receiveResult(shadowOf(charter).getNextStartedActivity(), 102,
                new Intent().putExtra("location", "五一广场").putExtra("adCode", "430102"));
        tap(charter, R.id.btn_next);
        assertEquals("请选择出发人数", ShadowToast.getTextOfLatestToast());
        number(charter, R.id.rl_people_num, 0, "1");
        tap(charter, R.id.btn_next);
        assertEquals("请选择行李数", ShadowToast.getTextOfLatestToast());
        number(charter, R.id.rl_bags_num, 0, "0");
        tap(charter, R.id.btn_next);
        assertEquals("请先选择出发日期！", ShadowToast.getTextOfLatestToast());
        tap(charter, R.id.rl_end_time);
        // Without a start date the end-date row opens no picker.
        assertNull(charter.getSupportFragmentManager().findFragmentByTag("DatePickerDialog"));

        date(charter, R.id.rl_start_time, 40);
        tap(charter, R.id.btn_next);
        assertEquals("请先选择结束日期！", ShadowToast.getTextOfLatestToast());
        DatePicker end = date(charter, R.id.rl_end_time, 41);
        String start = text(charter.findViewById(R.id.tv_start_time));
        // The end picker's minimum date falls on the chosen start date; both are compared as dates
        // only.
        assertEquals(TimeUtils.getTimeYMD(TimeUtils.parseTimeMillisecond(start + " 00:00:00") / 1000),
                TimeUtils.getTimeYMD((end.getMinDate() + 1000) / 1000));

        CharterParam param = new CharterParam();
        param.setStart_time(TimeUtils.parseTimeMillisecond("2026-1-30 00:00:00"));
        param.setEnd_time(TimeUtils.parseTimeMillisecond("2026-2-1 23:59:59"));
        // Days are counted inclusively: 30 Jan, 31 Jan and 1 Feb make 3.
        assertEquals(3, param.getDifferentDays());
    }

    /**
     * Builds a one-day trip 400 days ahead in area 430102 for the given number of people.
     */
    private static CharterParam param(int people) {
        CharterParam param = new CharterParam();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 400);
        param.setStart_time(day.getTimeInMillis());
        param.setEnd_time(day.getTimeInMillis() + 86_400_000L);
        param.setPeopleNum(people);
        param.setAreaCode("430102");
        return param;
    }

    @Test
    public void insuredPersonsMustMatchThePassengers() {
        AddInsuranceActivity add = Robolectric.buildActivity(AddInsuranceActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_id_card)).setText("4301021990");
        add.findViewById(R.id.tv_save).performClick();
        // A ten-digit ID is refused; only 18 characters are accepted, and the screen stays open.
        assertEquals("请输入18位身份证号！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_id_card)).setText("43010219900101123X");
        add.findViewById(R.id.tv_save).performClick();
        // Saved persons are kept as a JSON object from name to ID number.
        assertEquals("{\"张三\":\"43010219900101123X\"}", SharedPreferencesUtils.getString("insurance"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("charterParam", param(2));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.et_name)).setText("张三");
        ((EditText) confirm.findViewById(R.id.et_phone)).setText("13800000000");
        tap(confirm, R.id.tv_pay);
        assertEquals("请填写保险人信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** When their details could not be had, the driver page's next step and the car-type tab wait. */
    @Test
    public void nextStepAndCarTypesWaitForTheirDetails() {
        CharterParam param = param(4);
        // Driver id 999 gets no details from the backend, so loading ends with a toast and the
        // next step starts nothing.
        param.setDriverId(999);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharterDriverInfoActivity.class)
                .putExtra("charterParam", param);
        CharterDriverInfoActivity driver = Robolectric.buildActivity(CharterDriverInfoActivity.class, intent).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        tap(driver, R.id.tv_next);
        assertNull(shadowOf(driver).getNextStartedActivity());

        // An unreachable address makes the car list request fail with HttpManager.NET_ERROR.
        SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, "127.0.0.1:1");
        SelectCharterCarActivity cars = Robolectric.buildActivity(SelectCharterCarActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), SelectCharterCarActivity.class)).setup().get();
        waitUntil(() -> HttpManager.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // The backend is restarted, yet the car-type tab still does nothing because the screen has
        // no details loaded.
        TestBackend.start();
        tap(cars, R.id.ll_car_type);
        assertFalse(cars.isFinishing());
    }

    @Test
    public void priceSortTogglesBetweenHighestAndLowestFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCharterCarActivity.class)
                .putExtra("charterParam", param(4));
        SelectCharterCarActivity cars = Robolectric.buildActivity(SelectCharterCarActivity.class, intent).setup().get();
        RecyclerView list = list(cars.findViewById(R.id.swipeLayout));
        waitUntil(() -> list.getChildCount() > 0);
        tap(cars, R.id.ll_price);
        waitUntil(() -> "￥1200.00/天".equals(price(list, 0)));
        tap(cars, R.id.ll_price);
        // Each tap flips the order, from highest first (￥1200.00) to lowest first (￥380.00) and
        // back.
        waitUntil(() -> "￥380.00/天".equals(price(list, 0)));
        tap(cars, R.id.ll_price);
        waitUntil(() -> "￥1200.00/天".equals(price(list, 0)));
        // Sorting only reorders the list: it still holds the same four cars.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
