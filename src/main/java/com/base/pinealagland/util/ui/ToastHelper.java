/*
 * Parses color strings with a black fallback and shows short toasts with a context the caller
 * supplies.
 */
package com.base.pinealagland.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

public class ToastHelper {
    public static int parseColor(String color) {
        try {
            // Any string Color.parseColor rejects, such as "#12", gives Color.BLACK instead of an
            // exception.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
