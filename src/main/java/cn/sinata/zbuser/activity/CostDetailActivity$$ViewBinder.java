/*
 * Binds CostDetailActivity's nine text fields to their layout views through Butter Knife and
 * clears them again on unbind. bind fetches each id from source, casts it into the target field,
 * and returns an InnerUnbinder that holds only the target, since none of these views gets a
 * listener. unbind works once, and a second call throws.
 */
package cn.sinata.zbuser.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class CostDetailActivity$$ViewBinder<T extends CostDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so every id
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.tv_start_money, "field 'tv_start_money'");
    target.tv_start_money = finder.castView(view, R.id.tv_start_money, "field 'tv_start_money'");
    view = finder.findRequiredView(source, R.id.tv_starting_fare, "field 'tv_starting_fare'");
    target.tv_starting_fare = finder.castView(view, R.id.tv_starting_fare, "field 'tv_starting_fare'");
    view = finder.findRequiredView(source, R.id.tv_mileage_money, "field 'tv_mileage_money'");
    target.tv_mileage_money = finder.castView(view, R.id.tv_mileage_money, "field 'tv_mileage_money'");
    view = finder.findRequiredView(source, R.id.tv_peakMoney, "field 'tv_peakMoney'");
    target.tv_peakMoney = finder.castView(view, R.id.tv_peakMoney, "field 'tv_peakMoney'");
    view = finder.findRequiredView(source, R.id.tv_mileage_fee, "field 'tv_mileage_fee'");
    target.tv_mileage_fee = finder.castView(view, R.id.tv_mileage_fee, "field 'tv_mileage_fee'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tv_other'");
    target.tv_other = finder.castView(view, R.id.tv_other, "field 'tv_other'");
    view = finder.findRequiredView(source, R.id.tv_duration_money, "field 'tv_duration_money'");
    target.tv_duration_money = finder.castView(view, R.id.tv_duration_money, "field 'tv_duration_money'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tv_note'");
    target.tv_note = finder.castView(view, R.id.tv_note, "field 'tv_note'");
    return unbinder;
  }

  /**
   * Overridable so a binder for a subclass of the activity can supply an unbinder that clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CostDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second call; target is nulled only after the fields are cleared, so each
      // unbinder is single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Nulls every bound field so the activity holds no references to its views after unbinding.
      target.tv_amount = null;
      target.tv_start_money = null;
      target.tv_starting_fare = null;
      target.tv_mileage_money = null;
      target.tv_peakMoney = null;
      target.tv_mileage_fee = null;
      target.tv_other = null;
      target.tv_duration_money = null;
      target.tv_note = null;
    }
  }
}
