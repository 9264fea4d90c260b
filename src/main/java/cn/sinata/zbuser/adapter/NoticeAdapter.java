/*
 * Binds each message row with its title, summary and time, and a dot image whose visibility
 * follows the message's read flag.
 */
package cn.sinata.zbuser.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.Message;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class NoticeAdapter extends HeaderAndFooterRecyclerAdapter<Message> {
    public NoticeAdapter(List<Message> mData) {
        super(mData, R.layout.item_message_list);
    }

    @Override
    public void onBind(int position, Message message, ViewHolder holder) {
        holder.setText(R.id.tv_title, message.getTitle());
        holder.setText(R.id.tv_content, message.getMark());
        holder.setText(R.id.tv_time, message.getAddTime());
        ImageView iv_point = holder.bind(R.id.iv_point);
        // The dot is shown only when the read flag equals 1, and hidden for every other value.
        iv_point.setVisibility(message.getIsRead() == 1 ? View.VISIBLE : View.GONE);
    }
}
