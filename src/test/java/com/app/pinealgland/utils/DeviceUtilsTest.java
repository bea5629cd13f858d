/*
 * Fakes device state under Robolectric and checks that the DeviceUtils helpers read it back. Each
 * value is planted through the secure settings provider, a system-service shadow, the environment
 * shadow or a static field of Build, and then asserted. The manufacturer is saved first and
 * restored last because Build fields are static and shared by the whole test run.
 */
package com.app.pinealgland.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceHelpersReadTheDeviceAndItsManufacturer() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", DeviceUtils.getAndroidId(app));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("8612");
        assertEquals("8612", DeviceUtils.getDeviceId(app));
        // The xhdpi qualifier gives a density of 2.0, so 10 dp becomes 20 px; the 0.01 delta
        // absorbs float rounding.
        assertEquals(20f, DeviceUtils.dpToPx(10), 0.01f);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(DeviceUtils.isExternalStorageMounted());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(DeviceUtils.isNotificationEnabled(activity));
        String original = Build.MANUFACTURER;
        // Build.MANUFACTURER is a static final field with no setter, so ReflectionHelpers writes
        // it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        assertTrue(DeviceUtils.isVivo() && DeviceUtils.isInSpecialList());
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        assertFalse(DeviceUtils.isInSpecialList());
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", original);
    }
}
