/*
 * Connects MineFragment's annotated fields to views in an inflated layout and sends taps on ten of
 * those views to the fragment's click method. bind looks up each ID in the source, casts the view
 * to the field's type and stores it on the target. For each clickable view, bind also keeps the
 * view in the InnerUnbinder and attaches a debounced listener. The returned InnerUnbinder holds
 * those same references, so its unbind can detach the listeners and null every field set here.
 * bind must run before anything reads these fields, and unbind may run only once per bind.
 */
package cn.sinata.zbuser.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.view.TwoTextLinearView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an ID is absent from source, and castView throws when the view is
   * not of the field's type. The quoted description names the field in that error, so a layout
   * edit that drops or retypes a view fails here instead of leaving a null field to fail later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rl_info' and method 'click'");
    target.rl_info = finder.castView(view, R.id.rl_info, "field 'rl_info'");
    // The unbinder keeps its own reference so that unbind can detach this listener without going
    // through the fragment's field.
    unbinder.rlInfoView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until a
    // runnable posted to the main thread re-enables them, so a fast double tap opens one screen,
    // not two. Every clickable view ends in the same target.click, which tells the views apart by
    // their ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_message_center, "field 'tt_message_center' and method 'click'");
    target.tt_message_center = finder.castView(view, R.id.tt_message_center, "field 'tt_message_center'");
    unbinder.ttMessageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_bind_phone, "field 'tt_bind_phone' and method 'click'");
    target.tt_bind_phone = finder.castView(view, R.id.tt_bind_phone, "field 'tt_bind_phone'");
    unbinder.ttBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_feedback, "field 'tt_feedback' and method 'click'");
    target.tt_feedback = finder.castView(view, R.id.tt_feedback, "field 'tt_feedback'");
    unbinder.ttFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_share, "field 'tt_share' and method 'click'");
    target.tt_share = finder.castView(view, R.id.tt_share, "field 'tt_share'");
    unbinder.ttShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_pay_rule, "field 'tt_pay_rule' and method 'click'");
    target.tt_pay_rule = finder.castView(view, R.id.tt_pay_rule, "field 'tt_pay_rule'");
    unbinder.ttPayRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_plat, "field 'tt_plat' and method 'click'");
    target.tt_plat = finder.castView(view, R.id.tt_plat, "field 'tt_plat'");
    unbinder.ttPlatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_about_us, "field 'tt_about_us' and method 'click'");
    target.tt_about_us = finder.castView(view, R.id.tt_about_us, "field 'tt_about_us'");
    unbinder.ttAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_current_version, "field 'tt_current_version' and method 'click'");
    target.tt_current_version = finder.castView(view, R.id.tt_current_version, "field 'tt_current_version'");
    unbinder.ttCurrentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit' and method 'click'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    unbinder.tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // back_btn, right_btn and title are bound as plain fields with no listener.
    // MineFragment.setDefaultTitle gives a button a listener only when it is passed an image
    // resource for that button.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    return unbinder;
  }

  /**
   * A subclass binder can override this method to return an InnerUnbinder subclass that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound fragment and the ten clickable views so that the bindings can be torn down
   * exactly once.
   */
  protected static class InnerUnbinder<T extends MineFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    private T target;

    /**
     * These are the same views as the clickable fields, kept here only so that unbind can remove
     * their listeners.
     */
    View rlInfoView;

    View ttMessageCenterView;

    View ttBindPhoneView;

    View ttFeedbackView;

    View ttShareView;

    View ttPayRuleView;

    View ttPlatView;

    View ttAboutUsView;

    View ttCurrentVersionView;

    View tvExitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields are reset, so the unbinder no longer holds the fragment.
      target = null;
    }

    /**
     * Detaches each listener before nulling the matching field, and sets all seventeen bound
     * fields to null. After this, the views and the fragment no longer reference each other
     * through this binding.
     */
    protected void unbind(T target) {
      target.mSwipeRefreshLayout = null;
      target.headImage = null;
      target.tv_name = null;
      target.tv_signature = null;
      rlInfoView.setOnClickListener(null);
      target.rl_info = null;
      ttMessageCenterView.setOnClickListener(null);
      target.tt_message_center = null;
      ttBindPhoneView.setOnClickListener(null);
      target.tt_bind_phone = null;
      ttFeedbackView.setOnClickListener(null);
      target.tt_feedback = null;
      ttShareView.setOnClickListener(null);
      target.tt_share = null;
      ttPayRuleView.setOnClickListener(null);
      target.tt_pay_rule = null;
      ttPlatView.setOnClickListener(null);
      target.tt_plat = null;
      ttAboutUsView.setOnClickListener(null);
      target.tt_about_us = null;
      ttCurrentVersionView.setOnClickListener(null);
      target.tt_current_version = null;
      tvExitView.setOnClickListener(null);
      target.tv_exit = null;
      target.back_btn = null;
      target.right_btn = null;
      target.title = null;
    }
  }
}
