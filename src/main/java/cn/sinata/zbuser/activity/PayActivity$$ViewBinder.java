/*
 * Connects PayActivity's annotated views to its layout and routes clicks on both payment rows to
 * onCLick through debouncing listeners. bind looks up the price view and the two rows and stores
 * them in the activity's fields. The returned unbinder keeps the two row views so that unbind can
 * detach their listeners before clearing the fields, and unbind may run only once.
 */
package cn.sinata.zbuser.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

import com.xilada.xldutils.view.TwoTextLinearView;

public class PayActivity$$ViewBinder<T extends cn.sinata.zbuser.activity.PayActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tt_price, "field 'tt_price'");
    target.tt_price = finder.castView(view, R.id.tt_price, "field 'tt_price'");
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rl_alipay' and method 'onCLick'");
    target.rl_alipay = finder.castView(view, R.id.rl_alipay, "field 'rl_alipay'");
    unbinder.rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCLick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rl_weixin' and method 'onCLick'");
    target.rl_weixin = finder.castView(view, R.id.rl_weixin, "field 'rl_weixin'");
    unbinder.rlWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCLick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends cn.sinata.zbuser.activity.PayActivity> implements Unbinder {
    private T target;

    View rlAlipayView;

    View rlWeixinView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached through the views saved on the unbinder, because this method sets the
     * target's own fields to null.
     */
    protected void unbind(T target) {
      target.tt_price = null;
      rlAlipayView.setOnClickListener(null);
      target.rl_alipay = null;
      rlWeixinView.setOnClickListener(null);
      target.rl_weixin = null;
    }
  }
}
