package cn.sinata.zbuser.fragment.order;

import cn.sinata.zbuser.activity.OrderDetailActivity;
import cn.sinata.zbuser.adapter.OrdinaryOrderAdapter;
import cn.sinata.zbuser.entity.OrdinaryOrder;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;

import java.util.List;

import rx.Observable;

/**
 * Ordinary orders of one car type (0 fast car, 1 taxi, 2 special car, 3 designated driver). An
 * unpaid (1) or paid (2) order opens its details, to pay or to rate it.
 */
public class OrdinaryOrderListFragment extends OrderListFragment<OrdinaryOrder> {

    public static OrdinaryOrderListFragment newInstance(int type) {
        return withType(new OrdinaryOrderListFragment(), type);
    }

    @Override
    protected BaseRecyclerAdapter<OrdinaryOrder> createAdapter() {
        // The type is passed to the adapter, so it must be read from the arguments before this
        // runs.
        return new OrdinaryOrderAdapter(orders, type);
    }

    @Override
    protected Observable<ResultData<List<OrdinaryOrder>>> getOrders(int userId, int pageIndex) {
        return HttpManager.getOrdinaryOrder(userId, type, pageIndex);
    }

    @Override
    protected void onItemClick(OrdinaryOrder order) {
        // Only unpaid (1) and paid (2) orders open; a tap on an order in any other state does
        // nothing. The detail screen gets the id and car type, not the order object.
        if (order.getState() == 1 || order.getState() == 2) {
            ActivityUtil.create(context).go(OrderDetailActivity.class)
                    .put("orderId", order.getId()).put("type", type).start();
        }
    }
}
