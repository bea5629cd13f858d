/*
 * Base presenter: attachView forwards the view to the subclass hook. detachView first drops every
 * subscription added through addToSubscriptions, then calls the subclass hook. It uses clear
 * rather than unsubscribe, so the same presenter can collect new subscriptions after a later
 * attach.
 */
package com.app.pinealgland.ui.base.core;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(BaseView view) {
        onAttachView(view);
    }

    public void detachView() {
        subscriptions.clear();
        onDetachView();
    }

    protected void addToSubscriptions(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public abstract void onAttachView(BaseView view);

    public abstract void onDetachView();
}
