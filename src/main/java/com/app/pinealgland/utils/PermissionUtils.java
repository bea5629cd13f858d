/*
 * Shows a dialog explaining a needed permission. The negative button only dismisses it, and the
 * positive button opens this app's system details settings page, where the user can grant
 * permissions by hand.
 */
package com.app.pinealgland.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class PermissionUtils {
    public static void showPermissionDialog(Activity activity, int stringRes) {
        new AlertDialog.Builder(activity)
                .setMessage(stringRes)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }
}
