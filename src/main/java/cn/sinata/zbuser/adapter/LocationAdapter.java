/*
 * Lists location names for picking a place, showing either the city name or the area name of each
 * entry, and highlights the entries whose own selected flag is set.
 */
package cn.sinata.zbuser.adapter;

import android.widget.TextView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.Location;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class LocationAdapter extends BaseRecyclerAdapter<Location> {
    private int type;//0:cityName;1:areaName
    public LocationAdapter(List<Location> mData,int type) {
        super(mData, R.layout.item_select_location);
        this.type = type;
    }

    @Override
    public void onBind(int position, Location location, ViewHolder holder) {
        TextView tv_location = holder.bind(R.id.tv_location);
        // Only 0 shows the city name; any other type value shows the area name.
        tv_location.setText(type == 0 ? location.getCityName() : location.getAreaName());
        if (location.isSelect()) {
            // The highlight color is set on both branches because row views are reused, so a row
            // must not keep the color of its last entry.
            tv_location.setTextColor(mContext.getResources().getColor(R.color.color_button_default));
        } else {
            tv_location.setTextColor(mContext.getResources().getColor(R.color.color_txt_7));
        }
    }
}
