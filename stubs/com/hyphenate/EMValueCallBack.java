// Stand-in for the Hyphenate IM SDK: an in-memory IM service (callback of a value-returning call).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
