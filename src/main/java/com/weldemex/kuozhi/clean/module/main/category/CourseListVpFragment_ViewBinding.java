/*
 * Connects the fragment's annotated view fields to views found under a given root view, and sets
 * them back to null on unbind. The constructor must run before the fragment uses those fields.
 * unbind may be called only once per binding.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;

public class CourseListVpFragment_ViewBinding implements Unbinder {
    private CourseListVpFragment target;

    @UiThread
    public CourseListVpFragment_ViewBinding(CourseListVpFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the root or the view has a different type,
        // naming the field in the message.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
        target.mNewButton = Utils.findRequiredViewAsType(source, R.id.newButtonQL, "field 'mNewButton'", Button.class);
        target.mHotButton = Utils.findRequiredViewAsType(source, R.id.hotButtonQL, "field 'mHotButton'", Button.class);
        target.mCommendButton = Utils.findRequiredViewAsType(source, R.id.commendButtonQL, "field 'mCommendButton'", Button.class);
        // The progress bar needs only View, so it is looked up without a type check.
        target.mLoadProgressBar = Utils.findRequiredView(source, R.id.opencourse_vp_progressbar, "field 'mLoadProgressBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseListVpFragment target = this.target;
        // A second unbind throws because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.xRefreshView = null;
        target.mNewButton = null;
        target.mHotButton = null;
        target.mCommendButton = null;
        target.mLoadProgressBar = null;
    }
}
