/*
 * Binds the three required views of SelectCityActivity's layout into the activity's fields. It
 * returns an unbinder that sets those same fields back to null.
 */
package cn.sinata.zbuser.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so it holds the target even if a required view is
    // missing and findRequiredView fails partway.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_current_location, "field 'tv_current_location'");
    target.tv_current_location = finder.castView(view, R.id.tv_current_location, "field 'tv_current_location'");
    view = finder.findRequiredView(source, R.id.rv_city, "field 'rv_city'");
    target.rv_city = finder.castView(view, R.id.rv_city, "field 'rv_city'");
    view = finder.findRequiredView(source, R.id.rv_county, "field 'rv_county'");
    target.rv_county = finder.castView(view, R.id.rv_county, "field 'rv_county'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SelectCityActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call has already dropped the target
      // reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind filled, so the activity no longer holds its views.
     */
    protected void unbind(T target) {
      target.tv_current_location = null;
      target.rv_city = null;
      target.rv_county = null;
    }
  }
}
