/*
 * Connects ConfirmOrderActivity's view fields to the views in its layout through Butter Knife, and
 * later undoes that link. bind looks up every required view in source and casts it into the
 * matching field on the target. It also attaches click listeners to the insurance-info row and the
 * pay button, and both forward to the activity's onClick. It returns an InnerUnbinder that keeps
 * those two views so their listeners can be removed later. unbind works once; it removes the two
 * listeners and nulls every bound field.
 */
package cn.sinata.zbuser.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout missing any of these ids stops binding at the first one; the description names both
    // the field and the click method it serves.
    view = finder.findRequiredView(source, R.id.tt_insurance_info, "field 'tt_insurance_info' and method 'onClick'");
    target.tt_insurance_info = finder.castView(view, R.id.tt_insurance_info, "field 'tt_insurance_info'");
    // Kept on the unbinder because this view carries a listener that unbind has to remove; views
    // without listeners are only nulled on the target.
    unbinder.ttInsuranceInfoView = view;
    // Debounced so a quick double tap does not run onClick twice in a row; the activity tells this
    // view and the pay button apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'");
    target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
    view = finder.findRequiredView(source, R.id.tv_bags_num, "field 'tv_bags_num'");
    target.tv_bags_num = finder.castView(view, R.id.tv_bags_num, "field 'tv_bags_num'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.tv_price_all, "field 'tv_price_all'");
    target.tv_price_all = finder.castView(view, R.id.tv_price_all, "field 'tv_price_all'");
    view = finder.findRequiredView(source, R.id.tv_combined, "field 'tv_combined'");
    target.tv_combined = finder.castView(view, R.id.tv_combined, "field 'tv_combined'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    unbinder.tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a binder for a subclass of the activity can return its own unbinder that
   * clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ConfirmOrderActivity> implements Unbinder {
    private T target;

    View ttInsuranceInfoView;

    View tvPayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call fails here instead of running on a null target; target is cleared only after
      // the per-field cleanup has run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed along with the fields so the detached views no longer call back into
      // the activity.
      ttInsuranceInfoView.setOnClickListener(null);
      target.tt_insurance_info = null;
      target.et_name = null;
      target.et_phone = null;
      target.tv_start_address = null;
      target.tv_people_num = null;
      target.tv_bags_num = null;
      target.tv_start_time = null;
      target.tv_end_time = null;
      target.tv_price = null;
      target.tv_tips = null;
      target.tv_price_all = null;
      target.tv_combined = null;
      tvPayView.setOnClickListener(null);
      target.tv_pay = null;
    }
  }
}
