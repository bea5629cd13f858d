package com.app.pinealgland.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.R;
import com.app.pinealgland.TestSupport;
import com.app.pinealgland.activity.presenter.LoadingPresenter;
import com.app.pinealgland.data.entity.RadioLivingListEntity;
import com.app.pinealgland.data.guard.AlarmReceiver;
import com.app.pinealgland.mine.activity.NewZoneActivity;
import com.app.pinealgland.ui.discover.needPlaza.view.NeedPlazaDetailActivity;
import com.app.pinealgland.ui.listener.presenter.MockListenerListActivityPresenter;
import com.app.pinealgland.ui.mine.view.GuestureLockActivity;
import com.base.pinealagland.ui.core.adapter.Items;
import com.base.pinealagland.util.file.FileUtils;
import com.base.pinealagland.util.file.SharePref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private static final String DISABLED = "com.app.pinealgland.activity.LoadingActivity.PREF_DISABLE_PROMPT_TIME";
    private static final String LAST = "com.app.pinealgland.activity.LoadingActivity.PREF_LAST_PROMPT_TIME";
    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        MockListenerListActivityPresenter.mLruCache.evictAll();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void waitForHomePage() {
        TestSupport.waitFor(() -> MockListenerListActivityPresenter.mLruCache.get(
                MockListenerListActivityPresenter.buildLocalJSONKey(1001, 1)) != null);
        Items items = MockListenerListActivityPresenter.mLruCache.get("1001_1");
        assertEquals(2, items.size());
    }

    @Test
    public void firstRunOpensTheGuideOnceAndItLeadsToMain() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).create().get();
        assertTrue(activity.isFinishing());
        Intent guide = next();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        waitForHomePage();
        Robolectric.buildActivity(GuideActivity.class, guide).setup().get().onBackPressed();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(new LoadingPresenter(null).shouldShowGuide());
    }

    @Test
    public void laterRunShowsTheSplashCountsDownAndOpensMain() throws Exception {
        SharePref.getInstance().setBoolean(LoadingPresenter.PREF_GUIDE_SHOWN, true);
        FileOutputStream out = new FileOutputStream(AppApplication.getStartImagePath());
        out.write(java.nio.file.Files.readAllBytes(new File("stubs/backend/head.png").toPath()));
        out.close();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TextView skip = activity.findViewById(R.id.tv_skip);
        TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) activity.findViewById(R.id.loading_img)).getDrawable() != null);
        assertEquals("跳过 3", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("跳过 1", skip.getText().toString());
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        waitForHomePage();
    }

    @Test
    public void gestureLockTakesOverFromMainAndSkipEndsTheCountdown() {
        SharePref.getInstance().setBoolean(LoadingPresenter.PREF_GUIDE_SHOWN, true);
        SharePref.getInstance().setBoolean(GuestureLockActivity.PREF_GESTURE_LOCK, true);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        new LoadingPresenter(activity).skip();
        assertEquals(GuestureLockActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void notificationPromptContinuesTheLaunchAfterItsButton() {
        SharePref.getInstance().setBoolean(LoadingPresenter.PREF_GUIDE_SHOWN, true);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // disabled eight days ago: the 7-day path prompts again and keeps the callback
        SharePref.getInstance().setBoolean(DISABLED, true);
        SharePref.getInstance().setLong(LAST, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void promptDisabledThisWeekIsSkipped() {
        SharePref.getInstance().setBoolean(LoadingPresenter.PREF_GUIDE_SHOWN, true);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SharePref.getInstance().setBoolean(DISABLED, true);
        SharePref.getInstance().setLong(LAST, System.currentTimeMillis());
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void deepLinksOpenTheirScreensWithTheQueryAsExtras() {
        String[][] links = {{"zone", NewZoneActivity.class.getName()}, {"plaza", NeedPlazaDetailActivity.class.getName()},
                {"topic", TopicDetailActivity.class.getName()}, {"home", MainActivity.class.getName()}, {"other", null}};
        for (String[] link : links) {
            Uri uri = Uri.parse("pinealgland://app/" + link[0] + "?id=42&name=x");
            ActivityController<LoadingActivity> controller =
                    Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_VIEW, uri));
            shadowOf(controller.get()).setIsTaskRoot(false);
            assertTrue(controller.create().get().isFinishing());
            Intent target = next();
            if (link[1] == null) {
                assertNull(target);
                continue;
            }
            assertEquals(link[1], target.getComponent().getClassName());
            assertEquals("42", target.getStringExtra("id"));
            assertEquals("x", target.getStringExtra("name"));
        }
    }

    @Test
    public void deepLinkAsTaskRootAlsoOpensMain() {
        Uri uri = Uri.parse("pinealgland://app/topic?id=7");
        ActivityController<LoadingActivity> controller =
                Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_VIEW, uri));
        shadowOf(controller.get()).setIsTaskRoot(true);
        controller.setup();
        assertEquals("7", next().getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void cachedHomePageComesFirst() throws Exception {
        SharePref.getInstance().setBoolean(LoadingPresenter.PREF_GUIDE_SHOWN, true);
        backend.stop();
        FileOutputStream out = new FileOutputStream(FileUtils.getCacheFile(app,
                "com.app.pinealgland.ui.listener.presenter.RadioListenerPresenter"));
        out.write("{\"livingList\":[{\"roomId\":\"c1\"}]}".getBytes("UTF-8"));
        out.close();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        TestSupport.waitFor(() -> MockListenerListActivityPresenter.mLruCache.get("1001_1") != null);
        assertTrue(MockListenerListActivityPresenter.mLruCache.get("1001_1").get(0) instanceof RadioLivingListEntity);
        assertEquals(1, MockListenerListActivityPresenter.mLruCache.get("1001_1").size());
    }

    @Test
    public void syncAccountIsAddedOnceThenTheFailureIsLogged() {
        android.accounts.Account account = LoadingActivity.createSyncAccount(app);
        assertEquals(1, ContentResolver.getIsSyncable(account, "com.app.pinealgland.tv.provide"));
        assertTrue(ContentResolver.getSyncAutomatically(account, "com.app.pinealgland.tv.provide"));
        assertEquals(15L, ContentResolver.getPeriodicSyncs(account, "com.app.pinealgland.tv.provide").get(0).period);
        assertFalse(app.getSharedPreferences(AlarmReceiver.PREFS, 0).contains("sync_auth_fail"));
        LoadingActivity.createSyncAccount(app);
        assertTrue(app.getSharedPreferences(AlarmReceiver.PREFS, 0).contains("sync_auth_fail"));
    }
}
