/*
 * Async result hooks: onSuccess receives the loaded value, onError receives a message.
 */
package com.app.pinealgland.data.other;

public interface DataCallback<T> {

    void onSuccess(T data);

    void onError(String message);
}
