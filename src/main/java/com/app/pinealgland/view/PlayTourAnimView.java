/*
 * Vertical stack of short-lived gift notices. addGift appends a yellow text row reading "username
 * content" and slides it in from the left over 300 ms. It removes the row after three seconds, so
 * gifts that arrive in quick succession stack up and then disappear in arrival order.
 */
package com.app.pinealgland.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pinealgland.data.entity.PlayTourGiftBean;

public class PlayTourAnimView extends LinearLayout {
    private static final long SHOW_TIME = 3000L;

    public PlayTourAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addGift(PlayTourGiftBean bean) {
        final TextView item = new TextView(getContext());
        item.setTextColor(Color.YELLOW);
        item.setText(bean.getUsername() + " " + bean.getContent());
        addView(item);
        // The start offset is the view's current width, so the row begins fully off the left edge;
        // before the first layout the width is 0 and no slide is visible.
        item.setTranslationX(-getWidth());
        item.animate().translationX(0).setDuration(300L);
        postDelayed(() -> removeView(item), SHOW_TIME);
    }
}
