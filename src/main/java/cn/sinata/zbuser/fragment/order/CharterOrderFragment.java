/*
 * Charter order tab. It gives OrderListFragment a CharterAdapter over the shared orders list and
 * fetches pages through HttpManager.getCharterOrder for the tab's type. A tapped row opens
 * CharterOrderDetailActivity with the whole order under "charterOrder".
 */
package cn.sinata.zbuser.fragment.order;

import cn.sinata.zbuser.activity.CharterOrderDetailActivity;
import cn.sinata.zbuser.adapter.CharterAdapter;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;

import java.util.List;

import rx.Observable;

/**
 * Charter orders; a row opens the order's details.
 */
public class CharterOrderFragment extends OrderListFragment<CharterOrder> {

    public static CharterOrderFragment newInstance(int type) {
        return withType(new CharterOrderFragment(), type);
    }

    @Override
    protected BaseRecyclerAdapter<CharterOrder> createAdapter() {
        // Must wrap the base class's orders list, because getData fills that list and only calls
        // notifyDataSetChanged.
        return new CharterAdapter(orders);
    }

    @Override
    protected Observable<ResultData<List<CharterOrder>>> getOrders(int userId, int pageIndex) {
        return HttpManager.getCharterOrder(userId, type, pageIndex);
    }

    @Override
    protected void onItemClick(CharterOrder order) {
        // The full order object is passed, not just its id.
        ActivityUtil.create(context).go(CharterOrderDetailActivity.class).put("charterOrder", order).start();
    }
}
