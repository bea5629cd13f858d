/*
 * Callbacks a radio live screen provides: one fills a level row from listener info, and one builds
 * a rating row from an icon resource and a count.
 */
package com.app.pinealgland.ui.songYu.radio.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.LinearLayout;

import com.app.pinealgland.data.entity.RadioRoomEntity;

public interface RadioLiveView {
    void initLevel(Context context, LinearLayout llLevel, RadioRoomEntity.ListenerInfo listenerInfo);

    void buildRating(Context context, LinearLayout parent, @DrawableRes int icon, int iconNum);
}
