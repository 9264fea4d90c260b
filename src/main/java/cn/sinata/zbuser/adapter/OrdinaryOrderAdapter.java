/*
 * Binds each ordinary order row with its creation time, start and end places, a state label and an
 * action button. For states 1 and 2 the button hands the tap to the adapter's item click listener,
 * and for states 3 and 4 it deletes the order on the server and then removes it from the shared
 * list and redraws it.
 */
package cn.sinata.zbuser.adapter;

import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.OrdinaryOrder;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.TimeUtils;

import java.util.List;

import rx.functions.Action0;

public class OrdinaryOrderAdapter extends HeaderAndFooterRecyclerAdapter<OrdinaryOrder> {
    /**
     * The type is passed to the delete call as its second argument, and nothing else uses it.
     */
    private int type;

    public OrdinaryOrderAdapter(List<OrdinaryOrder> mData, int type) {
        super(mData, R.layout.item_ordinar_order);
        this.type = type;
    }

    @Override
    public void onBind(final int position, final OrdinaryOrder ordinaryOrder, final ViewHolder holder) {
        holder.setText(R.id.tv_time, TimeUtils.getTimeYYYYMMDDHHmm(ordinaryOrder.getAddTime()));
        holder.setText(R.id.tv_start_location, ordinaryOrder.getStartLoc());
        holder.setText(R.id.tv_end_location, ordinaryOrder.getEndLoc());
        holder.setText(R.id.tv_statu, ordinaryOrder.getStateStr());
        TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setText(ordinaryOrder.getActionStr());
        final int state = ordinaryOrder.getState();
        // States below 1, such as 0 or negative values, hide the action button; the visibility is
        // set on both branches because row views are reused.
        if(state < 1){
            tv_action.setVisibility(View.GONE);
        }else{
            tv_action.setVisibility(View.VISIBLE);
        }
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 and 2 pass the row's view and its bind-time position on to the item
                // click listener.
                if(state == 1 || state == 2){
                    mOnItemClickListener.onItemClick(holder.itemView,position);
                }else if(state == 3 || state == 4){
                    deleteOrder(ordinaryOrder);
                }
            }
        });
    }

    /**
     * The delete request sends the order id, the adapter's type and a fixed 0, and shows the
     * adapter's dialog as it is subscribed; the context has to be a BaseActivity for the
     * subscriber cast.
     */
    private void deleteOrder(final OrdinaryOrder ordinaryOrder) {
        HttpManager.delOrder(ordinaryOrder.getId(),type,0)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext){
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        showToast(msg);
                        // The order is removed by identity, not by position, so the call still
                        // finds it if rows above it have moved.
                        mData.remove(ordinaryOrder);
                        notifyDataSetChanged();
                    }
                });
    }
}
