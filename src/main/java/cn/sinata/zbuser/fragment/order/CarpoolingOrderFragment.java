/*
 * Carpool order tab. It gives OrderListFragment a CarpoolingAdapter over the shared orders list
 * and fetches pages through HttpManager.getCarpoolingOrder for the tab's type. A tapped row opens
 * CarpoolingOrderDetailActivity with the whole order under "carpoolingOrder".
 */
package cn.sinata.zbuser.fragment.order;

import cn.sinata.zbuser.activity.CarpoolingOrderDetailActivity;
import cn.sinata.zbuser.adapter.CarpoolingAdapter;
import cn.sinata.zbuser.entity.CarpoolingOrder;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;

import java.util.List;

import rx.Observable;

/**
 * Carpool orders; a row opens the order's details.
 */
public class CarpoolingOrderFragment extends OrderListFragment<CarpoolingOrder> {

    public static CarpoolingOrderFragment newInstance(int type) {
        return withType(new CarpoolingOrderFragment(), type);
    }

    @Override
    protected BaseRecyclerAdapter<CarpoolingOrder> createAdapter() {
        // Must wrap the base class's orders list, because getData fills that list and only calls
        // notifyDataSetChanged.
        return new CarpoolingAdapter(orders);
    }

    @Override
    protected Observable<ResultData<List<CarpoolingOrder>>> getOrders(int userId, int pageIndex) {
        // type is already set from the arguments before any fetch, in the base onCreateView.
        return HttpManager.getCarpoolingOrder(userId, type, pageIndex);
    }

    @Override
    protected void onItemClick(CarpoolingOrder order) {
        ActivityUtil.create(context).go(CarpoolingOrderDetailActivity.class).put("carpoolingOrder", order).start();
    }
}
