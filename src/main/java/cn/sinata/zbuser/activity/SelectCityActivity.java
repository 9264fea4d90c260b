/*
 * Lets the user choose a city and then a county from the server's list of open cities, and returns
 * the chosen area to the caller. initView shows the stored district, starts the fetch and sets up
 * two lists, each with its own adapter over a backing list. When the fetch succeeds, the data is
 * kept in openCities and parserCity fills the city list. Tapping a city marks it, records its
 * index in pos and has parserArea fill the county list from that city. Tapping a county puts its
 * name and code in a result with code 107 and closes the screen.
 */
package cn.sinata.zbuser.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.LocationAdapter;
import cn.sinata.zbuser.entity.Location;
import cn.sinata.zbuser.entity.OpenCity;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action0;

/*
 * ClassName：SelectCityActivity
 * Description：选择城市
 */
public class SelectCityActivity extends TitleActivity {

    @BindView(R.id.tv_current_location)
    TextView tv_current_location;
    @BindView(R.id.rv_city)
    RecyclerView rv_city;
    @BindView(R.id.rv_county)
    RecyclerView rv_county;

    /**
     * The adapters are built over these exact list objects, so the parsers clear and refill them
     * in place rather than replacing them.
     */
    private List<Location> cityDatas = new ArrayList<>();
    private List<Location> countyDatas = new ArrayList<>();
    private LocationAdapter cityAdapter;
    private LocationAdapter countyAdapter;
    /**
     * Indexes both cityDatas and openCities at once. This works because parserCity adds one row
     * per OpenCity, in the same order.
     */
    private int pos = 0;
    private String adCode;
    private String district;
    private List<OpenCity> openCities;

    @Override
    protected int setContentId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择城市");
        setLeftButtonTextLeft(null, R.mipmap.icon_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adCode = SharedPreferencesUtils.getString("adCode");
        district = SharedPreferencesUtils.getString("district");
        tv_current_location.setText(String.format(Locale.CHINA, "当前城市：%s", district));
        getOpenCity();
        // A single 1-pixel divider, inset by the horizontal margin on both sides, is shared by
        // both lists.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.dividing_line_color).marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin).size(1).build();
        rv_city.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityAdapter = new LocationAdapter(cityDatas, 0);
        rv_city.setAdapter(cityAdapter);
        rv_city.addItemDecoration(itemDecoration);

        rv_county.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        countyAdapter = new LocationAdapter(countyDatas, 1);
        rv_county.setAdapter(countyAdapter);
        rv_county.addItemDecoration(itemDecoration);

        cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clearing every flag first leaves exactly one city marked. For example, tapping
                // row 2 after row 0 unmarks row 0.
                for (int i = 0; i < cityDatas.size(); i++) {
                    cityDatas.get(i).setSelect(false);
                }
                cityDatas.get(position).setSelect(true);
                cityAdapter.notifyDataSetChanged();
                // pos must be set before parserArea runs, because parserArea reads
                // openCities.get(pos).
                pos = position;
                parserArea();
            }
        });
        countyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-selection reset as the city list, applied to the counties.
                for (int i = 0; i < countyDatas.size(); i++) {
                    countyDatas.get(i).setSelect(false);
                }
                countyDatas.get(position).setSelect(true);
                countyAdapter.notifyDataSetChanged();
                String areaName = countyDatas.get(position).getAreaName();
                String areaCode = countyDatas.get(position).getAreaCode();
                Intent intent = new Intent();
                intent.putExtra("areaName", areaName);
                intent.putExtra("areaCode", areaCode);
                // The caller receives result code 107 with the areaName and areaCode extras.
                setResult(107, intent);
                finish();
            }
        });
    }

    private void getOpenCity() {
        HttpManager.getOpenCity()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<List<OpenCity>>(this) {
                    @Override
                    public void onSuccess(String msg, List<OpenCity> openCities) {
                        // The list is kept so parserArea can later look up a city's areas by its
                        // row position.
                        SelectCityActivity.this.openCities = openCities;
                        parserCity();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }

    /**
     * Rebuilds the city rows from openCities, one Location per city with only the city name set,
     * then refreshes the city list.
     */
    private void parserCity() {
        cityDatas.clear();
        for (OpenCity openCity : openCities) {
            Location location = new Location();
            location.setCityName(openCity.getCityName());
            cityDatas.add(location);
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the county rows with the areas of the city at pos, keeping each area's code and
     * name so a county tap can return them.
     */
    private void parserArea() {
        countyDatas.clear();
        List<OpenCity.AreaListBean> areaList = openCities.get(pos).getAreaList();
        for (OpenCity.AreaListBean areaListBean : areaList) {
            Location location = new Location();
            location.setAreaCode(areaListBean.getAreaCode());
            location.setAreaName(areaListBean.getAreaName());
            countyDatas.add(location);
        }
        countyAdapter.notifyDataSetChanged();
    }
}
