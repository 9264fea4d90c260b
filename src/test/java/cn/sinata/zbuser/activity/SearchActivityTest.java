/*
 * Exercises SearchActivity's place search against TestBackend, with the search area preset in
 * shared preferences. setUp stores adCode and district before each test, so the back button shows
 * the district and tips are looked up in that area. firstName reads the first row of the tips list
 * and returns null when the list is empty, and the tests poll on it because tips arrive
 * asynchronously. The tests cover a picked tip being returned with result code 102 and kept as
 * history until cleared, a failed request and a tip without a point being ignored, and a county
 * picked in SelectCityActivity (result 107) becoming the new search area.
 */
package cn.sinata.zbuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.TestBackend;

import com.amap.api.services.help.Tip;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Place search: input tips of the chosen area, the history they leave, and the city choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // adCode and district are what the screen reads for its area; the chosen-county test shows
        // both being replaced.
        SharedPreferencesUtils.save("adCode", "430102");
        SharedPreferencesUtils.save("district", "芙蓉区");
    }

    private static String firstName(SearchActivity activity) {
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.ll_location_adaptive);
        // Null stands for an empty list, so the tests can assert that no tip or history row is
        // shown.
        return list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.tv_location_1)).getText().toString();
    }

    @Test
    public void pickedTipIsReturnedAndKeptInTheHistoryUntilCleared() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("芙蓉区", ((TextView) search.findViewById(R.id.back_btn)).getText().toString());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("五一");
        TestBackend.waitUntil(() -> "五一广场".equals(firstName(search)));
        ((LinearLayout) search.findViewById(R.id.ll_location_adaptive)).getChildAt(0).performClick();
        // 102 is the result code the caller checks; CharterActivityTest hands the same code back
        // to CharterActivity.
        assertEquals(102, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("五一广场", picked.getStringExtra("location"));
        assertEquals("430102", picked.getStringExtra("adCode"));
        // A latitude above 28 only proves the tip's coordinates were carried; the default of 0
        // would fail.
        assertTrue(picked.getDoubleExtra("latitude", 0) > 28);

        // A fresh instance shows the picked place as its first row, so the history comes from
        // storage and not from the first activity.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("五一广场", firstName(again));
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(null, firstName(again));
        // A third instance stays empty, so clearing removes the stored history as well as the rows
        // on screen.
        assertEquals(null, firstName(Robolectric.buildActivity(SearchActivity.class).setup().get()));
    }

    /** A failed tips request and a tip without a place leave the screen as it is. */
    @Test
    public void failedAndPlacelessTipsChangeNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("五一");
        TestBackend.waitUntil(() -> "五一广场".equals(firstName(search)));
        // The callback is called directly with a null list and a code other than the 1000 used for
        // a delivered list; the earlier rows must survive.
        search.onGetInputtips(null, 1802);
        assertEquals("五一广场", firstName(search));

        // The tip has a name and a district but no point set, so clicking it must neither finish
        // the screen nor set a result.
        Tip category = new Tip();
        category.setName("公交站");
        category.setDistrict("芙蓉区");
        search.onGetInputtips(Collections.singletonList(category), 1000);
        ((LinearLayout) search.findViewById(R.id.ll_location_adaptive)).getChildAt(0).performClick();
        assertFalse(search.isFinishing());
        assertEquals(null, shadowOf(search).getResultIntent());
    }

    @Test
    public void chosenCountyBecomesTheSearchArea() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.back_btn).performClick();
        // A condition that always holds is used only to let pending callbacks run before the
        // started intent is read.
        TestBackend.waitUntil(() -> true);
        Intent open = shadowOf(search).getNextStartedActivity();
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
        RecyclerView cities = (RecyclerView) city.findViewById(R.id.rv_city);
        RecyclerView counties = (RecyclerView) city.findViewById(R.id.rv_county);
        // The backend's city list has two entries, and the second is chosen; the county list is
        // filled after that click, so it is waited on separately.
        TestBackend.waitUntil(() -> cities.getChildCount() == 2);
        cities.getChildAt(1).performClick();
        TestBackend.waitUntil(() -> counties.getChildCount() == 2);
        counties.getChildAt(1).performClick();
        assertEquals(107, shadowOf(city).getResultCode());

        // Robolectric does not route results between activities, so the city screen's result is
        // handed to the search screen by hand with the same intent and code.
        shadowOf(search).receiveResult(open, 107, shadowOf(city).getResultIntent());
        assertEquals("芦淞区", ((TextView) search.findViewById(R.id.back_btn)).getText().toString());
        // The new county's adCode is written back to preferences, so later screens search in that
        // county too.
        assertEquals("430203", SharedPreferencesUtils.getString("adCode"));
        ((EditText) search.findViewById(R.id.et_search_content)).setText("五一");
        TestBackend.waitUntil(() -> true);
        // The same query that found 五一广场 in 芙蓉区 finds nothing in the new county, which shows the
        // tips follow the stored area.
        assertEquals(null, firstName(search));
    }
}
