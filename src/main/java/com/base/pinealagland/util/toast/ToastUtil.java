/*
 * Shows a short toast with the application context from any thread by posting the call to the main
 * thread through ThreadHelper.
 */
package com.base.pinealagland.util.toast;

import android.widget.Toast;

import com.app.pinealgland.AppApplication;
import com.base.pinealagland.util.thread.ThreadHelper;

public class ToastUtil {
    public static void show(final String msg) {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
