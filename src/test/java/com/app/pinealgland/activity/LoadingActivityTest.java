/*
 * Drives LoadingActivity through its launch branches under Robolectric against a fresh local
 * backend: first-run guide, splash countdown, gesture lock, notification prompt, cached home page,
 * deep links and sync-account setup. Each test sets preferences or intent extras, builds the
 * activity, advances the main looper's clock, and reads which screen the app asked to start. The
 * home page is observed through the static LRU cache of MockListenerListActivityPresenter, which
 * is filled during the launch.
 */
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
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Sync authority whose settings createSyncAccount is expected to apply to the account.
     */
    private static final String PROVIDER = "com.app.pinealgland.tv.provide";
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // The cache is static and outlives a single test, so it is cleared to stop one test's home
        // page from satisfying homePage() in the next.
        MockListenerListActivityPresenter.mLruCache.evictAll();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Pops the oldest started-activity Intent not yet consumed, or returns null when none is left;
     * every call consumes one.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Assumes an activity was started; if none was, next() is null and this throws.
     */
    private String nextScreen() {
        return next().getComponent().getClassName();
    }

    /**
     * Blocks until the launch has cached page 1 for uid 1001, then returns it. The literal
     * "1001_1" must equal the key buildLocalJSONKey(1001, 1) builds, or this read returns null
     * even though the wait succeeded.
     */
    private Items homePage() {
        TestSupport.waitFor(() -> MockListenerListActivityPresenter.mLruCache.get(
                MockListenerListActivityPresenter.buildLocalJSONKey(1001, 1)) != null);
        return MockListenerListActivityPresenter.mLruCache.get("1001_1");
    }

    /**
     * Advances the main looper's clock and runs every task due in that span, which is how the
     * splash countdown moves on.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sets up a returning user: the guide counts as already shown so launch goes to the splash,
     * notifications are switched on or off, and the last prompt is dated promptDisabledAgo
     * milliseconds back. In these tests the prompt appears only with notifications off and that
     * date more than a week old.
     */
    private void notGuided(boolean notifications, long promptDisabledAgo) {
        SharePref.getInstance().setBoolean(LoadingPresenter.PREF_GUIDE_SHOWN, true);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(notifications);
        SharePref.getInstance().setBoolean("com.app.pinealgland.activity.LoadingActivity.PREF_DISABLE_PROMPT_TIME", true);
        SharePref.getInstance().setLong("com.app.pinealgland.activity.LoadingActivity.PREF_LAST_PROMPT_TIME",
                System.currentTimeMillis() - promptDisabledAgo);
    }

    @Test
    public void firstRunOpensTheGuideOnceAndItLeadsToMain() {
        // create() alone is enough, because the activity finishes during onCreate and hands over
        // to GuideActivity.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class).create().get().isFinishing());
        Intent guide = next();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The home page is preloaded while the guide shows; the backend's first page holds two
        // items.
        assertEquals(2, homePage().size());
        Robolectric.buildActivity(GuideActivity.class, guide).setup().get().onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen());
        // The guide flag was saved, so a fresh presenter, even one with no view, no longer asks
        // for the guide.
        assertFalse(new LoadingPresenter(null).shouldShowGuide());
    }

    @Test
    public void laterRunShowsTheSplashCountsDownAndOpensMain() throws Exception {
        notGuided(true, 0);
        // An image at the start image path makes the splash show it in loading_img. Files.copy
        // without a replace option fails if the file already exists.
        Files.copy(new File("stubs/backend/head.png").toPath(), new File(AppApplication.getStartImagePath()).toPath());
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TextView skip = activity.findViewById(R.id.tv_skip);
        TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) activity.findViewById(R.id.loading_img)).getDrawable());
        // Countdown: it shows 3 at first and 1 after two seconds, nothing starts before that, and
        // MainActivity starts on the third second.
        assertEquals("跳过 3", skip.getText().toString());
        idle(2);
        assertEquals("跳过 1", skip.getText().toString());
        assertNull(next());
        idle(1);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void gestureLockTakesOverFromMainAndSkipEndsTheCountdown() {
        notGuided(true, 0);
        // With the gesture lock preference set, the lock screen is started in place of
        // MainActivity.
        SharePref.getInstance().setBoolean(GuestureLockActivity.PREF_GESTURE_LOCK, true);
        // A second presenter over the same activity; after two skips and the 3-second countdown
        // running out, only one screen may have been started.
        LoadingPresenter presenter = new LoadingPresenter(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        presenter.skip();
        presenter.skip();
        idle(3);
        assertEquals(GuestureLockActivity.class.getName(), nextScreen());
        assertNull(next());
    }

    @Test
    public void notificationPromptAfterSevenDaysContinuesTheLaunchAfterItsButton() {
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms, eight days; the trailing 1000L makes the last
        // multiplication long.
        notGuided(false, 8 * 24 * 3600 * 1000L);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The launch waits on the dialog and continues to MainActivity only after this click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(3);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void promptDisabledThisWeekIsSkipped() {
        // Last prompt dated now, so no dialog appears although notifications are off.
        notGuided(false, 0);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(3);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void cachedHomePageComesFirst() throws Exception {
        notGuided(true, 0);
        // With the backend stopped, only the cache file can supply the home page.
        backend.stop();
        // The file is named after RadioListenerPresenter's class and holds a one-entry livingList,
        // so the page built from it has one RadioLivingListEntity.
        Files.write(FileUtils.getCacheFile(app, "com.app.pinealgland.ui.listener.presenter.RadioListenerPresenter").toPath(),
                "{\"livingList\":[{\"roomId\":\"c1\"}]}".getBytes("UTF-8"));
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(1, homePage().size());
        assertTrue(homePage().get(0) instanceof RadioLivingListEntity);
    }

    @Test
    public void deepLinksOpenTheirScreensWithTheQueryAsExtras() {
        String[][] links = {{"zone", NewZoneActivity.class.getName()}, {"plaza", NeedPlazaDetailActivity.class.getName()},
                {"topic", TopicDetailActivity.class.getName()}, {"home", MainActivity.class.getName()}, {"other", null}};
        for (String[] link : links) {
            // The query parameters id and name must reach the started screen as string extras; the
            // path "other" must start nothing.
            Uri uri = Uri.parse("pinealgland://app/" + link[0] + "?id=42&name=x");
            ActivityController<LoadingActivity> controller =
                    Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_VIEW, uri));
            // Set before create() because the screen decides during creation; not being the task
            // root means MainActivity is not started as well.
            shadowOf(controller.get()).setIsTaskRoot(false);
            assertTrue(controller.create().get().isFinishing());
            Intent target = next();
            // Each pass consumes exactly one started Intent, so any extra start would be read by
            // the next pass and fail it.
            assertEquals(link[1], target == null ? null : target.getComponent().getClassName());
            if (target != null) {
                assertEquals("42", target.getStringExtra("id"));
                assertEquals("x", target.getStringExtra("name"));
            }
        }
    }

    @Test
    public void deepLinkAsTaskRootAlsoOpensMain() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("pinealgland://app/topic?id=7")));
        shadowOf(controller.get()).setIsTaskRoot(true);
        controller.setup();
        // As task root, the link target is started first, carrying id 7, and MainActivity after
        // it.
        assertEquals("7", next().getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void syncAccountIsAddedOnceThenTheFailureIsLogged() {
        // First call on a fresh app: the account becomes syncable, syncs automatically, and gets
        // one periodic sync with period 15 (ContentResolver counts that period in seconds). No
        // failure is recorded yet.
        android.accounts.Account account = LoadingActivity.createSyncAccount(app);
        assertEquals(1, ContentResolver.getIsSyncable(account, PROVIDER));
        assertTrue(ContentResolver.getSyncAutomatically(account, PROVIDER));
        assertEquals(15L, ContentResolver.getPeriodicSyncs(account, PROVIDER).get(0).period);
        assertFalse(app.getSharedPreferences(AlarmReceiver.PREFS, 0).contains("sync_auth_fail"));
        // A second call for the same account records "sync_auth_fail" in AlarmReceiver's
        // preferences.
        LoadingActivity.createSyncAccount(app);
        assertTrue(app.getSharedPreferences(AlarmReceiver.PREFS, 0).contains("sync_auth_fail"));
    }
}
