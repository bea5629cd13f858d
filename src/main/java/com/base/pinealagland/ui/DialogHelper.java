/*
 * Creates a plain Dialog whose content is inflated from the given layout resource, and leaves
 * showing it to the caller.
 */
package com.base.pinealagland.ui;

import android.app.Dialog;
import android.content.Context;

public class DialogHelper {
    public static Dialog createDialog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutRes);
        return dialog;
    }
}
