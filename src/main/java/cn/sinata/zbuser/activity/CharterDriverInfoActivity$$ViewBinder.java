/*
 * Binds the charter driver info screen's views to the activity's fields and wires three of them to
 * the activity's onClick. bind stores each required view on the target. For tv_pic_all,
 * tv_evaluation_all and tv_next it also keeps the raw view in the unbinder and attaches a
 * debouncing listener that forwards clicks to target.onClick. unbind detaches those three
 * listeners through the kept views, nulls every field, and may run only once.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.view.XTwoTextView;

public class CharterDriverInfoActivity$$ViewBinder<T extends CharterDriverInfoActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first because bind writes the clickable views into it while
        // binding.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
        target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
        target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
        view = finder.findRequiredView(source, R.id.tv_idCard, "field 'tv_idCard'");
        target.tv_idCard = finder.castView(view, R.id.tv_idCard, "field 'tv_idCard'");
        view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
        target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
        view = finder.findRequiredView(source, R.id.ttv_order_num, "field 'ttv_order_num'");
        target.ttv_order_num = finder.castView(view, R.id.ttv_order_num, "field 'ttv_order_num'");
        view = finder.findRequiredView(source, R.id.ttv_ranking, "field 'ttv_ranking'");
        target.ttv_ranking = finder.castView(view, R.id.ttv_ranking, "field 'ttv_ranking'");
        view = finder.findRequiredView(source, R.id.ll_pic, "field 'll_pic'");
        target.ll_pic = finder.castView(view, R.id.ll_pic, "field 'll_pic'");
        // The description names both the field and the onClick method, so a missing view reports
        // both bindings in its error.
        view = finder.findRequiredView(source, R.id.tv_pic_all, "field 'tv_pic_all' and method 'onClick'");
        target.tv_pic_all = finder.castView(view, R.id.tv_pic_all, "field 'tv_pic_all'");
        // The raw view is kept on the unbinder so unbind can remove its listener without going
        // through the target's field.
        unbinder.tvPicAllView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick. This
        // keeps a double tap from opening the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three listeners call the same onClick, which tells them apart by the view
                // id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_evaluation, "field 'll_evaluation'");
        target.ll_evaluation = finder.castView(view, R.id.ll_evaluation, "field 'll_evaluation'");
        view = finder.findRequiredView(source, R.id.tv_evaluation_all, "field 'tv_evaluation_all' and method 'onClick'");
        target.tv_evaluation_all = finder.castView(view, R.id.tv_evaluation_all, "field 'tv_evaluation_all'");
        unbinder.tvEvaluationAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
        view = finder.findRequiredView(source, R.id.tv_evaluation, "field 'tv_evaluation'");
        target.tv_evaluation = finder.castView(view, R.id.tv_evaluation, "field 'tv_evaluation'");
        view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
        target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
        unbinder.tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }


    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Works like the plain unbinder, and also keeps the three clickable views so their listeners
     * can be removed.
     */
    protected static class InnerUnbinder<T extends CharterDriverInfoActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Throws if the bindings were already cleared, so a second unbind never reaches the
            // null listener views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * These are set only by bind. unbind calls setOnClickListener on them, so it relies on
         * bind having run first.
         */
        View tvPicAllView;
        View tvEvaluationAllView;
        View tvNextView;

        protected void unbind(T target) {
            target.headImage = null;

            target.tv_name = null;

            target.tv_signature = null;

            target.tv_idCard = null;

            target.tv_score = null;

            target.ttv_order_num = null;

            target.ttv_ranking = null;

            target.ll_pic = null;

            // The listener is removed before the field is nulled, so the view stops holding a
            // reference to the activity through the listener.
            tvPicAllView.setOnClickListener(null);
            target.tv_pic_all = null;

            target.ll_evaluation = null;

            tvEvaluationAllView.setOnClickListener(null);
            target.tv_evaluation_all = null;

            target.tv_price = null;

            target.tv_evaluation = null;

            tvNextView.setOnClickListener(null);
            target.tv_next = null;


        }
    }
}
