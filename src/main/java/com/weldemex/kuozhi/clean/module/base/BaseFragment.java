package com.weldemex.kuozhi.clean.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.weldemex.kuozhi.clean.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.ToastUtils;

/**
 * A fragment with a presenter and a bound layout. It receives EventBus messages while started,
 * so its views and data are set up before the first one arrives.
 */
public class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;

    private int mLayoutId;

    protected void setContentView(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected void showToast(String text) {
        ToastUtils.showShort(text);
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent event) {
    }
}
