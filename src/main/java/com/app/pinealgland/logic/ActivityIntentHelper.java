package com.app.pinealgland.logic;

import android.app.Activity;
import android.content.Intent;

import com.app.pinealgland.activity.GuideActivity;
import com.app.pinealgland.activity.MainActivity;
import com.app.pinealgland.activity.PayWayActivity;

public class ActivityIntentHelper {
    public static void toMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void toGuideActivity(Activity activity, boolean fromSetting) {
        activity.startActivity(new Intent(activity, GuideActivity.class).putExtra(GuideActivity.EXTRA_FROM_SETTING, fromSetting));
    }

    public static void toPayWayActivity(Activity activity, Intent payIntent, int requestCode) {
        activity.startActivityForResult(payIntent.setClass(activity, PayWayActivity.class), requestCode);
    }
}
