/*
 * Binds CarpoolingActivity's views through ButterKnife. bind looks up each required view by id in
 * source, casts it into the matching target field, and gives the four clickable views a debouncing
 * listener that forwards to target.onCLick. The views that received listeners are recorded on an
 * InnerUnbinder, so that unbind can later detach those listeners and null every bound field.
 * Binding must happen before the activity touches its fields, and the returned Unbinder may be
 * unbound only once.
 */
package cn.sinata.zbuser.activity.travel;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class CarpoolingActivity$$ViewBinder<T extends cn.sinata.zbuser.activity.travel.CarpoolingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // that view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if source lacks this id, so a layout
    // missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.rl_start_location, "field 'rl_start_location' and method 'onCLick'");
    target.rl_start_location = finder.castView(view, R.id.rl_start_location, "field 'rl_start_location'");
    // Kept so unbind can remove this listener; only views that were given listeners are recorded.
    unbinder.rlStartLocationView = view;
    // A debouncing listener ignores a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap runs onCLick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share onCLick, which tells them apart by view id.
        target.onCLick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_location, "field 'rl_end_location' and method 'onCLick'");
    target.rl_end_location = finder.castView(view, R.id.rl_end_location, "field 'rl_end_location'");
    unbinder.rlEndLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'onCLick'");
    target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
    unbinder.rlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // rl_price gets a field but no click listener, so the unbinder does not record it.
    view = finder.findRequiredView(source, R.id.rl_price, "field 'rl_price'");
    target.rl_price = finder.castView(view, R.id.rl_price, "field 'rl_price'");
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location'");
    target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
    view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location'");
    target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onCLick'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook that supplies the holder which bind fills in.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the views that have listeners, which is everything unbind needs to undo
   * bind.
   */
  protected static class InnerUnbinder<T extends cn.sinata.zbuser.activity.travel.CarpoolingActivity> implements Unbinder {
    private T target;

    View rlStartLocationView;

    View rlEndLocationView;

    View rlTimeView;

    View btnNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a second call
      // throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed so these views stop calling back into the target; the views without
     * listeners only have their fields nulled.
     */
    protected void unbind(T target) {
      rlStartLocationView.setOnClickListener(null);
      target.rl_start_location = null;
      rlEndLocationView.setOnClickListener(null);
      target.rl_end_location = null;
      rlTimeView.setOnClickListener(null);
      target.rl_time = null;
      target.rl_price = null;
      target.tv_start_location = null;
      target.tv_end_location = null;
      target.tv_time = null;
      target.tv_price = null;
      btnNextView.setOnClickListener(null);
      target.btn_next = null;
    }
  }
}
