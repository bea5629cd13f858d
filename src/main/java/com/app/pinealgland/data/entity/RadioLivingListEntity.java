/*
 * Keeps a reference to an untyped list that is supplied once at construction.
 */
package com.app.pinealgland.data.entity;

import java.util.List;

public class RadioLivingListEntity {
    private final List<Object> list;

    public RadioLivingListEntity(List<Object> list) {
        this.list = list;
    }
}
