/*
 * Binds the personal info screen's four view fields to views in its layout and sends clicks on the
 * head image and sex views to the screen's onClick. bind looks up each view by id, casts it into
 * the matching field on the target, and for the two clickable views also keeps the view in the
 * returned unbinder and attaches a listener. That unbinder must be unbound exactly once, after
 * bind; it detaches both listeners and nulls all four fields.
 */
package cn.sinata.zbuser.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.custom.ClearEditText;

import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be recorded on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails when the id is absent, and the description string names the field
    // and method in that failure.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage' and method 'onClick'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    // Kept so unbind can remove this listener later; the target field alone is nulled during
    // unbind.
    unbinder.headImageView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens only
    // one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Nickname has no click handler, so only its field is set and nothing is stored on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.sex, "field 'tv_sex' and method 'onClick'");
    target.tv_sex = finder.castView(view, R.id.sex, "field 'tv_sex'");
    unbinder.sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PersonalInfoActivity> implements Unbinder {
    private T target;

    View headImageView;

    View sexView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is nulled after the first unbind, so a second call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are cleared through the stored views because the target fields are nulled right
      // after.
      headImageView.setOnClickListener(null);
      target.headImage = null;
      target.nickname = null;
      sexView.setOnClickListener(null);
      target.tv_sex = null;
      target.signature = null;
    }
  }
}
