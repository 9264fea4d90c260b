/*
 * Connects SearchActivity's views to its layout and wires their events. Clicks on the back button,
 * right button and clear text go to onClick through debouncing listeners, and every text change in
 * the search field calls onLocationTextChange. The location list container is bound as a field
 * only. The returned unbinder keeps each view that got a listener, plus the text watcher itself,
 * so that unbind can detach them before nulling the fields; unbind may run only once.
 */
package cn.sinata.zbuser.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class SearchActivity$$ViewBinder<T extends cn.sinata.zbuser.activity.SearchActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'onClick'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    unbinder.backBtnView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search_content, "field 'et_search_content' and method 'onLocationTextChange'");
    target.et_search_content = finder.castView(view, R.id.et_search_content, "field 'et_search_content'");
    unbinder.etSearchContentView = view;
    // The watcher is stored on the unbinder because removing it later needs the same instance.
    // Only onTextChanged forwards, so onLocationTextChange runs on every edit, programmatic
    // setText included. The field is cast to TextView when the watcher is added, which an EditText
    // satisfies.
    unbinder.etSearchContentViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0,
          int p1,
          int p2,
          int p3) {
        target.onLocationTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0,
          int p1,
          int p2,
          int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.etSearchContentViewTextWatcher);
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    unbinder.rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onClick'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    unbinder.tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // No listener is attached to the list container, so the unbinder keeps no view for it.
    view = finder.findRequiredView(source, R.id.ll_location_adaptive, "field 'll_location_adaptive'");
    target.ll_location_adaptive = finder.castView(view, R.id.ll_location_adaptive, "field 'll_location_adaptive'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * The unbinder holds the target until unbind, along with the views and the watcher whose
   * listeners it must remove.
   */
  protected static class InnerUnbinder<T extends cn.sinata.zbuser.activity.SearchActivity> implements Unbinder {
    private T target;

    View backBtnView;

    View etSearchContentView;

    TextWatcher etSearchContentViewTextWatcher;

    View rightBtnView;

    View tvClearView;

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
     * Click listeners and the text watcher added during binding are removed through the saved
     * views.
     */
    protected void unbind(T target) {
      backBtnView.setOnClickListener(null);
      target.back_btn = null;
      ((TextView) etSearchContentView).removeTextChangedListener(etSearchContentViewTextWatcher);
      target.et_search_content = null;
      rightBtnView.setOnClickListener(null);
      target.right_btn = null;
      tvClearView.setOnClickListener(null);
      target.tv_clear = null;
      target.ll_location_adaptive = null;
    }
  }
}
