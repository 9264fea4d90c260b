/*
 * Shows a profile header above a paged list of appraisals for the person named by the driverId and
 * role intent extras. setAdapter builds the header views and an adapter over the shared appraises
 * list. initView reads the extras and starts the first request. Pull-down refresh resets pageIndex
 * to 1, load-more advances it, and both then call getData. Its callback fills the header only for
 * page 1 and appends each page's comments to the same list, stepping pageIndex back when a later
 * page is empty or fails.
 */
package cn.sinata.zbuser.activity;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.AppraiseAdapter;
import cn.sinata.zbuser.entity.Appraise;
import cn.sinata.zbuser.entity.UserInfo;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.view.XTwoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DriverInfoActivity extends RecyclerListActivity {

    /**
     * The one list the adapter reads. It is cleared only on a page-1 success, so later pages keep
     * adding to it.
     */
    private List<Appraise> appraises = new ArrayList<>();
    private AppraiseAdapter appraiseAdapter;
    private SimpleDraweeView headImage;
    private TextView nameView;
    private View header;
    private TextView tv_signature;
    private TextView tv_idCard;
    private TextView tv_score;
    private XTwoTextView ttv_order_num, ttv_ranking;
    /**
     * 1-based page number sent with every request and the only paging state, so pullDownRefresh
     * and loadMore set it before calling getData.
     */
    private int pageIndex = 1;
    /**
     * role and driverId fall back to -1 when the intent lacks the extra, and are sent to the
     * server unchanged.
     */
    private int role;
    private int driverId;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The header views are looked up here because getData's callback writes into them. The
        // header goes to the adapter, not to the recycler view.
        appraiseAdapter = new AppraiseAdapter(appraises);
        header = View.inflate(mContext, R.layout.activity_driver_info, null);
        headImage = (SimpleDraweeView) header.findViewById(R.id.headImage);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        tv_signature = (TextView) header.findViewById(R.id.tv_signature);
        tv_idCard = (TextView) header.findViewById(R.id.tv_idCard);
        tv_score = (TextView) header.findViewById(R.id.tv_score);
        ttv_order_num = (XTwoTextView) header.findViewById(R.id.ttv_order_num);
        ttv_ranking = (XTwoTextView) header.findViewById(R.id.ttv_ranking);
        appraiseAdapter.setHeaderView(header);
        return appraiseAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("司机主页");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSwipeRefreshLayoutBackground(Color.WHITE);
        role = getIntent().getIntExtra("role", -1);
        driverId = getIntent().getIntExtra("driverId", -1);
        setItemDecoration(DEFAULT_DIVIDER);
        setLoadMoreText("正在载入");
        showDialog();
        getData();
    }

    private void getData() {
        // The request runs on the io scheduler, and results come back on the main thread, which
        // the view updates in both callbacks require.
        HttpManager.personalCenter(driverId, role, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<UserInfo>(this) {
                    @Override
                    public void onSuccess(String msg, UserInfo userInfo) {
                        setRefreshing(false);
                        // Only page 1 resets the list and refreshes the header, so a pull-down
                        // refresh replaces old comments instead of duplicating them.
                        if (pageIndex == 1) {
                            appraises.clear();
                            // For roles 4 and 5 only the label of the second counter changes; its
                            // value is still getCancel().
                            if (role == 4 || role == 5) {
                                ttv_ranking.setTopText("服务次数");
                            }
                            headImage.setImageURI(Uri.parse(userInfo.getHeadUrl()));
                            // One decimal place, so a score of 4.66 shows as "4.7".
                            tv_score.setText(String.format(Locale.CHINA, "%.1f", userInfo.getScore()));
                            ttv_order_num.setBottomText(String.valueOf(userInfo.getTotalCount()));
                            ttv_ranking.setBottomText(String.valueOf(userInfo.getCancel()));
                            tv_signature.setText(String.format("%s　%s", userInfo.getCarNum(), userInfo.getCarName()));
                            nameView.setText(userInfo.getName());
                            // The ID number goes through StringUtils.hideIDCardNumber before it is
                            // shown.
                            tv_idCard.setText(String.format("身份证号　%s", StringUtils.hideIDCardNumber(userInfo.getCardNum())));
                        }
                        ArrayList<Appraise> commentList = userInfo.getCommentList();
                        // A null or empty list on page 1 means there are no appraisals at all. On
                        // a later page it means the end was passed, so the page steps back.
                        // Example: loadMore moves to 3, page 3 is empty, pageIndex returns to 2,
                        // and the next load-more asks for 3 again.
                        if (commentList != null && commentList.size() > 0) {
                            appraises.addAll(commentList);
                        } else if (pageIndex == 1) {
                            setLoadMoreText("暂无评价");
                        } else if (pageIndex > 1) {
                            pageIndex--;
                            setLoadMoreText("没有更多了");
                        }
                        // Notified on every success path, including the empty ones, so a page-1
                        // clear always reaches the screen.
                        appraiseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        setRefreshing(false);
                        // A failed later page is asked for again by the next load-more.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        setLoadMoreText(msg);
                    }
                });
    }

    @Override
    protected void pullDownRefresh() {
        // Page 1 makes the callback clear the list and refill the header.
        pageIndex = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        // Moves forward before the request; it steps back if the page comes back empty or fails.
        pageIndex++;
        getData();
    }
}
