package com.weldemex.kuozhi.clean.module.main.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;

public class StudyVPFragment_ViewBinding implements Unbinder {
    private StudyVPFragment target;

    @UiThread
    public StudyVPFragment_ViewBinding(StudyVPFragment target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv_my_study, "field 'xRefreshView'", XRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyVPFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.xRefreshView = null;
    }
}
