/*
 * Shared static cache holding up to 20 item lists, keyed by type and page; for example, type 3 and
 * page 1 give the key "3_1".
 */
package com.app.pinealgland.ui.listener.presenter;

import android.util.LruCache;

import com.base.pinealagland.ui.core.adapter.Items;

public class MockListenerListActivityPresenter {
    public static final LruCache<String, Items> mLruCache = new LruCache<>(20);

    public static String buildLocalJSONKey(int type, int page) {
        return type + "_" + page;
    }
}
