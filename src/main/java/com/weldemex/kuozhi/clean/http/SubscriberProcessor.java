package com.weldemex.kuozhi.clean.http;

import com.google.gson.Gson;
import com.weldemex.kuozhi.clean.bean.ErrorResult;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Turns a failed request into the server's error (its error body, else the exception's message).
 */
public abstract class SubscriberProcessor<T> extends Subscriber<T> {

    public SubscriberProcessor() {
    }

    public SubscriberProcessor(CompositeSubscription subscriptions) {
        subscriptions.add(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorResult.Error error = null;
        if (e instanceof HttpException) {
            try {
                ErrorResult result = new Gson().fromJson(((HttpException) e).response().errorBody().string(), ErrorResult.class);
                error = result == null ? null : result.error;
            } catch (Exception ignored) {
                // not the server's error shape: the exception's message is used below
            }
        }
        if (error == null) {
            error = new ErrorResult.Error(-1, e.getMessage());
        }
        onError(error);
    }

    public void onError(ErrorResult.Error error) {
        onError(error.message);
    }

    public void onError(String message) {
    }
}
