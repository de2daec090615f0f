/*
 * Links a fragment's lifetime to the application's listener list: onCreate adds it and onDestroy
 * removes it, so WeldemexApp.sendMessage reaches it only between the two. Subclasses call
 * setContainerView before onCreateView, receive the inflated view in initView, list their wanted
 * types in getMsgTypes and handle messages in invoke.
 */
package com.weldemex.kuozhi.v3.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.clean.bean.MessageType;
import com.weldemex.kuozhi.clean.bean.WidgetMessage;
import com.weldemex.kuozhi.v3.WeldemexApp;

/**
 * A fragment that inflates its container view and receives the app's messages of its types.
 */
public class BaseFragment extends Fragment {

    private int mContainerViewId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeldemexApp.app.registerMsgListener(this);
    }

    protected void setContainerView(int viewId) {
        mContainerViewId = viewId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The layout id must already be set, since the field starts at 0.
        View view = inflater.inflate(mContainerViewId, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
    }

    public MessageType[] getMsgTypes() {
        // Returns no types by default, so sendMessage never invokes a fragment that doesn't
        // override this.
        return new MessageType[0];
    }

    public void invoke(WidgetMessage message) {
    }

    @Override
    public void onDestroy() {
        WeldemexApp.app.unregisterMsgListener(this);
        super.onDestroy();
    }
}
