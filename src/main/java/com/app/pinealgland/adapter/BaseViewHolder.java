/*
 * Holder base that attaches itself to its root view's tag so recycled views can return it.
 */
package com.app.pinealgland.adapter;

import android.view.View;

public class BaseViewHolder {

    public BaseViewHolder(View root) {
        root.setTag(this);
    }
}
