/*
 * Binds the password title view of SetPasswordActivityForApp when constructed and clears that
 * field again on unbind.
 */
package com.weldemex.kuozhi.clean.module.main.mine.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class SetPasswordActivityForApp_ViewBinding implements Unbinder {
  private SetPasswordActivityForApp target;

  @UiThread
  public SetPasswordActivityForApp_ViewBinding(SetPasswordActivityForApp target) {
    // Uses the window's decor view as the root in which the title is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivityForApp_ViewBinding(SetPasswordActivityForApp target, View source) {
    this.target = target;

    // Throws if the layout has no TextView with this id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivityForApp target = this.target;
    // The target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
