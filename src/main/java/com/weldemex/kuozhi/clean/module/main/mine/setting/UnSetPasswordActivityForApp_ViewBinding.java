/*
 * Binds the password title view of UnSetPasswordActivityForApp when constructed and clears that
 * reference on unbind.
 */
package com.weldemex.kuozhi.clean.module.main.mine.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class UnSetPasswordActivityForApp_ViewBinding implements Unbinder {
  private UnSetPasswordActivityForApp target;

  @UiThread
  public UnSetPasswordActivityForApp_ViewBinding(UnSetPasswordActivityForApp target) {
    // Looks up the title under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnSetPasswordActivityForApp_ViewBinding(UnSetPasswordActivityForApp target, View source) {
    this.target = target;

    // Fails with an exception when the layout lacks a TextView with this id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnSetPasswordActivityForApp target = this.target;
    // Unbinding twice fails here, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
