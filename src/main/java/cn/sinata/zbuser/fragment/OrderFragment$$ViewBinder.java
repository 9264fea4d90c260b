/*
 * Binds OrderFragment's title bar, tab strip and pager fields to views in the inflated layout, and
 * returns an unbinder that clears them. None of these views gets a listener, so unbinding only
 * sets the five fields to null, and it may run once per bind.
 */
package cn.sinata.zbuser.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ViewBinder<T> {
  /**
   * Each lookup throws if the ID is missing or the view has another type, and names the field in
   * the error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OrderFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.back_btn = null;
      target.right_btn = null;
      target.title = null;
      target.tablayout = null;
      target.viewPager = null;
    }
  }
}
