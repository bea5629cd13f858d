/*
 * Fetches the gift catalogue of a given type from the server and passes the parsed list to a
 * caller-supplied listener. getAllGift posts the type as a string form field. On success it
 * deserializes the response's "data" array into GiftBean objects with Gson. Any failure from the
 * HTTP callback reaches the listener as a bare onFailure with no error details.
 */
package com.app.pinealgland.utils;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.data.entity.GiftBean;
import com.app.pinealgland.http.HttpCallback;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class GiftUtil {
    public interface GiftListListener {
        void onSuccess(List<GiftBean> list);

        void onFailure();
    }

    public static void getAllGift(int type, final GiftListListener listener) {
        new HttpClient().postAsync(AppApplication.getAppContext(), HttpUrl.GIFT_LIST,
                Collections.singletonMap("type", String.valueOf(type)), new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject body) {
                // The anonymous TypeToken subclass keeps the generic List<GiftBean> type at
                // runtime, so Gson builds GiftBean elements instead of generic maps.
                List<GiftBean> list = new Gson().fromJson(body.optJSONArray("data").toString(), new TypeToken<List<GiftBean>>() {
                }.getType());
                listener.onSuccess(list);
            }

            @Override
            protected void onFailure(Throwable e, String errorNo, String strMsg) {
                listener.onFailure();
            }
        });
    }
}
