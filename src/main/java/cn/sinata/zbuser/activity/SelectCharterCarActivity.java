/*
 * Lists charter cars for the trip in the CharterParam from the launching Intent, with tabs to sort
 * by default, score or price or to filter by car type, and opens a driver page for a tapped row.
 * Every query goes through getCarList, which reads the trip fields plus the shared state
 * orderByPrice, orderByScore, typeId and pageIndex. Tabs and the car type popup change that state,
 * set pageIndex to 1 and call it again. Pull-down refresh restarts at page 1, load-more asks for
 * the next page, and each reply replaces or extends mData. Car types are fetched once at start.
 */
package cn.sinata.zbuser.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.SelectCharterCarAdaper;
import cn.sinata.zbuser.entity.CarType;
import cn.sinata.zbuser.entity.CharterCar;
import cn.sinata.zbuser.entity.CharterParam;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * 包车选择车辆
 */

public class SelectCharterCarActivity extends TitleActivity {
    @BindView(R.id.swipeLayout)
    SwipeRefreshRecyclerLayout swipeLayout;
    @BindView(R.id.ll_default)
    LinearLayout ll_default;
    @BindView(R.id.ll_evaluation)
    LinearLayout ll_evaluation;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.ll_car_type)
    LinearLayout ll_car_type;
    @BindView(R.id.tv_default)
    TextView tv_default;
    @BindView(R.id.tv_evaluation)
    TextView tv_evaluation;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;
    @BindView(R.id.iv_price)
    ImageView iv_price;
    @BindView(R.id.iv_car_type)
    ImageView iv_car_type;
    @BindView(R.id.view_1)
    View view_1;
    @BindView(R.id.view_2)
    View view_2;
    @BindView(R.id.view_3)
    View view_3;
    @BindView(R.id.view_4)
    View view_4;
    /**
     * Backing list of the adapter; changed only in getCarList's success handler, and each change
     * is followed by notifyDataSetChanged.
     */
    private List<CharterCar> mData = new ArrayList<>();
    /**
     * Read on every getCarList call and reused as the argument for the driver page, so the Intent
     * must carry it under "charterParam".
     */
    private CharterParam charterParam;
    private SelectCharterCarAdaper adapter;
    /**
     * Direction for the next tap on the price tab: false means the next tap sends 1 with the down
     * arrow, true means it sends 0 with the up arrow. Other tabs do not reset it.
     */
    private boolean isPriceSelect = false;
    /**
     * Flipped on each car type tab tap and set true when the popup is touched; it only decides
     * which arrow icon that tab shows.
     */
    private boolean isCarTypeSelect = false;
    private int pageIndex = 1;
    /**
     * -1 is what is sent for each of these three when the current tab does not set it; the default
     * tab sends -1 for all three.
     */
    private int orderByPrice = -1;
    private int orderByScore = -1;
    private int typeId = -1;
    /**
     * Null until getBagType succeeds.
     */
    private List<CarType> carTypeList;
    /**
     * Set when the popup is built and nulled when it is dismissed through its touch listener or
     * through closePopupWindow.
     */
    private PopupWindow popupWindow;

    @Override
    protected int setContentId() {
        return R.layout.activity_select_charter_car;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择车辆");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        charterParam = (CharterParam) getIntent().getSerializableExtra("charterParam");

        swipeLayout.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.dividing_line_color)).size(10).build());
        adapter = new SelectCharterCarAdaper(mData);
        swipeLayout.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getCarList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; it is stepped back when the page comes back
                // empty or fails.
                pageIndex++;
                getCarList();

            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's id, price and name overwrite those of any row tapped before in
                // the one shared charterParam, and that same object is passed to the driver page.
                int id = mData.get(position).getId();
                double price = mData.get(position).getPrice();
                String name = mData.get(position).getName();
                charterParam.setDriverId(id);
                charterParam.setPrice(price);
                charterParam.setDriverName(name);
                ActivityUtil.create(mContext).go(CharterDriverInfoActivity.class)
                        .put("charterParam", charterParam).start();
            }
        });
        // Car types load in the background; showPopupWindow shows nothing until carTypeList has
        // arrived.
        getBagType();
        getCarList();
        AtyContainer.getInstance().addActivity(this);

    }

    private void getCarList() {
        // Sends the trip's start and end time, passenger count and area code from charterParam
        // with the current order, type filter and page; showDialog runs once the request is
        // subscribed to.
        HttpManager.getCarList(charterParam.getStart_time(), charterParam.getEnd_time(), charterParam.getPeopleNum(),
                charterParam.getAreaCode(), orderByPrice, orderByScore, typeId, pageIndex).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<List<CharterCar>>(this) {
            @Override
            public void onSuccess(String msg, List<CharterCar> charterCars) {
                swipeLayout.setRefreshing(false);
                // A null list only stops the refresh indicator and leaves the rows as they were.
                if (charterCars != null) {
                    // Example: on page 3 an empty reply shows the no-more text and steps pageIndex
                    // back to 2, so the next load-more asks for page 3 again. On page 1 an empty
                    // reply shows the empty notice and falls through to clear the old rows.
                    if (charterCars.size() <= 0) {
                        if (pageIndex != 1) {
                            swipeLayout.setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        } else
                            swipeLayout.setLoadMoreText("暂无消息");
                    }

                    // Only page 1 replaces the list; every sort or filter change asks for page 1.
                    if (pageIndex == 1) {
                        mData.clear();
                    }
                    mData.addAll(charterCars);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed later page is asked for again by the next load-more.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Utils.showToast(mContext, msg);
            }
        });
    }

    private void getBagType() {
        HttpManager.getBagType().subscribe(new ResultDataSubscriber<List<CarType>>(this) {
            @Override
            public void onSuccess(String msg, List<CarType> carTypes) {
                // Stored as is; if this request fails the field stays null and the car type tab
                // opens no popup.
                carTypeList = carTypes;
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Utils.showToast(mContext, msg);
            }
        });
    }

    @OnClick({R.id.ll_default, R.id.ll_evaluation, R.id.ll_price, R.id.ll_car_type})
    void onClickTab(View v) {
        // Default maps to tab 0, evaluation to 1, price to 2 and car type to 3; only the car type
        // tab also opens the popup.
        switch (v.getId()) {
            case R.id.ll_evaluation:
                selectTab(1);
                break;
            case R.id.ll_default:
                selectTab(0);
                break;
            case R.id.ll_price:
                selectTab(2);
                break;
            case R.id.ll_car_type:
                selectTab(3);
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        // Tapped before getBagType has succeeded, there are no types to list yet.
        if (carTypeList == null) {
            return;
        }
        // pop_menu_item is the container; one item_pop_menu row showing the type's name is added
        // per car type, in list order.
        LinearLayout popview = (LinearLayout) View.inflate(mContext, R.layout.pop_menu_item, null);
        for (final CarType carType : carTypeList) {
            View pop_item = View.inflate(mContext, R.layout.item_pop_menu, null);
            TextView textView = (TextView) pop_item.findViewById(R.id.tv_name);
            textView.setText(carType.getName());
            popview.addView(pop_item);
            pop_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a type clears both orderings, restarts at page 1 and fetches, so
                    // the type filter is then the only criterion sent.
                    closePopupWindow();
                    typeId = carType.getId();
                    orderByScore = -1;
                    orderByPrice = -1;
                    pageIndex = 1;
                    getCarList();
                }
            });
        }

        // The popup is 100 dp wide, wraps its content's height and takes focus.
        popupWindow = new PopupWindow(popview, DensityUtil.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // x shifts the popup right from ll_car_type's left edge by the screen width minus the
        // popup width; if the screen is 1080 px and 100 dp converts to 300 px, x is 780.
        int x = DensityUtil.getDeviceWidth(mContext) - (DensityUtil.dip2px(this, 100));

        popupWindow.showAsDropDown(ll_car_type, x, 0);


        // Touches that no item row consumes reach this listener, which dismisses the popup, resets
        // the arrow and sets isCarTypeSelect; returning false leaves the event unconsumed.
        popview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                popupWindow = null;
                iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small);
                isCarTypeSelect = true;
                return false;
            }
        });
    }

    /**
     * Tabs 0 to 2 restyle the bar, set the order fields, clear the type filter, go back to page 1
     * and reload. Tab 3 only restyles and leaves the query unchanged until a type is picked from
     * the popup.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                unSelectAll();
                tv_default.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_1.setVisibility(View.VISIBLE);
                orderByScore = -1;
                orderByPrice = -1;
                typeId = -1;
                pageIndex = 1;
                getCarList();
                break;
            case 1:
                unSelectAll();
                tv_evaluation.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_2.setVisibility(View.VISIBLE);
                orderByScore = 1;
                orderByPrice = -1;
                typeId = -1;
                pageIndex = 1;
                getCarList();
                break;
            case 2:
                unSelectAll();
                tv_price.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_3.setVisibility(View.VISIBLE);
                // Example: the first price tap sends orderByPrice 1 and a second tap sends 0.
                // Tapping default in between does not reset isPriceSelect, so that next price tap
                // still sends 0.
                if (!isPriceSelect) {
                    iv_price.setImageResource(R.mipmap.arrow_down);
                    isPriceSelect = true;
                    orderByPrice = 1;
                } else {
                    iv_price.setImageResource(R.mipmap.arrow_up);
                    isPriceSelect = false;
                    orderByPrice = 0;
                }
                orderByScore = -1;
                typeId = -1;
                pageIndex = 1;
                getCarList();
                break;
            case 3:
                unSelectAll();
                tv_car_type.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_4.setVisibility(View.VISIBLE);
                // unSelectAll has just set the plain down arrow; this keeps it or switches to the
                // orange one, depending on the flag.
                if (!isCarTypeSelect) {
                    iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small);
                    isCarTypeSelect = true;
                } else {
                    iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small_orage);
                    isCarTypeSelect = false;
                }
                break;
        }
    }

    /**
     * Only restyles: every label goes back to color_txt_7, every underline is hidden and both
     * arrows return to their neutral icons. The order fields and the two flags are left unchanged.
     */
    private void unSelectAll() {
        tv_default.setTextColor(getResources().getColor(R.color.color_txt_7));
        tv_evaluation.setTextColor(getResources().getColor(R.color.color_txt_7));
        tv_price.setTextColor(getResources().getColor(R.color.color_txt_7));
        tv_car_type.setTextColor(getResources().getColor(R.color.color_txt_7));
        view_1.setVisibility(View.GONE);
        view_2.setVisibility(View.GONE);
        view_3.setVisibility(View.GONE);
        view_4.setVisibility(View.GONE);
        iv_price.setImageResource(R.mipmap.arrow_up_down);
        iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small);
    }

    /**
     * Called only from a popup row's click, which can only happen after showPopupWindow has
     * assigned popupWindow; a popup that is no longer showing is left as it is.
     */
    private void closePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
