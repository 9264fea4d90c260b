/*
 * Holds a seat count bounded by the seats left and shows it with its total price after each plus
 * or minus tap. Confirm passes the shift, driver, car, price and count to PayActivity and closes,
 * but only when the count is at least 1.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.activity.PayActivity;

import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.Utils;

import java.util.Locale;

/**
 * Bottom dialog choosing how many seats to take on a carpool car, from 1 up to the seats left
 * (none when no seat is left); confirming opens the pay screen for that seat order.
 */
@SuppressLint("ValidFragment")
public class SelectSeatDialog extends DialogFragment implements View.OnClickListener {
    /**
     * residue is the number of seats left and caps the count. The other ids and the type are only
     * forwarded to the pay screen.
     */
    private int residue, shiftId, type, driverId, carId;
    private double price;
    private int num;
    private TextView tv_num;
    private TextView tv_money;

    public SelectSeatDialog() {
    }

    public SelectSeatDialog(int residue, int shiftId, int type, double price, int driverId, int carId) {
        this.residue = residue;
        this.shiftId = shiftId;
        this.type = type;
        this.price = price;
        this.driverId = driverId;
        this.carId = carId;
        // The count starts at 1, or at 0 when no seat is left. Minus and plus cannot then lift 0,
        // because minus needs more than 1 and plus needs less than residue.
        num = residue < 1 ? 0 : 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_seat, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(String.format(Locale.CHINA, "选择座位数（剩余%d座）", Math.max(0, residue)));
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        view.findViewById(R.id.tv_minus).setOnClickListener(this);
        view.findViewById(R.id.tv_plus).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        showNum();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    private void showNum() {
        tv_num.setText(String.valueOf(num));
        // Total is price times count, rounded to two decimals: price 25.5 and 3 seats show 76.50.
        tv_money.setText(String.format(Locale.CHINA, "合计：￥%.2f", price * num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_minus:
                // The floor is 1, so minus never reaches 0 from a positive count.
                if (num > 1) {
                    num--;
                }
                showNum();
                break;
            case R.id.tv_plus:
                // With residue 4 the count stops at 4; a residue below 1 leaves it unchanged.
                if (num < residue) {
                    num++;
                }
                showNum();
                break;
            case R.id.tv_confirm:
                // Only reachable with count 0, that is when no seat was left at creation; a toast
                // is shown and the dialog stays open.
                if (num < 1) {
                    Utils.showToast(getActivity(), "该车已无空座！");
                    return;
                }
                // These extra keys are what PayActivity receives; takeNumber carries the chosen
                // count.
                ActivityUtil.create(getActivity())
                        .go(PayActivity.class)
                        .put("takeNumber", num)
                        .put("shiftId", shiftId)
                        .put("type", type)
                        .put("price", price)
                        .put("driverId", driverId)
                        .put("carId", carId)
                        .start();
                // Closed only after the pay screen has been started.
                dismiss();
                break;
        }
    }
}
