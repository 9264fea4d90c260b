/*
 * Binds the charter screen's layout views to the activity's fields and click handler, and later
 * clears those bindings. bind looks up each required view in the source through the Finder, casts
 * it and stores it on the target. For the five clickable rows and the next button, it also keeps
 * the raw view in an InnerUnbinder and attaches a debouncing listener that forwards to
 * target.onClick. The returned Unbinder is meant to be called once: it detaches those listeners
 * and nulls every bound field, and a second call throws.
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

public class CharterActivity$$ViewBinder<T extends CharterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source; the description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.rl_start_location, "field 'rl_start_location' and method 'onClick'");
    target.rl_start_location = finder.castView(view, R.id.rl_start_location, "field 'rl_start_location'");
    unbinder.rlStartLocationView = view;
    // A debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, which tells the views apart by their
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_people_num, "field 'rl_people_num' and method 'onClick'");
    target.rl_people_num = finder.castView(view, R.id.rl_people_num, "field 'rl_people_num'");
    unbinder.rlPeopleNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bags_num, "field 'rl_bags_num' and method 'onClick'");
    target.rl_bags_num = finder.castView(view, R.id.rl_bags_num, "field 'rl_bags_num'");
    unbinder.rlBagsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time' and method 'onClick'");
    target.rl_start_time = finder.castView(view, R.id.rl_start_time, "field 'rl_start_time'");
    unbinder.rlStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time' and method 'onClick'");
    target.rl_end_time = finder.castView(view, R.id.rl_end_time, "field 'rl_end_time'");
    unbinder.rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text views get no listener, so they are not kept on the unbinder and need nothing detached
    // later.
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location'");
    target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'");
    target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
    view = finder.findRequiredView(source, R.id.tv_bags_num, "field 'tv_bags_num'");
    target.tv_bags_num = finder.castView(view, R.id.tv_bags_num, "field 'tv_bags_num'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * An overridable hook, so a subclass binder can return its own InnerUnbinder subclass that
   * clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views captured during bind, which unbind needs to detach
   * listeners.
   */
  protected static class InnerUnbinder<T extends CharterActivity> implements Unbinder {
    private T target;

    View rlStartLocationView;

    View rlPeopleNumView;

    View rlBagsNumView;

    View rlStartTimeView;

    View rlEndTimeView;

    View btnNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, which makes this call single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is nulled only after the fields are cleared, so a second call reaches the guard
      // above.
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the view captured at bind time, so the listener detached
      // is the one bind attached; the target field is nulled after.
      rlStartLocationView.setOnClickListener(null);
      target.rl_start_location = null;
      rlPeopleNumView.setOnClickListener(null);
      target.rl_people_num = null;
      rlBagsNumView.setOnClickListener(null);
      target.rl_bags_num = null;
      rlStartTimeView.setOnClickListener(null);
      target.rl_start_time = null;
      rlEndTimeView.setOnClickListener(null);
      target.rl_end_time = null;
      target.tv_start_location = null;
      target.tv_people_num = null;
      target.tv_bags_num = null;
      target.tv_start_time = null;
      target.tv_end_time = null;
      btnNextView.setOnClickListener(null);
      target.btn_next = null;
    }
  }
}
