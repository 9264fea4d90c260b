/*
 * Binds the four views EvaluationActivity marks with @BindView, wires its @OnTextChanged handler,
 * and undoes both. bind looks each id up as a required view, casts it into the target's field, and
 * attaches a TextWatcher to et_advice that calls target.onTextChange. The InnerUnbinder keeps that
 * view and watcher so unbind can detach exactly that listener before clearing the fields.
 */
package cn.sinata.zbuser.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;

public class EvaluationActivity$$ViewBinder<T extends EvaluationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the watcher and its view can be stored on it while binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method; it is the text used when the required
    // view is missing.
    view = finder.findRequiredView(source, R.id.et_advice, "field 'et_advice' and method 'onTextChange'");
    target.et_advice = finder.castView(view, R.id.et_advice, "field 'et_advice'");
    unbinder.etAdviceView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks are empty, so the
    // handler runs once per change.
    unbinder.etAdviceViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.etAdviceViewTextWatcher);
    view = finder.findRequiredView(source, R.id.tv_residue, "field 'tv_residue'");
    target.tv_residue = finder.castView(view, R.id.tv_residue, "field 'tv_residue'");
    view = finder.findRequiredView(source, R.id.rb_evaluation, "field 'rb_evaluation'");
    target.rb_evaluation = finder.castView(view, R.id.rb_evaluation, "field 'rb_evaluation'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * The same watcher instance must be kept, since removeTextChangedListener only removes the exact
   * object that was added.
   */
  protected static class InnerUnbinder<T extends EvaluationActivity> implements Unbinder {
    private T target;

    View etAdviceView;

    TextWatcher etAdviceViewTextWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any second call throw instead of touching the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      ((TextView) etAdviceView).removeTextChangedListener(etAdviceViewTextWatcher);
      target.et_advice = null;
      target.tv_residue = null;
      target.rb_evaluation = null;
      target.tv_score = null;
    }
  }
}
