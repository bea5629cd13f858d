/*
 * Builds an AlertDialog without showing it. The dialog has a title, a message and one positive
 * button labelled from a string resource; a null listener leaves that button only dismissing the
 * dialog.
 */
package com.base.pinealagland.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFactory {
    public static Dialog createMessageDialog(Activity activity, String title, String message, int buttonTextRes,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonTextRes, listener)
                .create();
    }
}
