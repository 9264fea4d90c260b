/*
 * Binds the views of the carpooling order detail screen to the activity's fields, and later
 * releases them. bind looks up each required view by resource id in the given source, casts it to
 * the field's declared type and stores it on the target. It then returns an unbinder that holds
 * the target. Calling unbind on that object nulls every field, and calling it a second time throws
 * IllegalStateException.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

import com.xilada.xldutils.view.TwoTextLinearView;

public class CarpoolingOrderDetailActivity$$ViewBinder<T extends CarpoolingOrderDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that a subclass overriding createUnbinder
        // can supply its own. It keeps a reference to the target until unbind runs.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView is the mandatory lookup. The quoted text names the field in the error
        // raised when the id is not found in source.
        view = finder.findRequiredView(source, R.id.tt_state, "field 'tt_state'");
        // castView converts the found view to the declared type of tt_state, a TwoTextLinearView,
        // and reports the same description if the type does not match.
        target.tt_state = finder.castView(view, R.id.tt_state, "field 'tt_state'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_car_style, "field 'tv_car_style'");
        target.tv_car_style = finder.castView(view, R.id.tv_car_style, "field 'tv_car_style'");
        view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
        target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
        view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location'");
        target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
        target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
        view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'");
        target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
        view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
        target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
        target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
        view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
        target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
        view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action'");
        target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
        return unbinder;
    }


    /**
     * This is the hook for subclasses that need a different InnerUnbinder. The default simply
     * wraps the target.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Holds the bound activity until unbind. The reference is nulled afterwards, which makes
     * unbinding a one-shot operation.
     */
    protected static class InnerUnbinder<T extends CarpoolingOrderDetailActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so a repeated call fails loudly instead
            // of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }


        /**
         * Releases each view reference that bind set, in the same order, so the activity no longer
         * points at its layout's views.
         */
        protected void unbind(T target) {
            target.tt_state = null;

            target.tv_name = null;

            target.tv_car_style = null;

            target.tv_start_address = null;

            target.tv_end_location = null;

            target.tv_start_time = null;

            target.tv_people_num = null;

            target.tv_order_num = null;

            target.tv_create_time = null;

            target.tv_total_price = null;

            target.tv_action = null;


        }
    }
}
