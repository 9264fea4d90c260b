/*
 * Binds the order detail screen's layout views to OrderDetailActivity's fields and routes their
 * taps to its onClick, then undoes all of it on unbind. bind looks up each required view by id in
 * source, casts it to the field's type and assigns it on the target. For the eight clickable views
 * it also records the view on the InnerUnbinder and attaches a debouncing listener that forwards
 * to target.onClick. The returned InnerUnbinder reverses this: its unbind clears those listeners
 * and nulls every bound field, and it can run only once.
 */
package cn.sinata.zbuser.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

/**
 * T is bounded to OrderDetailActivity so bind can write that class's package-private view fields
 * and call its onClick directly from the same package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be recorded on it as it is bound; the
    // same object is returned at the end.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every lookup. Each pair of lines finds a view into it and then casts it, so only
    // its latest value matters.
    View view;
    // findRequiredView fails, quoting the given description, when the id is absent from source, so
    // a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage' and method 'onClick'");
    // castView checks the found view against the field type, here SimpleDraweeView, and reports a
    // mismatch with the same description.
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    // Kept so unbind can still detach the listener after target.headImage has been nulled.
    unbinder.headImageView = view;
    // DebouncingOnClickListener ignores a tap that follows another before the main thread has
    // moved on, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares the activity's single onClick, which tells them apart by
        // view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_car_style, "field 'tv_car_style'");
    target.tv_car_style = finder.castView(view, R.id.tv_car_style, "field 'tv_car_style'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    // Same pattern as headImage: bound as a field, stored on the unbinder and given a forwarding
    // click listener.
    view = finder.findRequiredView(source, R.id.ib_phone, "field 'ib_phone' and method 'onClick'");
    target.ib_phone = finder.castView(view, R.id.ib_phone, "field 'ib_phone'");
    unbinder.ibPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'tv_order_state'");
    target.tv_order_state = finder.castView(view, R.id.tv_order_state, "field 'tv_order_state'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.ll_cost_detail, "field 'll_cost_detail' and method 'onClick'");
    target.ll_cost_detail = finder.castView(view, R.id.ll_cost_detail, "field 'll_cost_detail'");
    unbinder.llCostDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tip_evaluation, "field 'tip_evaluation'");
    target.tip_evaluation = finder.castView(view, R.id.tip_evaluation, "field 'tip_evaluation'");
    view = finder.findRequiredView(source, R.id.ll_evaluation, "field 'll_evaluation'");
    target.ll_evaluation = finder.castView(view, R.id.ll_evaluation, "field 'll_evaluation'");
    view = finder.findRequiredView(source, R.id.rb_evaluation, "field 'rb_evaluation'");
    target.rb_evaluation = finder.castView(view, R.id.rb_evaluation, "field 'rb_evaluation'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
    target.ll_pay = finder.castView(view, R.id.ll_pay, "field 'll_pay'");
    // The rating submit button. Its visibility is managed by the activity, so the listener stays
    // attached even while it is hidden.
    view = finder.findRequiredView(source, R.id.submit_evaluation, "field 'submit_evaluation' and method 'onClick'");
    target.submit_evaluation = finder.castView(view, R.id.submit_evaluation, "field 'submit_evaluation'");
    unbinder.submitEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_pay, "field 'submit_pay' and method 'onClick'");
    target.submit_pay = finder.castView(view, R.id.submit_pay, "field 'submit_pay'");
    unbinder.submitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_evaluation, "field 'rl_evaluation'");
    target.rl_evaluation = finder.castView(view, R.id.rl_evaluation, "field 'rl_evaluation'");
    // The three payment rows take the taps. The checkboxes inside them are bound below without
    // click listeners.
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rl_alipay' and method 'onClick'");
    target.rl_alipay = finder.castView(view, R.id.rl_alipay, "field 'rl_alipay'");
    unbinder.rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rl_weixin' and method 'onClick'");
    target.rl_weixin = finder.castView(view, R.id.rl_weixin, "field 'rl_weixin'");
    unbinder.rlWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cash, "field 'rl_cash' and method 'onClick'");
    target.rl_cash = finder.castView(view, R.id.rl_cash, "field 'rl_cash'");
    unbinder.rlCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These checkboxes get no listener here; the activity sets its own check-change listener on
    // them in onCreate.
    view = finder.findRequiredView(source, R.id.checkbox_alipay, "field 'checkbox_alipay'");
    target.checkbox_alipay = finder.castView(view, R.id.checkbox_alipay, "field 'checkbox_alipay'");
    view = finder.findRequiredView(source, R.id.checkbox_weixin, "field 'checkbox_weixin'");
    target.checkbox_weixin = finder.castView(view, R.id.checkbox_weixin, "field 'checkbox_weixin'");
    view = finder.findRequiredView(source, R.id.checkbox_cash, "field 'checkbox_cash'");
    target.checkbox_cash = finder.castView(view, R.id.checkbox_cash, "field 'checkbox_cash'");
    return unbinder;
  }

  /**
   * Hook so a subclass of this binder can return its own InnerUnbinder. bind calls it before
   * looking up any view.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views from bind until unbind.
   */
  protected static class InnerUnbinder<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Nulled after the first unbind, which is how a second call is detected.
     */
    private T target;

    /**
     * There is one view field for each view that got a click listener. Views without a listener
     * need no entry, because unbind only nulls their target field.
     */
    View headImageView;

    View ibPhoneView;

    View llCostDetailView;

    View submitEvaluationView;

    View submitPayView;

    View rlAlipayView;

    View rlWeixinView;

    View rlCashView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The field clearing runs before target is dropped, because unbind(T) needs the target.
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that detaches each stored listener and nulls every view field on target, in
     * bind's order, so the activity holds no views after this.
     */
    protected void unbind(T target) {
      // Clearing the listener removes the view's reference to the anonymous listener, which
      // captured target.
      headImageView.setOnClickListener(null);
      target.headImage = null;
      target.tv_name = null;
      target.tv_car_style = null;
      target.ratingbar = null;
      target.tv_score = null;
      target.tv_order_num = null;
      ibPhoneView.setOnClickListener(null);
      target.ib_phone = null;
      target.tv_order_state = null;
      target.tv_amount = null;
      llCostDetailView.setOnClickListener(null);
      target.ll_cost_detail = null;
      target.tip_evaluation = null;
      target.ll_evaluation = null;
      target.rb_evaluation = null;
      target.et_content = null;
      target.ll_pay = null;
      submitEvaluationView.setOnClickListener(null);
      target.submit_evaluation = null;
      submitPayView.setOnClickListener(null);
      target.submit_pay = null;
      target.rl_evaluation = null;
      rlAlipayView.setOnClickListener(null);
      target.rl_alipay = null;
      rlWeixinView.setOnClickListener(null);
      target.rl_weixin = null;
      rlCashView.setOnClickListener(null);
      target.rl_cash = null;
      target.checkbox_alipay = null;
      target.checkbox_weixin = null;
      target.checkbox_cash = null;
    }
  }
}
