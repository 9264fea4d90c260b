/*
 * Wires ChangeMobilePhoneActivity's view fields to the views with matching ids in the source, and
 * routes clicks on the code button and the submit button to the activity's onClick through
 * debouncing listeners. bind looks up each required view, casts it into the target's field, and
 * stores the two clickable views in an InnerUnbinder. Calling unbind on that object detaches both
 * listeners and nulls every bound field. It may be called only once per bind, because a second
 * call throws.
 */
package cn.sinata.zbuser.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.custom.ClearEditTextNormal;

public class ChangeMobilePhoneActivity$$ViewBinder<T extends ChangeMobilePhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is bound.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing instead of returning null, and the description
    // string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.et_mobile_pre, "field 'et_mobile_pre'");
    target.et_mobile_pre = finder.castView(view, R.id.et_mobile_pre, "field 'et_mobile_pre'");
    view = finder.findRequiredView(source, R.id.et_mobile_new, "field 'et_mobile_new'");
    target.et_mobile_new = finder.castView(view, R.id.et_mobile_new, "field 'et_mobile_new'");
    view = finder.findRequiredView(source, R.id.code, "field 'ct_code'");
    target.ct_code = finder.castView(view, R.id.code, "field 'ct_code'");
    view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
    // Kept here so unbind can detach the listener through this reference even though the target's
    // own field is nulled separately.
    unbinder.getcodeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'onClick'");
    target.submit_btn = finder.castView(view, R.id.submit_btn, "field 'submit_btn'");
    unbinder.submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ChangeMobilePhoneActivity> implements Unbinder {
    private T target;

    View getcodeView;

    View submitBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a repeat call throws here instead of
      // touching a cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_mobile_pre = null;
      target.et_mobile_new = null;
      target.ct_code = null;
      // Listeners are removed before the fields are nulled so the views stop holding anonymous
      // listeners that refer to the target.
      getcodeView.setOnClickListener(null);
      target.getcode = null;
      submitBtnView.setOnClickListener(null);
      target.submit_btn = null;
    }
  }
}
