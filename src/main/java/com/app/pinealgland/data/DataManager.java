/*
 * Data layer that turns HTTP POST calls into RxJava Observables. Each public method builds a
 * parameter map and hands it, with an endpoint and a Gson target type, to request. The network
 * call and the JSON parsing run on the IO scheduler once subscribed, and results arrive on the
 * Android main thread.
 */
package com.app.pinealgland.data;

import com.app.pinealgland.data.entity.MessageCallOrder;
import com.app.pinealgland.data.entity.MessageWrapper;
import com.app.pinealgland.data.entity.RadioHomePageEntity;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataManager {
    private final HttpClient httpClient = new HttpClient();

    @Inject
    public DataManager() {
    }

    /**
     * Lazy: fromCallable runs nothing until subscription, and each subscription posts again. An
     * exception from the request or the parser reaches the subscriber's onError.
     */
    private <T> Observable<T> request(final String url, final Map<String, String> params, final Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return new Gson().<T>fromJson(httpClient.post(url, params).toString(), type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MessageWrapper<RadioHomePageEntity>> getRadioHomePage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The anonymous TypeToken subclass keeps the generic argument, which a plain class literal
        // would lose, so Gson can build the wrapped entity.
        return request(HttpUrl.RADIO_HOME_PAGE, params, new TypeToken<MessageWrapper<RadioHomePageEntity>>() {}.getType());
    }

    public Observable<MessageWrapper<MessageCallOrder>> getCallOrder(String userId, String channel, String type, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("channel", channel);
        params.put("type", type);
        params.put("count", String.valueOf(count));
        return request(HttpUrl.CALL_ORDER, params, new TypeToken<MessageWrapper<MessageCallOrder>>() {}.getType());
    }

    public Observable<MessageWrapper> inviteCall(String orderId, String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("channel", channel);
        // Uses the raw class, so the wrapper's generic payload is not given a specific type.
        return request(HttpUrl.INVITE_CALL, params, MessageWrapper.class);
    }
}
