/*
 * Binds each charter order row with the driver, the car and its seats, the date range with its day
 * count, the passenger and luggage counts, and two buttons. The cancel button shows only for
 * states 0 and 2. A tap on it first fetches the cancellation rules for the order's area, shows
 * them in a confirm dialog, and only on confirm asks the server to cancel, then marks the row as
 * state 1 in place. The action button pays, deletes, calls the driver or opens evaluation,
 * depending on the state read at bind time. Each server call here shows the adapter's dialog as it
 * is subscribed and reports its result in a toast.
 */
package cn.sinata.zbuser.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.EvaluationActivity;
import cn.sinata.zbuser.activity.PayActivity;
import cn.sinata.zbuser.dialog.MessageDialog;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;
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
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The hosting context must be a BaseActivity, because both the subscribers and the dialogs cast it
 * to one.
 */
public class CharterAdapter extends HeaderAndFooterRecyclerAdapter<CharterOrder> {

    public CharterAdapter(List<CharterOrder> mData) {
        super(mData, R.layout.item_charter_order);
    }

    @Override
    public void onBind(int position, CharterOrder charterOrder, ViewHolder holder) {
        SimpleDraweeView headImage = holder.bind(R.id.headImage);
        headImage.setImageURI(charterOrder.getHeadUrl());
        SimpleDraweeView carImage = holder.bind(R.id.carImage);
        carImage.setImageURI(charterOrder.getCarImg());
        holder.setText(R.id.tv_name, charterOrder.getName());
        holder.setText(R.id.tv_order_state, charterOrder.getStateStr());
        // The car line is the model, the seat count and then the plate in parentheses, so a model
        // "Van" with 7 seats and plate "B88" reads "Van 7座(B88)".
        String carStyle = String.format(Locale.CHINA, "%s %d座(%s)", charterOrder.getModel(), charterOrder.getSeat(), charterOrder.getCarNum());
        holder.setText(R.id.tv_car_style, carStyle);
        // Start and end dates are both shown as year-month-day, and the day count comes from the
        // order itself rather than being worked out from the two dates.
        String time = String.format(Locale.CHINA, "%s-%s (%d天)", TimeUtils.getTimeYYYYMMDD(charterOrder.getStartTime()), TimeUtils.getTimeYYYYMMDD(charterOrder.getEndTime()), charterOrder.getBagDayNum());
        holder.setText(R.id.tv_time, time);
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "%d人", charterOrder.getBagNumber()));
        holder.setText(R.id.tv_luy_count, String.format(Locale.CHINA, "%d件行李", charterOrder.getLuggageNumber()));
        // Both buttons are final so the listeners below can use them; visibility has to be set on
        // every bind because row views are reused across orders.
        final TextView tv_cancel = holder.bind(R.id.tv_cancel);
        final TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setText(charterOrder.getActionStr());
        final int state = charterOrder.getState();
        // Only unpaid (0) and state 2 orders offer cancelling; every other state hides the button,
        // so a recycled row cannot keep a cancel button from an earlier order.
        if (state == 0 || state == 2) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an area code no rules can be fetched, so the tap does nothing at all.
                String areaCode = charterOrder.getAreaCode();
                if (!TextUtils.isEmpty(areaCode))
                    cancelOrder(areaCode, charterOrder.getId());
            }

            private void cancelOrder(String areaCode, final int orderId) {
                // The rules request does not show the adapter's dialog, unlike the cancel and
                // delete requests.
                HttpManager.getRules(areaCode)
                        .map(new Func1<ResultData<JsonObject>, String>() {
                            @Override
                            public String call(ResultData<JsonObject> jsonObjectResultData) {
                                // getAsString gives the text without JSON quoting. A missing "str"
                                // field throws, and the error action below takes it.
                                return jsonObjectResultData.getData().get("str").getAsString();
                            }
                        }).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The rules text becomes the body of the confirm dialog, and the order id
                        // is carried along for the cancel call.
                        showMessageDialog(s, orderId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // No rules, no dialog: a failed request or a reply without them is
                        // only told.
                        Utils.showToast(mContext, HttpManager.REQUEST_ERROR);
                    }
                });

            }

            private void showMessageDialog(String rules, final int orderId) {
                // The dialog is titled "提示", has the rules as its message, confirm and cancel
                // buttons, and the final argument true; it is built anew on every tap.
                final MessageDialog messageDialog = new MessageDialog("提示", rules, null, "确定", "取消", true);
                // The dialog is shown before its action is set, so the listener is in place by the
                // time the user can tap one of its buttons.
                messageDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "MessageDialog");
                messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                    @Override
                    public void confirmOnClick() {
                        // The cancel call is keyed by the order id, while delete and pay use the
                        // order number.
                        HttpManager.cancleBagCar(orderId)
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
                                        // The row is updated locally to state 1 instead of
                                        // reloading, which also hides the cancel button and
                                        // switches the action to delete. Its place is looked up
                                        // now, as rows above it may have been deleted since.
                                        charterOrder.setState(1);
                                        notifyItemChanged(mData.indexOf(charterOrder));
                                        // The dialog stays open while the request runs and is
                                        // closed on success as well as on error.
                                        messageDialog.dismiss();
                                    }

                                    @Override
                                    protected void onError(int code, String msg) {
                                        super.onError(code, msg);
                                        Utils.showToast(mContext, msg);
                                        // After a failed cancel the row keeps its state and
                                        // buttons; only the message is shown.
                                        messageDialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void cancelOnClick() {
                        // Declining only closes the dialog, so no request is sent.
                        messageDialog.dismiss();
                    }
                });
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unpaid orders go to payment with the order number and amount as extras.
                if (state == 0) {
                    ActivityUtil.create(mContext).go(PayActivity.class)
                            .put("orderNum", charterOrder.getOrderNum())
                            .put("orderMoney", charterOrder.getOrderMoney()).start();
                } else if (state == 1 || state == 5) {
                    // Orders in state 1, which is what a local cancel sets, and in state 5 can be
                    // deleted from the list.
                    deleteOrder(charterOrder.getOrderNum());
                } else if (state == 2 || state == 3) {
                    // States 2 and 3 call the driver, and only when a phone number is present.
                    String phone = charterOrder.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        Utils.callPhone(mContext, phone);
                    }
                } else if (state == 4) {
                    // Evaluation type 5 is used for charter orders.
                    ActivityUtil.create(mContext).go(EvaluationActivity.class)
                            .put("orderId", charterOrder.getId()).put("driverId", charterOrder.getDriverId())
                            .put("type", 5)
                            .start();
                }
            }

            private void deleteOrder(String orderNum) {
                // Deletion uses a different endpoint from the carpool list and is keyed by the
                // order number.
                HttpManager.delUserOrder(orderNum)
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
                                // As in the carpool list, the removal uses the row's place now,
                                // not the one captured at bind time.
                                int index = mData.indexOf(charterOrder);
                                mData.remove(index);
                                notifyItemRemoved(index);
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // On failure the row stays and the server message is shown after
                                // the base handling.
                                super.onError(code, msg);
                                Utils.showToast(mContext, msg);
                            }
                        });
            }
        });

    }
}
