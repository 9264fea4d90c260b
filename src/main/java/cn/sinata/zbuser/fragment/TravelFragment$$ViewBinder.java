/*
 * Connects a TravelFragment to the views of its inflated layout, and later cuts those links. bind
 * looks up each view by id through the Finder and casts it into the matching fragment field. For
 * the nine clickable views it also stores the view on an InnerUnbinder and installs a listener
 * that forwards taps to the fragment's click method. The returned InnerUnbinder is the only holder
 * of those nine views, so unbind must go through it to remove the listeners before the fields are
 * nulled. unbind works once per returned object; a second call throws.
 */
package cn.sinata.zbuser.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

/**
 * T is bounded by TravelFragment, so a subclass of the fragment can reuse these bindings; every
 * assignment goes through T's inherited fields.
 */
public class TravelFragment$$ViewBinder<T extends TravelFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as its listener is attached. createUnbinder is a protected hook that a subclass can
    // override to supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, with the quoted description in its message,
    // so every id listed here must exist in the layout. castView then converts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    view = finder.findRequiredView(source, R.id.tv_fast_car, "field 'tv_fast_car' and method 'click'");
    target.tv_fast_car = finder.castView(view, R.id.tv_fast_car, "field 'tv_fast_car'");
    // The view is kept on the unbinder as well as in the fragment field, so unbind can still reach
    // it to remove the listener after the field has been nulled.
    unbinder.fastCarView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap reaches click
    // once. Each listener passes the tapped view on, and click then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_special_car, "field 'tv_special_car' and method 'click'");
    target.tv_special_car = finder.castView(view, R.id.tv_special_car, "field 'tv_special_car'");
    unbinder.specialCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_taxi, "field 'tv_taxi' and method 'click'");
    target.tv_taxi = finder.castView(view, R.id.tv_taxi, "field 'tv_taxi'");
    unbinder.taxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_designated, "field 'tv_designated' and method 'click'");
    target.tv_designated = finder.castView(view, R.id.tv_designated, "field 'tv_designated'");
    unbinder.designatedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_carpooling, "field 'tv_carpooling' and method 'click'");
    target.tv_carpooling = finder.castView(view, R.id.tv_carpooling, "field 'tv_carpooling'");
    unbinder.carpoolingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charter, "field 'tv_charter' and method 'click'");
    target.tv_charter = finder.castView(view, R.id.tv_charter, "field 'tv_charter'");
    unbinder.charterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rent_car, "field 'tv_rent_car' and method 'click'");
    target.tv_rent_car = finder.castView(view, R.id.tv_rent_car, "field 'tv_rent_car'");
    unbinder.rentCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The banners, list containers, icons and tip are display-only: they are assigned to fields
    // but get no listener and are not stored on the unbinder.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.ad_banner, "field 'ad_banner'");
    target.ad_banner = finder.castView(view, R.id.ad_banner, "field 'ad_banner'");
    view = finder.findRequiredView(source, R.id.ll_order_list, "field 'll_order_list'");
    target.ll_order_list = finder.castView(view, R.id.ll_order_list, "field 'll_order_list'");
    view = finder.findRequiredView(source, R.id.ll_recent_carpool, "field 'll_recent_carpool' and method 'click'");
    target.ll_recent_carpool = finder.castView(view, R.id.ll_recent_carpool, "field 'll_recent_carpool'");
    unbinder.recentCarpoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_recent_carpool, "field 'iv_recent_carpool'");
    target.iv_recent_carpool = finder.castView(view, R.id.iv_recent_carpool, "field 'iv_recent_carpool'");
    view = finder.findRequiredView(source, R.id.tv_recent_carpool, "field 'tv_recent_carpool'");
    target.tv_recent_carpool = finder.castView(view, R.id.tv_recent_carpool, "field 'tv_recent_carpool'");
    view = finder.findRequiredView(source, R.id.iv_recent_charter, "field 'iv_recent_charter'");
    target.iv_recent_charter = finder.castView(view, R.id.iv_recent_charter, "field 'iv_recent_charter'");
    view = finder.findRequiredView(source, R.id.ll_recent_charter, "field 'll_recent_charter' and method 'click'");
    target.ll_recent_charter = finder.castView(view, R.id.ll_recent_charter, "field 'll_recent_charter'");
    unbinder.recentCharterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recent_charter, "field 'tv_recent_charter'");
    target.tv_recent_charter = finder.castView(view, R.id.tv_recent_charter, "field 'tv_recent_charter'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rv_order'");
    target.rv_order = finder.castView(view, R.id.rv_order, "field 'rv_order'");
    view = finder.findRequiredView(source, R.id.iv_default, "field 'iv_default'");
    target.iv_default = finder.castView(view, R.id.iv_default, "field 'iv_default'");
    view = finder.findRequiredView(source, R.id.iv_ad_default, "field 'iv_ad_default'");
    target.iv_ad_default = finder.castView(view, R.id.iv_ad_default, "field 'iv_ad_default'");
    // The caller keeps this object; it is the only route back to the views that carry listeners.
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return an InnerUnbinder subclass that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound fragment until unbind, together with the nine views that carry click
   * listeners.
   */
  protected static class InnerUnbinder<T extends TravelFragment> implements Unbinder {
    private T target;

    View fastCarView;

    View specialCarView;

    View taxiView;

    View designatedView;

    View carpoolingView;

    View charterView;

    View rentCarView;

    View recentCarpoolView;

    View recentCharterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound/unbound flag. Null means unbind already ran, so a repeated
      // call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference here is what makes the next unbind call fail the check above.
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear more. For each clickable view it removes the
     * listener from the stored view first and then nulls the fragment field, so no tap can reach
     * click after the fields are gone.
     */
    protected void unbind(T target) {
      target.mSwipeRefreshLayout = null;
      target.right_btn = null;
      fastCarView.setOnClickListener(null);
      target.tv_fast_car = null;
      specialCarView.setOnClickListener(null);
      target.tv_special_car = null;
      taxiView.setOnClickListener(null);
      target.tv_taxi = null;
      designatedView.setOnClickListener(null);
      target.tv_designated = null;
      carpoolingView.setOnClickListener(null);
      target.tv_carpooling = null;
      charterView.setOnClickListener(null);
      target.tv_charter = null;
      rentCarView.setOnClickListener(null);
      target.tv_rent_car = null;
      target.banner = null;
      target.ad_banner = null;
      target.ll_order_list = null;
      recentCarpoolView.setOnClickListener(null);
      target.ll_recent_carpool = null;
      target.iv_recent_carpool = null;
      target.tv_recent_carpool = null;
      target.iv_recent_charter = null;
      recentCharterView.setOnClickListener(null);
      target.ll_recent_charter = null;
      target.tv_recent_charter = null;
      target.tv_tips = null;
      target.rv_order = null;
      target.iv_default = null;
      target.iv_ad_default = null;
    }
  }
}
