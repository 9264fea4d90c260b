/*
 * Fills InsuranceActivity's ll_insurance and tv_tips fields from the source view and clears them
 * again on unbind. Both lookups are required, so a missing id fails while binding. No listeners
 * are attached, so unbinding only sets the two fields to null.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class InsuranceActivity$$ViewBinder<T extends InsuranceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ll_insurance, "field 'll_insurance'");
    target.ll_insurance = finder.castView(view, R.id.ll_insurance, "field 'll_insurance'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InsuranceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call throws instead of repeating the
      // work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ll_insurance = null;
      target.tv_tips = null;
    }
  }
}
