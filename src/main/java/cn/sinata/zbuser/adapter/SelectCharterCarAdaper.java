/*
 * Binds each CharterCar in the list to one row of the item_charter_car_style layout, in a recycler
 * adapter that can also carry header and footer views.
 */
package cn.sinata.zbuser.adapter;

import android.net.Uri;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.CharterCar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;
import java.util.Locale;

public class SelectCharterCarAdaper extends HeaderAndFooterRecyclerAdapter<CharterCar> {

    public SelectCharterCarAdaper(List<CharterCar> mData) {
        super(mData, R.layout.item_charter_car_style);
    }

    @Override
    public void onBind(int position, CharterCar charterCar, ViewHolder holder) {
        SimpleDraweeView simpleDraweeView = holder.bind(R.id.carImage);
        // Uri.decode turns percent escapes in the stored image address back into plain characters
        // before the image view loads it.
        simpleDraweeView.setImageURI(Uri.decode(charterCar.getCarImg()));
        holder.setText(R.id.tv_car_style, charterCar.getModel());
        holder.setText(R.id.tv_driver_name, String.format(Locale.CHINA, "司机：%s", charterCar.getName()));
        holder.setText(R.id.tv_count,  String.format(Locale.CHINA, "服务：%s", charterCar.getNums()));
        // Price shows two decimals and the score below shows one, so a price of 300 reads
        // "￥300.00/天" and a score of 4.86 reads "评价：4.9分".
        holder.setText(R.id.tv_price,String.format(Locale.CHINA, "￥%.2f/天", charterCar.getPrice()));
        holder.setText(R.id.tv_high_praise, String.format(Locale.CHINA, "评价：%.1f分", charterCar.getScore()));
        holder.setText(R.id.iv_car_type, charterCar.getTypeName());
    }
}
