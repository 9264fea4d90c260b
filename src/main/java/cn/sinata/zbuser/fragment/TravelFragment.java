/*
 * Drives the travel home tab: a row of service buttons that open booking screens, two image
 * banners filled from the server, and a list of recent carpool or charter orders that
 * pull-to-refresh reloads. Views are bound and configured in onCreateView, and the root view is
 * kept so setDefaultTitle can look up header views through it. The type field (1 carpool, 2
 * charter) is shared by the two tab clicks, onResume and the refresh listener, so each reload
 * fetches the tab chosen last. The first time the tab becomes visible, pullPageData asks the
 * server for the user's current trip and may send the user straight to that trip's screen. The
 * location result supplies the area code that getAppBanner sends.
 */
package cn.sinata.zbuser.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.CancelPayActivity;
import cn.sinata.zbuser.activity.CarpoolingOrderDetailActivity;
import cn.sinata.zbuser.activity.CharterOrderDetailActivity;
import cn.sinata.zbuser.activity.OrderDetailActivity;
import cn.sinata.zbuser.activity.travel.CarpoolingActivity;
import cn.sinata.zbuser.activity.travel.CharterActivity;
import cn.sinata.zbuser.activity.travel.DesignatedDriverActivity;
import cn.sinata.zbuser.activity.travel.FastCarActivity;
import cn.sinata.zbuser.activity.travel.SpecialCarActivity;
import cn.sinata.zbuser.activity.travel.TaxiActivity;
import cn.sinata.zbuser.adapter.CarpoolingAdapter;
import cn.sinata.zbuser.adapter.CharterAdapter;
import cn.sinata.zbuser.custom.FrescoImageLoader;
import cn.sinata.zbuser.custom.FullyLinearLayoutManager;
import cn.sinata.zbuser.dialog.MessageDialog;
import cn.sinata.zbuser.entity.CarpoolingOrder;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.entity.Driver;
import cn.sinata.zbuser.entity.HomeBanner;
import cn.sinata.zbuser.entity.OrderDetail;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;
import cn.sinata.zbuser.utils.AtyContainer;
import cn.sinata.zbuser.utils.GaodeLocationUtil;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.BaseLazyFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.youth.banner.Banner;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 出行
 */

public class TravelFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * The bound fields are package-visible so the binder class in this package can assign them
     * directly; making them private would break binding.
     */
    @BindView(R.id.right_btn)
    ImageButton right_btn;
    @BindView(R.id.tv_fast_car)
    TextView tv_fast_car;//快车
    @BindView(R.id.tv_special_car)
    TextView tv_special_car;//专车
    @BindView(R.id.tv_taxi)
    TextView tv_taxi;//出租车
    @BindView(R.id.tv_designated)
    TextView tv_designated;//代驾
    @BindView(R.id.tv_carpooling)
    TextView tv_carpooling;//拼车
    @BindView(R.id.tv_charter)
    TextView tv_charter;//包车
    @BindView(R.id.tv_rent_car)
    TextView tv_rent_car;//租车
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ad_banner)
    Banner ad_banner;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_order_list)
    LinearLayout ll_order_list;
    @BindView(R.id.ll_recent_carpool)
    LinearLayout ll_recent_carpool;
    @BindView(R.id.iv_recent_carpool)
    ImageView iv_recent_carpool;
    @BindView(R.id.tv_recent_carpool)
    TextView tv_recent_carpool;
    @BindView(R.id.iv_recent_charter)
    ImageView iv_recent_charter;
    @BindView(R.id.ll_recent_charter)
    LinearLayout ll_recent_charter;
    @BindView(R.id.tv_recent_charter)
    TextView tv_recent_charter;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rv_order)
    RecyclerView rv_order;
    @BindView(R.id.iv_default)
    ImageView iv_default;//默认轮播图
    @BindView(R.id.iv_ad_default)
    ImageView iv_ad_default;//默认轮播图
    /**
     * Image URLs rebuilt from scratch on every banner response and handed to the two Banner views.
     */
    private List<String> bannerList;
    private List<String> adBannerList;

    /**
     * Root view returned by the superclass. setDefaultTitle finds header views through it, so it
     * must be assigned before initView runs.
     */
    private View view;
    private Gson gson;
    /**
     * Requests that need a user are skipped while this is -1.
     */
    private int userId;
    private CarpoolingAdapter adapter;
    /**
     * Both order lists are cleared and refilled on each successful response and passed to a
     * freshly built adapter.
     */
    private List<CarpoolingOrder> carpoolingOrderList = new ArrayList<>();
    private List<CharterOrder> charterOrderList = new ArrayList<>();
    private CharterAdapter charterAdapter;
    /**
     * Selects which recent list getOrderData loads: 1 for carpool, 2 for charter. It starts at 1,
     * matching the carpool load in onFirstVisibleToUser.
     */
    private int type = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_travel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is stored first because both binding and initView depend on it.
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initView, which calls methods on the bound fields; an unbound
        // field would be null there and throw.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before the permission request and the order reload.
        AtyContainer.getInstance().finishAllActivity();
        //判断权限
        RxPermissions.getInstance(context)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The RxPermissions request emits a single Boolean that is true only when
                        // all five permissions are granted. On false, a dialog offers to open the
                        // system page for this app, and Cancel just dismisses it.
                        if (!aBoolean) {
                            final MessageDialog messageDialog = new MessageDialog("提示", "当前应用缺少必要权限。请于\"设置\"－\"应用\"-\"权限\"中配置权限。", null, "确认", "取消", false);
                            messageDialog.show(getActivity().getSupportFragmentManager(), "MessageDialog");
                            messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                                @Override
                                public void confirmOnClick() {
                                    startAppSettings();
                                }

                                @Override
                                public void cancelOnClick() {
                                    messageDialog.dismiss();
                                }
                            });
                        }
                    }
                });
        // Runs on every resume without waiting for the permission answer, and reloads the list for
        // the current type.
        getOrderData();
    }

    private void getOrderData() {
        // A type other than 1 or 2 loads nothing.
        if (type == 1) {
            getSllOrder();
        } else if (type == 2) {
            getBaoOrder();
        }
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI carrying this app's own package name makes the settings action open
        // this app's details page.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    private void initView() {
        // Both icon arguments are null, so only the title text is set; no header button is shown
        // or wired.
        setDefaultTitle("91坐标", null, null);
        // Read once here and read again in onVisibleToUser each time the tab shows.
        userId = SharedPreferencesUtils.getInt("userId");
        gson = new Gson();
        bannerList = new ArrayList<>();
        adBannerList = new ArrayList<>();

        // The main banner turns every 4000 ms and the ad banner every 5000 ms, so the two rotate
        // out of step. Each banner's loader gets its own placeholder drawable.
        banner.setBannerStyle(1);
        banner.setDelayTime(4000);
        banner.setImageLoader(new FrescoImageLoader(getResources().getDrawable(R.mipmap.default_banner)));//图片来源

        ad_banner.setBannerStyle(1);
        ad_banner.setDelayTime(5000);
        ad_banner.setImageLoader(new FrescoImageLoader(getResources().getDrawable(R.mipmap.default_ad_banner)));//图片来源

        //启动定位
        startLocation();

        //设置分割线
        HorizontalDividerItemDecoration defaultItemDecoration =
                new HorizontalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.dividing_line_color)
                        .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                        .size(1)
                        .build();

        // The list gets a vertical FullyLinearLayoutManager and a 1-pixel divider inset by the
        // horizontal margin on both sides.
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);

        rv_order.setLayoutManager(manager);
        rv_order.addItemDecoration(defaultItemDecoration);

        // With nested scrolling off, the list passes no nested scroll events to its parents.
        rv_order.setNestedScrollingEnabled(false);
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the banners and the list for the current type. Both success
                // paths call setRefreshing(false), so the spinner stops as soon as either of them
                // succeeds.
                getAppBanner();
                getOrderData();
            }
        });
    }

    /**
     * 设置标题
     */
    protected void setDefaultTitle(String titleValue, Integer leftlayout, Integer rightLayout) {
        // A null argument skips that button. A supplied icon makes the button visible and routes
        // its taps to this fragment's onClick.
        if (leftlayout != null) {
            ImageButton backButton = (ImageButton) view.findViewById(R.id.back_btn);
            backButton.setImageResource(leftlayout);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
        if (rightLayout != null) {
            ImageButton rightButton = (ImageButton) view.findViewById(R.id.right_btn);
            rightButton.setImageResource(rightLayout);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        }
        // The title is set and shown on every call, whatever the button arguments are.
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText(titleValue);
        titleText.setVisibility(View.VISIBLE);
    }


    /**
     * These ids match the nine views the binder wires, so every tap from them arrives here.
     */
    @OnClick({R.id.tv_fast_car, R.id.tv_special_car, R.id.tv_taxi, R.id.tv_designated,
            R.id.tv_carpooling, R.id.tv_charter, R.id.tv_rent_car, R.id.ll_recent_carpool, R.id.ll_recent_charter})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_fast_car://快车
                ActivityUtil.create(getActivity())
                        .go(FastCarActivity.class)
                        .start();
                break;
            case R.id.tv_special_car://专车
                ActivityUtil.create(getActivity())
                        .go(SpecialCarActivity.class)
                        .start();
                break;
            case R.id.tv_taxi://出租车
                ActivityUtil.create(getActivity())
                        .go(TaxiActivity.class)
                        .start();
                break;
            case R.id.tv_designated://代驾
                ActivityUtil.create(getActivity())
                        .go(DesignatedDriverActivity.class)
                        .start();
                break;
            case R.id.tv_carpooling://拼车
                ActivityUtil.create(getActivity())
                        .go(CarpoolingActivity.class)
                        .start();
                break;
            case R.id.tv_charter://包车
                ActivityUtil.create(getActivity())
                        .go(CharterActivity.class)
                        .start();
                break;
            // Renting is not wired to a screen; the tap only shows a notice.
            case R.id.tv_rent_car:
                Utils.showToast(context, "即将开放");
                break;
            // Setting type before fetching makes later resumes and refreshes reload this tab. The
            // icons and text colours then swap so the carpool tab looks selected.
            case R.id.ll_recent_carpool:
                type = 1;
                getSllOrder();
                iv_recent_carpool.setImageResource(R.mipmap.icon_spell_select);
                iv_recent_charter.setImageResource(R.mipmap.icon_charte_unselect);
                tv_recent_carpool.setTextColor(getResources().getColor(R.color.color_button_default));
                tv_recent_charter.setTextColor(getResources().getColor(R.color.color_txt_5));
                break;
            // Mirror of the carpool tab: type 2, a charter fetch, and the highlight moved to the
            // charter tab.
            case R.id.ll_recent_charter:
                type = 2;
                getBaoOrder();
                iv_recent_carpool.setImageResource(R.mipmap.icon_spell_unselect);
                iv_recent_charter.setImageResource(R.mipmap.icon_charte_select);
                tv_recent_carpool.setTextColor(getResources().getColor(R.color.color_txt_5));
                tv_recent_charter.setTextColor(getResources().getColor(R.color.color_button_default));
                break;
        }
    }

    private void pullPageData() {
        // No request is made while userId is -1. The 0 is passed to the server unchanged.
        if (userId != -1) {
            HttpManager.pullPageData(userId, 0).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject entity) {
                    // The response is acted on only when it has errState. carType is read
                    // unconditionally, so any response that carries errState must also carry
                    // carType.
                    if (entity.has("errState")) {
                        int errState = entity.get("errState").getAsInt();
                        int carType = entity.get("carType").getAsInt();
                        Driver driver = null;
                        int state = -1;
                        // errState becomes the screen state as follows: 0 and 15 give 0, 6 gives
                        // 1, 7 gives 2 and 8 gives 3. Any other value except 5 and 10 leaves
                        // driver null and state -1, and still routes by carType. For example,
                        // errState 7 with carType 2 opens SpecialCarActivity with state 2.
                        if (errState == 0) {
                            driver = gson.fromJson(entity.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 0;
                        } else if (errState == 6) {
                            driver = gson.fromJson(entity.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 1;
                        } else if (errState == 7) {
                            driver = gson.fromJson(entity.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 2;
                        } else if (errState == 8) {
                            driver = gson.fromJson(entity.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 3;
                        } else if (errState == 5) {
                            // errState 5 parses the body as an order detail, opens its screen with
                            // isEvaClose false, and returns before any carType routing.
                            OrderDetail orderDetail = gson.fromJson(entity.toString(), new TypeToken<OrderDetail>() {
                            }.getType());
                            ActivityUtil.create(getActivity())
                                    .go(OrderDetailActivity.class)
                                    .put("orderDetail", orderDetail)
                                    .put("isEvaClose", false)
                                    .start();
                            return;
                        } else if (errState == 10) {//未支付
                            // errState 10 opens the payment screen with the parsed driver and that
                            // driver's order money, and also skips carType routing.
                            Driver driver1 = gson.fromJson(entity.toString(), new TypeToken<Driver>() {
                            }.getType());

                            ActivityUtil.create(getActivity())
                                    .go(CancelPayActivity.class)
                                    .put("driver", driver1)
                                    .put("orderMoney", driver1.getOrderMoney())
                                    .start();
                            return;
                        } else if (errState == 15) {
                            driver = gson.fromJson(entity.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 0;
                        }

                        // carType 0 opens the fast-car screen, 1 the taxi screen, 2 the
                        // special-car screen and 3 the designated-driver screen. Any other carType
                        // opens nothing.
                        if (carType == 0) {//快车
                            ActivityUtil.create(getActivity())
                                    .go(FastCarActivity.class)
                                    .put("driver", driver)
                                    .put("state", state)
                                    .start();
                        } else if (carType == 1) {//出租车
                            ActivityUtil.create(getActivity())
                                    .go(TaxiActivity.class)
                                    .put("driver", driver)
                                    .put("state", state)
                                    .start();
                        } else if (carType == 2) {//专车

                            ActivityUtil.create(getActivity())
                                    .go(SpecialCarActivity.class)
                                    .put("driver", driver)
                                    .put("state", state)
                                    .start();
                        } else if (carType == 3) {//代驾
                            ActivityUtil.create(getActivity())
                                    .go(DesignatedDriverActivity.class)
                                    .put("driver", driver)
                                    .put("state", state)
                                    .start();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onFirstVisibleToUser() {
        // On first visibility the current trip is checked and the carpool list is loaded. onResume
        // also loads the list for the current type, so both calls can run.
        pullPageData();
        getSllOrder();
    }

    @Override
    protected void onVisibleToUser() {
        // Re-reading the stored id each time the tab shows means later requests use whatever id is
        // stored at that moment.
        userId = SharedPreferencesUtils.getInt("userId");
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // A successful fix stores the area code and district in preferences and then fetches
        // banners. On error the banners are still fetched, using whatever adCode was stored
        // earlier.
        GaodeLocationUtil.getInstance().startLocation(new GaodeLocationUtil.AMapLocationSuccessListener() {
            @Override
            public void locationResult(AMapLocation amapLocation) {
                String adCode = amapLocation.getAdCode();
                String district = amapLocation.getDistrict();

                SharedPreferencesUtils.save("adCode", adCode);
                SharedPreferencesUtils.save("district", district);

                getAppBanner();
            }

            @Override
            public void onError(int errorCode) {
                getAppBanner();
            }
        });
    }

    /**
     * 获取拼车订单
     */
    private void getSllOrder() {
        // Skipped entirely while userId is -1, so no dialog is shown either.
        if (userId != -1) {
            // Asks for the recent carpool orders (type 4). The progress dialog appears only once
            // the request is subscribed.
            HttpManager.getSllOrder(userId, 4).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showDialog();
                }
            }).subscribe(new ResultDataSubscriber<List<CarpoolingOrder>>(this) {
                @Override
                public void onSuccess(String msg, final List<CarpoolingOrder> carpoolingOrders) {
                    // Old rows and list contents are cleared before the new result is applied.
                    rv_order.removeAllViews();
                    carpoolingOrderList.clear();
                    // On an empty result only the tip is shown and no adapter is built. setAdapter
                    // below then reinstalls the field's previous value, which is null before the
                    // first non-empty carpool result.
                    if (carpoolingOrders.size() == 0) {
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("近期无拼车订单");
                    } else {
                        tv_tips.setVisibility(View.GONE);
                        carpoolingOrderList.addAll(carpoolingOrders);
                        adapter = new CarpoolingAdapter(carpoolingOrderList);
                        // Item clicks index into the response list, not the field list, to pick
                        // the order passed to the detail screen.
                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ActivityUtil.create(getContext())
                                        .go(CarpoolingOrderDetailActivity.class)
                                        .put("carpoolingOrder", carpoolingOrders.get(position))
                                        .start();
                            }
                        });
                    }
                    // rv_order and tv_tips are shared with the charter list, so whichever response
                    // arrives last decides what is shown, whatever type is set at that moment.
                    rv_order.setAdapter(adapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                protected void onError(int code, String msg) {
                    // After the base handling, the server message is shown as a toast; this
                    // handler does not touch the refresh spinner.
                    super.onError(code, msg);
                    Utils.showToast(getActivity(), msg);
                }
            });
        }
    }

    /**
     * 获取包车订单
     */
    private void getBaoOrder() {
        if (userId != -1) {
            // Asks for the recent charter orders (type 5). The rest of this mirrors getSllOrder,
            // using the charter list, adapter and tip.
            HttpManager.getBaoOrder(userId, 5).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showDialog();
                }
            }).subscribe(new ResultDataSubscriber<List<CharterOrder>>(this) {
                @Override
                public void onSuccess(String msg, final List<CharterOrder> charterOrders) {
                    // Same steps as the carpool success path. On an empty result, charterAdapter
                    // keeps its previous value, which may be null, and setAdapter reinstalls it.
                    rv_order.removeAllViews();
                    charterOrderList.clear();
                    if (charterOrders.size() == 0) {
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("近期无包车订单");
                    } else {
                        tv_tips.setVisibility(View.GONE);
                        charterOrderList.addAll(charterOrders);
                        charterAdapter = new CharterAdapter(charterOrderList);
                        charterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ActivityUtil.create(getContext())
                                        .go(CharterOrderDetailActivity.class)
                                        .put("charterOrder", charterOrders.get(position))
                                        .start();
                            }
                        });
                    }
                    rv_order.setAdapter(charterAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                    Utils.showToast(getActivity(), msg);
                }
            });
        }
    }

    /**
     * 获取广告
     */
    private void getAppBanner() {
        // The adCode is whatever preferences hold when this runs; a refresh before the first
        // location result sends the value stored earlier.
        String adCode = SharedPreferencesUtils.getString("adCode");
        HttpManager.getAppBanner(adCode).subscribe(new ResultDataSubscriber<HomeBanner>(this) {
            @Override
            public void onSuccess(String msg, HomeBanner homeBanner) {
                // Both URL lists are rebuilt from scratch. The loops below expect both response
                // lists to be present.
                bannerList.clear();
                adBannerList.clear();
                List<HomeBanner.BannerImgListBean> bannerImgList = homeBanner.getBannerImgList();
                List<HomeBanner.AdvertListBean> advertList = homeBanner.getAdvertList();

                for (HomeBanner.BannerImgListBean bean : bannerImgList) {
                    bannerList.add(bean.getBannerUrl());
                }
                for (HomeBanner.AdvertListBean bean : advertList) {
                    adBannerList.add(bean.getImgUrl());
                }

                // Each banner is decided on its own list: an empty one gives way to its default
                // image, and one with images shows again after an earlier empty answer.
                if (bannerList.size() == 0) {//没有轮播图
                    banner.setVisibility(View.GONE);
                    iv_default.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                    iv_default.setVisibility(View.GONE);
                }
                if (adBannerList.size() == 0) {
                    ad_banner.setVisibility(View.GONE);
                    iv_ad_default.setVisibility(View.VISIBLE);
                } else {
                    ad_banner.setVisibility(View.VISIBLE);
                    iv_ad_default.setVisibility(View.GONE);
                }


                // Images are set and rotation is started for both banners even when a list is
                // empty, after visibility has been decided above.
                banner.setImages(bannerList);
                ad_banner.setImages(adBannerList);

                banner.start();
                ad_banner.start();
                // A banner success also ends a pull-to-refresh, independently of the order
                // request.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Utils.showToast(context, msg);
            }
        });
    }

}
