/*
 * Binds each review row: time text, review content and a rating bar set from the score, using the
 * header-and-footer list base. Nothing in a row reacts to taps.
 */
package cn.sinata.zbuser.adapter;

import android.widget.RatingBar;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.entity.Appraise;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class AppraiseAdapter extends HeaderAndFooterRecyclerAdapter<Appraise> {
    public AppraiseAdapter(List<Appraise> mData) {
        super(mData, R.layout.view_appraise_layout);
    }

    @Override
    public void onBind(int position, Appraise appraise, ViewHolder holder) {
        holder.setText(R.id.tv_time, appraise.getTimeStr());
        holder.setText(R.id.tv_content, appraise.getContent());
        RatingBar ratingBar = holder.bind(R.id.rb_score);
        ratingBar.setRating(appraise.getScore());
    }
}
