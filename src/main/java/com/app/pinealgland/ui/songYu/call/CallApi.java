/*
 * Sends form posts for radio calls and wraps each one in an Observable. post pairs its varargs
 * into a map. When subscribed, it runs the blocking HttpClient call on the IO scheduler and
 * delivers the JSON reply on the Android main thread. Nothing is sent until something subscribes.
 * The typed methods parse the reply with Gson, and an anonymous TypeToken keeps the generic data
 * type for the room call.
 */
package com.app.pinealgland.ui.songYu.call;

import com.app.pinealgland.data.entity.MessageWrapper;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallApi {
    private final HttpClient httpClient = new HttpClient();

    public Observable<JSONObject> requestRadioCall(String serverUid, String topic, String describe) {
        return post(HttpUrl.RADIO_CALL, "serverUid", serverUid, "topic", topic, "describe", describe);
    }

    public Observable<MessageWrapper> requestHangUp(String logId) {
        return post(HttpUrl.RADIO_HANG_UP, "logId", logId).map(o -> new Gson().fromJson(o.toString(), MessageWrapper.class));
    }

    public Observable<MessageWrapper<RadioRoomEntity>> getRadioRoom(String roomId) {
        return post(HttpUrl.RADIO_ROOM, "roomId", roomId)
                .map(o -> new Gson().<MessageWrapper<RadioRoomEntity>>fromJson(o.toString(), new TypeToken<MessageWrapper<RadioRoomEntity>>() {}.getType()));
    }

    public Observable<JSONObject> post(String url, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Keys sit at even positions with their values right after them. A trailing key with no
        // value is dropped, so ("a","1","b") gives {a=1}, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return Observable.fromCallable(() -> httpClient.post(url, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
