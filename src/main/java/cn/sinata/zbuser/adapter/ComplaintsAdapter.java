/*
 * Shows the list of complaint reasons with a checkbox image on each row, and lets at most one
 * reason be selected at a time. The selection lives in the items' own flag, which the tap handler
 * changes before it redraws the whole list.
 */
package cn.sinata.zbuser.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.Complaints;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ComplaintsAdapter extends BaseRecyclerAdapter<Complaints> {
    public ComplaintsAdapter(List<Complaints> mData) {
        super(mData, R.layout.item_complaints);
    }

    @Override
    public void onBind(final int position, Complaints complaints, ViewHolder holder) {
        holder.setText(R.id.complaints_content, complaints.getContent());
        ImageView img_select = holder.bind(R.id.img_select);
        // The image follows the item's flag: the "off" resource when unselected and the "no"
        // resource when selected.
        if (!complaints.getIsSelect()) {
            img_select.setBackgroundResource(R.mipmap.iv_checkbox_off);
        } else {
            img_select.setBackgroundResource(R.mipmap.iv_checkbox_no);
        }
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting an item clears the flag on every other item; tapping the selected one
                // clears it, so none may be selected. For example, in a list of three with item 0
                // selected, tapping item 2 leaves only item 2 selected.
                if (!mData.get(position).getIsSelect()) {
                    mData.get(position).setIsSelect(true);
                    for (int i = 0; i < mData.size(); i++) {
                        if (i != position) {
                            mData.get(i).setIsSelect(false);
                        }
                    }
                } else {
                    mData.get(position).setIsSelect(false);
                }
                // The whole list is redrawn because up to two rows change, the one newly selected
                // and the one it replaced.
                notifyDataSetChanged();
            }
        });
    }
}
