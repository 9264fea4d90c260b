/*
 * Binds the feedback text field and the remaining-count label into AdviceFeedback's fields. It
 * adds a text watcher to the field that calls the activity's onTextChange on every change. The
 * unbinder keeps both the field and the watcher so it can remove that watcher before clearing the
 * fields.
 */
package cn.sinata.zbuser.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class AdviceFeedback$$ViewBinder<T extends AdviceFeedback> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_advice, "field 'et_advice' and method 'onTextChange'");
    target.et_advice = finder.castView(view, R.id.et_advice, "field 'et_advice'");
    // Removing a listener needs the same watcher instance that was added, so the view and the
    // watcher are both stored on the unbinder.
    unbinder.etAdviceView = view;
    unbinder.etAdviceViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.etAdviceViewTextWatcher);
    view = finder.findRequiredView(source, R.id.tv_residue, "field 'tv_residue'");
    target.tv_residue = finder.castView(view, R.id.tv_residue, "field 'tv_residue'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AdviceFeedback> implements Unbinder {
    private T target;

    View etAdviceView;

    TextWatcher etAdviceViewTextWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The watcher is detached before the fields are nulled, so the field no longer calls into the
     * activity after unbinding.
     */
    protected void unbind(T target) {
      ((TextView) etAdviceView).removeTextChangedListener(etAdviceViewTextWatcher);

      target.et_advice = null;
      target.tv_residue = null;
    }
  }
}
