package com.weldemex.kuozhi.clean.module.base;

import android.content.Context;
import android.os.Bundle;

import com.weldemex.kuozhi.clean.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * An activity with a presenter that receives EventBus messages while it exists.
 */
public class BaseActivity<P extends BasePresenter> extends com.weldemex.kuozhi.v3.ui.base.BaseActivity {

    protected Context mContext;
    protected P       mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent event) {
    }
}
