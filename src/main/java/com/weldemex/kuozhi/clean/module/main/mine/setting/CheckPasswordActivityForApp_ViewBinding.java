/*
 * Connects the password screen's title field to its view and sets it back to null on unbind; a
 * second unbind throws.
 */
package com.weldemex.kuozhi.clean.module.main.mine.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CheckPasswordActivityForApp_ViewBinding implements Unbinder {
    private CheckPasswordActivityForApp target;

    @UiThread
    public CheckPasswordActivityForApp_ViewBinding(CheckPasswordActivityForApp target) {
        // Uses the activity window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckPasswordActivityForApp_ViewBinding(CheckPasswordActivityForApp target, View source) {
        this.target = target;

        // Throws if password_title is missing or is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckPasswordActivityForApp target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
