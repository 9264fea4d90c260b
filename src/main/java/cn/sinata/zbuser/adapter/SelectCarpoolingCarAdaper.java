/*
 * Lists the cars available for a carpool shift, with model, seats, plate, seats left, driver and
 * rating. A tap on a row's button opens a seat picker dialog that gets the seats left, the car's
 * driver and car ids, and the shift, type and price set through setParamData. Those three values
 * are held by the adapter rather than by each car, so they must be set before the user taps.
 */
package cn.sinata.zbuser.adapter;

import android.view.View;
import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.dialog.SelectSeatDialog;
import cn.sinata.zbuser.entity.CarpoolingCar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;
import java.util.Locale;

public class SelectCarpoolingCarAdaper extends HeaderAndFooterRecyclerAdapter<CarpoolingCar> {
    private int shiftId;
    private int type;
    private double price;
    private BaseActivity context;

    public SelectCarpoolingCarAdaper(List<CarpoolingCar> mData, BaseActivity context) {
        super(mData, R.layout.item_carpooling_car_style);
        this.context = context;
    }

    /**
     * These values are shared by every row and are read when a tap happens, not at bind time, so a
     * later call changes what the next dialog receives.
     */
    public void setParamData(int shiftId, int type, double price) {
        this.shiftId = shiftId;
        this.type = type;
        this.price = price;
    }

    @Override
    public void onBind(int position, final CarpoolingCar carpoolingCar, ViewHolder holder) {
        SimpleDraweeView carImage = holder.bind(R.id.carImage);
        carImage.setImageURI(carpoolingCar.getCarImg());
        holder.setText(R.id.tv_car_style, String.format(Locale.CHINA, "%s %d座", carpoolingCar.getModel(), carpoolingCar.getSeat()));
        holder.setText(R.id.tv_license_plate, String.format(Locale.CHINA, "车牌：%s", carpoolingCar.getCarNum()));
        // One seat beyond those already taken is always subtracted; a car with 7 seats and 3 taken
        // shows 3 seats left.
        final int residue = carpoolingCar.getSeat() - carpoolingCar.getSit() - 1;
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "剩余：%d座", residue));
        holder.setText(R.id.tv_driver_name, String.format(Locale.CHINA, "司机：%s", carpoolingCar.getName()));
        holder.setText(R.id.tv_high_praise, String.format(Locale.CHINA, "好评：%s", carpoolingCar.getGood()));
        TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the seats left that were computed when the row was bound, and it
                // is shown through the activity passed to the constructor, not through the
                // adapter's own context.
                SelectSeatDialog dialog = new SelectSeatDialog(residue, shiftId, type, price, carpoolingCar.getDriverId(),carpoolingCar.getCarId());
                dialog.show(context.getSupportFragmentManager(), "SelectSeatDialog");
            }
        });
    }
}
