package com.weldemex.kuozhi.clean.module.base;

import rx.subscriptions.CompositeSubscription;

/**
 * A presenter that keeps its requests' subscriptions together.
 */
public abstract class BaseRecyclePresenter implements BasePresenter {

    protected CompositeSubscription mSubscriptions = new CompositeSubscription();
}
