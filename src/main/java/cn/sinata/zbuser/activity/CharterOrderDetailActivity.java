/*
 * Reuses CharterAdapter with a one-item list, so the order card behaves as it does in the order
 * list. Three label rows are filled from the same CharterOrder. An adapter data observer watches
 * for item removal, which is how a delete made inside the card reaches this screen.
 */
package cn.sinata.zbuser.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.CharterAdapter;
import cn.sinata.zbuser.entity.CharterOrder;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.view.TwoTextLinearView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One charter order passed in as "charterOrder": its card, with the same cancel and state actions
 * as in the list, above the order number, amount and the driver's phone. Deleting it closes the
 * screen.
 */
public class CharterOrderDetailActivity extends TitleActivity {

    @Override
    protected int setContentId() {
        return R.layout.activity_charter_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CharterOrder charterOrder = (CharterOrder) getIntent().getSerializableExtra("charterOrder");
        List<CharterOrder> orders = new ArrayList<>();
        orders.add(charterOrder);
        CharterAdapter adapter = new CharterAdapter(orders);
        // Any removal notification from the adapter finishes the screen; with a single item, a
        // removal means the order is gone.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                finish();
            }
        });
        RecyclerView rv_order = (RecyclerView) findViewById(R.id.rv_order);
        rv_order.setLayoutManager(new LinearLayoutManager(this));
        // Once the list is attached, the rows below get the order number, the amount at two
        // decimals (88 shows as ￥88.00) and the phone.
        rv_order.setAdapter(adapter);
        ((TwoTextLinearView) findViewById(R.id.tt_order_num)).setRightText(charterOrder.getOrderNum());
        ((TwoTextLinearView) findViewById(R.id.tt_money)).setRightText(String.format(Locale.CHINA, "￥%.2f", charterOrder.getOrderMoney()));
        ((TwoTextLinearView) findViewById(R.id.tt_phone)).setRightText(charterOrder.getPhone());
    }
}
