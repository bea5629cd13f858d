/*
 * Reads device identifiers, display density, storage and notification state, and runs a
 * notification-permission prompt whose timing is kept in SharePref. The prompt logic uses two
 * stored values, the time of the last acknowledgment and a boolean flag, to choose between showing
 * a non-cancelable dialog and calling the callback straight away. The is... helpers and
 * isInSpecialList compare Build.MANUFACTURER case-insensitively, but the prompt's message choice
 * uses exact equals.
 */
package com.app.pinealgland.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.BuildConfig;
import com.app.pinealgland.R;
import com.app.pinealgland.activity.presenter.PromptCallback;
import com.base.pinealagland.ui.DialogFactory;
import com.base.pinealagland.util.file.SharePref;

public class DeviceUtils {

    /**
     * SharePref key holding the epoch millis when the user last pressed the prompt's button.
     */
    private static final String lastPromptTimeKey = "com.app.pinealgland.activity.LoadingActivity.PREF_LAST_PROMPT_TIME";
    /**
     * Despite its name, this key stores a boolean flag, not a time.
     */
    private static final String disablePromptTimeKey = "com.app.pinealgland.activity.LoadingActivity.PREF_DISABLE_PROMPT_TIME";
    /**
     * Checked by isInSpecialList, ignoring case.
     */
    private static final String[] MANUFACTURERS = {"", "vivo", "OPPO", "", "", "360", "Letv", "samsung", ""};

    /**
     * With BuildConfig.IS_MAIN set, returns ANDROID_ID unchanged; otherwise a fixed suffix is
     * appended, so the two builds give different ids on the same device.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ((BuildConfig.IS_MAIN) ? androidId :
                androidId + "_com.app.pinealgland.tv");
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Uses the application context's display metrics, so no Activity is needed; at density 2.0,
     * 16dp gives 32px.
     */
    public static float dpToPx(float dp) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppApplication.getAppContext().getResources().getDisplayMetrics());
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isNotificationEnabled(Activity activity) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        return manager.areNotificationsEnabled();
    }

    public static void showPrompt(Activity activity) {
        // Passes no callback, so nothing is notified when the prompt ends.
        checkAndShowPrompt(activity, null);
    }

    /**
     * Shows a manufacturer-specific notification permission prompt, unless it was
     * disabled less than seven days ago; the callback runs when the prompt is skipped
     * or dismissed.
     */
    public static void checkAndShowPrompt(Activity activity, final PromptCallback presenter) {
        long lastPromptTime = SharePref.getInstance().getLong(lastPromptTimeKey);
        // Whole days since the last acknowledgment, truncated by integer division: 3.5 days ago
        // gives 3.
        final int timeInDays = (int) ((System.currentTimeMillis() - lastPromptTime) / (24 * 3600 * 1000));
        if (SharePref.getInstance().getBoolean(disablePromptTimeKey)) {
            // After seven or more days the flag is cleared and the method calls itself, so the
            // dialog branch runs with fresh state.
            if (timeInDays >= 7) {
                SharePref.getInstance().setBoolean(disablePromptTimeKey, false);
                DeviceUtils.checkAndShowPrompt(activity, presenter);
            } else {
                // The callback still runs when the dialog is skipped, so callers go on either way.
                if (presenter != null) {
                    presenter.onPromptFinished();
                }
            }
        } else {
            String manufacturer = Build.MANUFACTURER;

            String message = "";
            if ("".equals(manufacturer)) {
                message = "";
            } else if ("".equals(manufacturer)) {
                message = "";
            } else if ("vivo".equals(manufacturer)) {
                message = "";
            } else if ("".equals(manufacturer)) {
                message = "";
            } else if ("Letv".equals(manufacturer)) {
                message = "";
            } else if ("samsung".equals(manufacturer)) {
                message = "";
            } else if ("OPPO".equals(manufacturer)) {
                message = "";
            } else if ("".equals(manufacturer)) {
                message = "";
            }

            // The button listener records the acknowledgment time first, then notifies the
            // callback.
            Dialog dialog = DialogFactory.createMessageDialog(activity,
                    "", message,
                    R.string.iknow,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharePref.getInstance().setLong(lastPromptTimeKey, System.currentTimeMillis());
                            if (presenter != null) {
                                presenter.onPromptFinished();
                            }
                        }
                    });
            // With cancel disabled, the only way out is the button, so the time is always stored
            // before the callback runs.
            dialog.setCancelable(false);
            dialog.show();
            // If the last acknowledgment was under a day ago (for example, 5 hours gives 0), the
            // flag is set so calls in the next seven days skip the dialog.
            if (timeInDays == 0)
                SharePref.getInstance().setBoolean(disablePromptTimeKey, true);
        }
    }

    /**
     * Stops at the first entry matching the manufacturer.
     */
    public static boolean isInSpecialList() {
        boolean isInSpecialList = false;
        for (String s : MANUFACTURERS) {
            if (s.equalsIgnoreCase(getManufacturer())) {
                isInSpecialList = true;
                break;
            }
        }
        return isInSpecialList;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isBlankManufacturer() {
        return "".equalsIgnoreCase(getManufacturer());
    }

    /**
     * Ignores case, so "Vivo" and "VIVO" also match.
     */
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(getManufacturer());
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(getManufacturer());
    }

    public static boolean isBlankManufacturerAlt() {
        return "".equalsIgnoreCase(getManufacturer());
    }

    public static boolean isBlankManufacturerAlt2() {
        return "".equalsIgnoreCase(getManufacturer());
    }
}
