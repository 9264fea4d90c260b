/*
 * Fills each carpool order row with the driver, the car, the route, the pickup time and the head
 * count, and wires one action button whose effect depends on the order's state. States 1 and 2
 * dial the driver, state 3 opens the evaluation screen, and state 4 deletes the order on the
 * server and then drops the row from the shared list. Each server call shows the adapter's dialog
 * as it is subscribed and reports its result through a toast.
 */
package cn.sinata.zbuser.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.EvaluationActivity;
import cn.sinata.zbuser.entity.CarpoolingOrder;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.List;
import java.util.Locale;

import rx.functions.Action0;

public class CarpoolingAdapter extends HeaderAndFooterRecyclerAdapter<CarpoolingOrder> {
    public CarpoolingAdapter(List<CarpoolingOrder> mData) {
        super(mData, R.layout.item_carpooling_order);
    }

    @Override
    public void onBind(int position, CarpoolingOrder carpoolingOrder, ViewHolder holder) {
        SimpleDraweeView headImage = holder.bind(R.id.headImage);
        headImage.setImageURI(carpoolingOrder.getHeadUrl());
        SimpleDraweeView carImage = holder.bind(R.id.carImage);
        carImage.setImageURI(carpoolingOrder.getCarImg());
        holder.setText(R.id.tv_name, carpoolingOrder.getName());
        holder.setText(R.id.tv_order_state, carpoolingOrder.getStateStr());
        // The car line is the model followed by the plate in parentheses, so a model "Sedan" with
        // plate "A123" shows as "Sedan(A123)".
        holder.setText(R.id.tv_car_style, String.format(Locale.CHINA, "%s(%s)", carpoolingOrder.getModel(), carpoolingOrder.getCarNum()));
        holder.setText(R.id.tv_address, String.format(Locale.CHINA, "%s→%s", carpoolingOrder.getStartLoc(), carpoolingOrder.getEndLoc()));
        // The same take time is formatted twice, once as month and day and once as hour and
        // minute, and the two are joined by a space.
        holder.setText(R.id.tv_time, String.format(Locale.CHINA, "%s %s", TimeUtils.getCurrentTimeMMDD(carpoolingOrder.getTakeTime()), TimeUtils.getTimeHM(carpoolingOrder.getTakeTime())));
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "%d人", carpoolingOrder.getTakeNumber()));
        TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setText(carpoolingOrder.getActionStr());
        // The state is read once per bind, so a tap acts on the state the row had when it was last
        // bound; a row whose order changes state only gets the new action after it is rebound.
        final int state = carpoolingOrder.getState();
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States outside 1 to 4 match neither branch, so the button does nothing for them.
                if (state != 1 && state != 2) {
                    if (state == 3) {
                        // Carpool orders are evaluated with type 4, and the order id and driver id
                        // go along as extras.
                        ActivityUtil.create(mContext).go(EvaluationActivity.class)
                                .put("orderId", carpoolingOrder.getOrderId()).put("type", 4)
                                .put("driverId", carpoolingOrder.getDriverId()).start();
                    } else if (state == 4)
                        deleteOrder(carpoolingOrder.getOrderNum());
                } else {
                    // With a null or empty phone the tap does nothing and no dialer opens.
                    String phone = carpoolingOrder.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        Utils.callPhone(mContext, phone);
                    }
                }
            }

            // Deletion is keyed by the order number, not by the order id that evaluation uses.
            private void deleteOrder(String orderNum) {
                // The adapter's context is cast to BaseActivity for the subscriber, so this
                // adapter must be hosted by a BaseActivity or the cast throws.
                HttpManager.userDeleteSpellOrder(orderNum)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showDialog();
                            }
                        })
                        .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                            @Override
                            public void onSuccess(String msg, JsonObject jsonObject) {
                                Utils.showToast(mContext, msg);
                                // The row's place is looked up now, not taken from bind time,
                                // as rows above it may have been deleted since.
                                int index = mData.indexOf(carpoolingOrder);
                                mData.remove(index);
                                notifyItemRemoved(index);
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // The base handling runs first and the server message is then
                                // shown; the row stays in the list.
                                super.onError(code, msg);
                                Utils.showToast(mContext, msg);
                            }
                        });
            }
        });
    }
}
