/*
 * Builds simple alert dialogs through two static factories. The one-button form sets the message
 * and a positive button with a fixed label. The two-button form reuses it and then adds a negative
 * button. It relabels the positive button only when positiveText is non-empty.
 */
package com.app.pinealgland.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class PGAlertDialog extends AlertDialog {
    private PGAlertDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }

    public static PGAlertDialog buildAlert(Context context, String message, DialogInterface.OnClickListener okListener) {
        PGAlertDialog dialog = new PGAlertDialog(context, message);
        dialog.setButton(BUTTON_POSITIVE, "确定", okListener);
        return dialog;
    }

    public static PGAlertDialog buildAlert(Context context, String message, String negativeText, String positiveText,
                                           DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        PGAlertDialog dialog = buildAlert(context, message, positiveListener);
        // An empty or null negativeText falls back to the default label.
        dialog.setButton(BUTTON_NEGATIVE, TextUtils.isEmpty(negativeText) ? "取消" : negativeText, negativeListener);
        if (!TextUtils.isEmpty(positiveText)) {
            // Setting the positive button a second time replaces the default label from the
            // one-button factory and keeps the same listener.
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        }
        return dialog;
    }
}
