/*
 * Static launchers for the main, guide, chat and pay-way screens; each builds an explicit Intent
 * and starts it from the caller.
 */
package com.app.pinealgland.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.pinealgland.activity.ChatActivity;
import com.app.pinealgland.activity.GuideActivity;
import com.app.pinealgland.activity.MainActivity;
import com.app.pinealgland.activity.PayWayActivity;

public class ActivityIntentHelper {
    public static void toMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void toGuideActivity(Activity activity, boolean fromSetting) {
        // The boolean goes in under GuideActivity's own extra key, so the name stays in step with
        // the screen that reads it.
        activity.startActivity(new Intent(activity, GuideActivity.class).putExtra(GuideActivity.EXTRA_FROM_SETTING, fromSetting));
    }

    public static void toChatActivity(Context context, String uid, String username) {
        // uid and username are sent as string extras under exactly those key names.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("uid", uid).putExtra("username", username));
    }

    public static void toPayWayActivity(Activity activity, Intent payIntent, int requestCode) {
        // setClass retargets the caller's own Intent object while keeping its extras; the result
        // returns to the caller's onActivityResult with requestCode.
        activity.startActivityForResult(payIntent.setClass(activity, PayWayActivity.class), requestCode);
    }
}
