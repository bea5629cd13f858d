/*
 * Generic response envelope holding a numeric code, a message and a typed payload; only the
 * payload can be replaced after it is filled.
 */
package com.app.pinealgland.data.entity;

public class MessageWrapper<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
