/*
 * Wires SelectCharterCarActivity's layout views into its fields by resource id, and routes clicks
 * on its four tab containers to onClickTab. bind looks up each required view in source, casts it
 * to the field's type and stores it on the target. The four clickable views are also kept on an
 * InnerUnbinder, which bind returns. Calling unbind on that object later removes the four click
 * listeners and nulls every bound field, and it may be called only once.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;

public class SelectCharterCarActivity$$ViewBinder<T extends SelectCharterCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the layout has no view with this id,
    // so every field bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.ll_default, "field 'll_default' and method 'onClickTab'");
    target.ll_default = finder.castView(view, R.id.ll_default, "field 'll_default'");
    // The view is kept on the unbinder as well as in the target field, so unbind can still reach
    // it to clear its listener.
    unbinder.llDefaultView = view;
    // DebouncingOnClickListener drops clicks until a re-enable step posted to the main thread has
    // run, so taps landing in the same moment reach onClickTab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_evaluation, "field 'll_evaluation' and method 'onClickTab'");
    target.ll_evaluation = finder.castView(view, R.id.ll_evaluation, "field 'll_evaluation'");
    unbinder.llEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'onClickTab'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    unbinder.llPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_car_type, "field 'll_car_type' and method 'onClickTab'");
    target.ll_car_type = finder.castView(view, R.id.ll_car_type, "field 'll_car_type'");
    unbinder.llCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    // The labels and arrow icons get no listeners, so they are only looked up and cast.
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tv_default'");
    target.tv_default = finder.castView(view, R.id.tv_default, "field 'tv_default'");
    view = finder.findRequiredView(source, R.id.tv_evaluation, "field 'tv_evaluation'");
    target.tv_evaluation = finder.castView(view, R.id.tv_evaluation, "field 'tv_evaluation'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    view = finder.findRequiredView(source, R.id.iv_price, "field 'iv_price'");
    target.iv_price = finder.castView(view, R.id.iv_price, "field 'iv_price'");
    view = finder.findRequiredView(source, R.id.iv_car_type, "field 'iv_car_type'");
    target.iv_car_type = finder.castView(view, R.id.iv_car_type, "field 'iv_car_type'");
    view = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
    // view_1 to view_4 are plain View fields, so the found view is stored without a cast.
    target.view_1 = view;
    view = finder.findRequiredView(source, R.id.view_2, "field 'view_2'");
    target.view_2 = view;
    view = finder.findRequiredView(source, R.id.view_3, "field 'view_3'");
    target.view_3 = view;
    view = finder.findRequiredView(source, R.id.view_4, "field 'view_4'");
    target.view_4 = view;
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass carrying more
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four clickable views until unbind; target becomes null afterwards,
   * which marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends SelectCharterCarActivity> implements Unbinder {
    private T target;

    View llDefaultView;

    View llEvaluationView;

    View llPriceView;

    View llCarTypeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the activity and arms the check above for any later call.
      target = null;
    }

    /**
     * Each click listener is removed through the view stored at bind time, next to nulling the
     * matching field; the other fields are simply set to null.
     */
    protected void unbind(T target) {
      target.swipeLayout = null;
      llDefaultView.setOnClickListener(null);
      target.ll_default = null;
      llEvaluationView.setOnClickListener(null);
      target.ll_evaluation = null;
      llPriceView.setOnClickListener(null);
      target.ll_price = null;
      llCarTypeView.setOnClickListener(null);
      target.ll_car_type = null;
      target.tv_default = null;
      target.tv_evaluation = null;
      target.tv_price = null;
      target.tv_car_type = null;
      target.iv_price = null;
      target.iv_car_type = null;
      target.view_1 = null;
      target.view_2 = null;
      target.view_3 = null;
      target.view_4 = null;
    }
  }
}
