/*
 * Requests the shift list for the two point ids each time the view is created and adds a row per
 * shift when the reply arrives, so rows can appear after the dialog is showing. A tap reports that
 * shift's time, id, type and price to the optional listener and closes the dialog.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

/**
 * Bottom list of the carpool shifts between a start and an end point; a tap reports the shift's
 * departure time, id, type and price per seat.
 */
@SuppressLint("ValidFragment")
public class SelectTimeDialog extends DialogFragment {
    /**
     * Used for the subscriber, which receives it cast to BaseActivity, and for the error toast.
     */
    private Context context;
    private int startPointId;
    private int endPointId;
    private OnTimeSelectLisenner onTimeSelectLisenner;

    public interface OnTimeSelectLisenner {
        void OnTimeSelect(String time, int shiftIds, int types, double prices);
    }

    public SelectTimeDialog() {
    }

    /** The context must be a BaseActivity, whose progress dialog the request ends. */
    public SelectTimeDialog(Context context, int startPointId, int endPointId) {
        this.context = context;
        this.startPointId = startPointId;
        this.endPointId = endPointId;
    }

    public void setTimeSelectLisenner(OnTimeSelectLisenner onTimeSelectLisenner) {
        this.onTimeSelectLisenner = onTimeSelectLisenner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择出发时间");
        final LinearLayout items = (LinearLayout) view.findViewById(R.id.ll_items);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The subscriber is built with the activity, and the rows are added in its success
        // callback.
        HttpManager.getSpellShiftList(startPointId, endPointId)
                .subscribe(new ResultDataSubscriber<JsonArray>((BaseActivity) context) {
                    @Override
                    public void onSuccess(String msg, JsonArray shifts) {
                        // An empty reply gets one row without a click listener, so only Cancel
                        // closes the dialog then.
                        if (shifts.size() == 0) {
                            TextView row = (TextView) inflater.inflate(R.layout.item_dialog_row, items, false);
                            row.setText("暂无班次");
                            items.addView(row);
                        }
                        // Each element must be an object with time, shiftId, type and price.
                        // Gson's get returns null for a missing key, and the conversion that
                        // follows then throws.
                        for (JsonElement element : shifts) {
                            JsonObject shift = element.getAsJsonObject();
                            // Final locals so that each row's listener captures its own shift.
                            final String time = shift.get("time").getAsString();
                            final int shiftId = shift.get("shiftId").getAsInt();
                            final int type = shift.get("type").getAsInt();
                            final double price = shift.get("price").getAsDouble();
                            TextView row = (TextView) inflater.inflate(R.layout.item_dialog_row, items, false);
                            row.setText(String.format(Locale.CHINA, "%s　￥%.2f/人", time, price));
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onTimeSelectLisenner != null) {
                                        onTimeSelectLisenner.OnTimeSelect(time, shiftId, type, price);
                                    }
                                    dismiss();
                                }
                            });
                            items.addView(row);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The base handling runs first, and then the message is shown as a toast.
                        super.onError(code, msg);
                        Utils.showToast(context, msg);
                    }
                });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // As in the other bottom dialogs, the window is sized in onStart because it does not exist
        // before.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }
}
