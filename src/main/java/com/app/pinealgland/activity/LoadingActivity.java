/*
 * Acts as the launch screen. When it is the root of its task, it starts background services, warms
 * an in-memory cache of the radio home page, and then either opens the guide or shows a splash
 * image while the presenter decides where to go. When it is launched into a task that already
 * exists, it only forwards an incoming deep-link URI and closes. The presenter and skipText are
 * assigned only in the task-root branch of onCreate. The LoadingView callbacks below are how the
 * presenter drives navigation.
 */
package com.app.pinealgland.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.R;
import com.app.pinealgland.activity.presenter.LoadingPresenter;
import com.app.pinealgland.activity.view.LoadingView;
import com.app.pinealgland.data.DataManager;
import com.app.pinealgland.data.entity.MessageWrapper;
import com.app.pinealgland.data.entity.RadioHomePageEntity;
import com.app.pinealgland.data.entity.RadioLivingListEntity;
import com.app.pinealgland.data.entity.RadioPlaybackListEntity;
import com.app.pinealgland.data.guard.AlarmReceiver;
import com.app.pinealgland.data.guard.JobSchedulerService;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.logic.ActivityIntentHelper;
import com.app.pinealgland.mine.activity.NewZoneActivity;
import com.app.pinealgland.service.LoadingService;
import com.app.pinealgland.ui.discover.needPlaza.view.NeedPlazaDetailActivity;
import com.app.pinealgland.ui.listener.presenter.MockListenerListActivityPresenter;
import com.app.pinealgland.ui.mine.view.GuestureLockActivity;
import com.app.pinealgland.utils.BinGoUtils;
import com.app.pinealgland.utils.DeviceUtils;
import com.app.pinealgland.utils.SplashHelper;
import com.base.pinealagland.ui.core.adapter.Items;
import com.base.pinealagland.util.CollectionUtils;
import com.base.pinealagland.util.Const;
import com.base.pinealagland.util.JsonUtils;
import com.base.pinealagland.util.thread.ThreadHelper;
import com.base.pinealagland.util.file.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("NewApi")
public class LoadingActivity extends BaseActivity implements LoadingView {
    /**
     * ACCOUNT and ACCOUNT_TYPE identify the sync account built in createSyncAccount.
     * SYNC_AUTHORITY is the content authority that account is enrolled for.
     */
    public static final String ACCOUNT = "数据同步";
    public static final String ACCOUNT_TYPE = "com.app.pinealgland.tv.auth";
    private static final String TAG = "LoadingActivity";
    private static final String SYNC_AUTHORITY = "com.app.pinealgland.tv.provide";

    private LoadingPresenter presenter;

    private TextView skipText;

    /**
     * Filled by getActivityComponent().inject(this) in onCreate, which must run before any use of
     * repository.
     */
    @Inject DataManager repository;

    /**
     * These are the last path segments routeUri recognises. A URI ending in any other segment is
     * ignored.
     */
    private static final String ZONE_PATH = "zone", PLAZA_PATH = "plaza", TOPIC_PATH = "topic", HOME_PATH = "home";

    /**
     * Adds the account with no password and no user data. Only when addAccountExplicitly returns
     * true is the account made syncable and enrolled in automatic sync and in periodic sync every
     * 15 seconds, since addPeriodicSync takes seconds. If the add fails, for example because the
     * account already exists, it only logs a marker. The same Account object is returned either
     * way, so callers cannot tell which case happened.
     */
    public static Account createSyncAccount(Context context) {
        Account newAccount = new Account(ACCOUNT, ACCOUNT_TYPE);
        AccountManager accountManager = (AccountManager) context.getSystemService(
                ACCOUNT_SERVICE);
        if (accountManager.addAccountExplicitly(newAccount, null, null)) {
            ContentResolver.setIsSyncable(newAccount, SYNC_AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(newAccount, SYNC_AUTHORITY, true);
            ContentResolver.addPeriodicSync(newAccount, SYNC_AUTHORITY, new Bundle(), 15L);

        } else {
            AlarmReceiver.logDate("sync_auth_fail");
        }
        return newAccount;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // A non-root launch means the app's task is already running below this screen. In that
        // case the startup work is skipped, any deep link is forwarded, and the activity closes.
        if (!isTaskRoot()) {
            Uri data = getIntent().getData();
            if (data != null) {
                Log.i(TAG, "uri:" + data.toString());
                routeUri(data);
            }
            finish();
        } else {
            // LoadingService is initialised before it is started. The layout must be inflated
            // before skipText is looked up, and presenter must exist before the splash and onStart
            // use it.
            LoadingService.init(getApplication());
            BinGoUtils.getInstances().startUpTarck();
            setContentView(R.layout.activity_loading);
            skipText = findViewById(R.id.tv_skip);
            presenter = new LoadingPresenter(this);
            LoadingService.start(this);
            // JobSchedulerService is started and scheduled only on API 21 and above, the level
            // where JobScheduler exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startService(new Intent(this, JobSchedulerService.class));
                JobSchedulerService.schedule(this);
            }
            // homeSubscriber stores its result in MockListenerListActivityPresenter.mLruCache
            // under this key, built from 1001 and 1.
            final String key = MockListenerListActivityPresenter.buildLocalJSONKey(1001, 1);
            // Turns a home page payload into Items: first a living-list entry if that list is
            // non-empty, then a playback entry if that list is non-empty. If the entity is present
            // but both lists are empty, an empty Items is still cached.
            final Action1<MessageWrapper<RadioHomePageEntity>> homeSubscriber = new Action1<MessageWrapper<RadioHomePageEntity>>() {
                @Override
                public void call(MessageWrapper<RadioHomePageEntity> data) {
                    RadioHomePageEntity listEntity = data.getData();
                    if (listEntity !=null){
                        Items items = new Items();
                        items.clear();
                        if (!CollectionUtils.isEmpty(listEntity.getLivingList())){
                            items.add(new RadioLivingListEntity(listEntity.getLivingList()));
                        }

                        if (!CollectionUtils.isEmpty(listEntity.getPlaybackList())){
                            items.add(new RadioPlaybackListEntity(listEntity.getPlaybackList()));
                        }
                        MockListenerListActivityPresenter.mLruCache.put(key, items);
                    }
                }
            };
            // In the guide path the network fetch is fired without waiting for it, and gotoGuide
            // finishes the activity at once. A failed fetch posts an error log with the main-page
            // code and the stack trace.
            if (presenter.shouldShowGuide()){
                repository.getRadioHomePage(1).subscribe(homeSubscriber, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        new HttpClient().postErroLogV2(Const.UPLOADE_ERROR_MAIN_PAGE, "0", "error : " + throwable + Log.getStackTraceString(throwable));
                        throwable.printStackTrace();
                    }
                });
                gotoGuide();
            }else {
                loadStartImage();
                // cached home page first, then the fresh one from the network
                Observable.concat(Observable.create(new Observable.OnSubscribe<MessageWrapper<RadioHomePageEntity>>() {
                    @Override
                    public void call(Subscriber<? super MessageWrapper<RadioHomePageEntity>> subscriber){
                        // Reads the cache file named after the listener presenter class and parses
                        // it with Gson into a RadioHomePageEntity. On an IOException nothing is
                        // emitted. The finally block always completes, so concat moves on to the
                        // network observable.
                        try {
                            File cache = FileUtils.getCacheFile(LoadingActivity.this.context,
                                    "com.app.pinealgland.ui.listener.presenter.RadioListenerPresenter");
                            String json = FileUtils.readFile(cache).toString();
                            MessageWrapper<RadioHomePageEntity> first = new MessageWrapper<RadioHomePageEntity>();
                            first.setData(new Gson().fromJson(json, new TypeToken<RadioHomePageEntity>() {}.getType()));
                            subscriber.onNext(first);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                }), repository.getRadioHomePage(1)).firstOrDefault(null).subscribeOn(Schedulers.io()).subscribe(homeSubscriber, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        }

    }

    /**
     * Runs on a ThreadHelper thread. It reads the "startImage" JSON from the "start" preferences.
     * If that is absent and the file at AppApplication.getStartImagePath exists, it saves that
     * path as SplashImageInfo JSON, so the next launch takes the else branch, and shows it. If
     * neither exists, no splash is shown. Malformed stored JSON is caught and likewise shows
     * nothing.
     */
    private void loadStartImage() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("start", MODE_PRIVATE);
                String json = sharedPreferences.getString("startImage", null);
                final ImageView settingSplashView = findViewById(R.id.loading_img);
                if (TextUtils.isEmpty(json)) {
                    String localFilePath = AppApplication.getStartImagePath();

                    File target = new File(localFilePath);

                    if (target.exists()) {
                        SplashHelper.SplashImageInfo imageInfo = new SplashHelper.SplashImageInfo();
                        imageInfo.setPath(localFilePath);

                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("startImage", JsonUtils.toJson(imageInfo));
                        edit.commit();

                        SplashHelper.showSplash(settingSplashView, skipText, imageInfo, presenter, LoadingActivity.this);
                    }


                } else {
                    try {
                        SplashHelper.SplashImageInfo imageInfo = JsonUtils.fromJson(json, SplashHelper.SplashImageInfo.class);
                        SplashHelper.showSplash(settingSplashView, skipText, imageInfo, presenter, LoadingActivity.this);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs on every start. With a URI, gotoMain opens the main screen and finishes this one, then
     * routeUri starts the target screen on top of it. Without a URI, disabled notifications lead
     * to a prompt that receives the presenter. Otherwise the presenter starts, unless the guide is
     * due, which onCreate already handled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Uri data = getIntent().getData();
        if (data != null) {
            Log.i(TAG, "uri:" + data.toString());
            gotoMain();
            routeUri(data);
        } else {
            if (!DeviceUtils.isNotificationEnabled(this)) {
                DeviceUtils.checkAndShowPrompt(this, presenter);
            } else if (!presenter.shouldShowGuide()) {
                presenter.start();
            }
        }
    }

    /**
     * Maps the last path segment to a target activity and copies every query parameter into the
     * intent as a String extra. For example, .../topic?id=5 starts TopicDetailActivity with extra
     * "id" = "5". getQueryParameterNames throws on opaque URIs; that is caught here, and the
     * activity is still started, without extras.
     */
    private void routeUri(Uri data) {
        String segment = data.getLastPathSegment();
        Intent intent;
        if (ZONE_PATH.equals(segment)) {
            intent = new Intent(this, NewZoneActivity.class);
        } else if (PLAZA_PATH.equals(segment)) {
            intent = new Intent(this, NeedPlazaDetailActivity.class);
        } else if (TOPIC_PATH.equals(segment)) {
            intent = new Intent(this, TopicDetailActivity.class);
        } else if (HOME_PATH.equals(segment)) {
            intent = new Intent(this, MainActivity.class);
        } else {
            return;
        }
        if (intent != null) {
            try {
                for (String name : data.getQueryParameterNames()) {
                    String value = data.getQueryParameter(name);
                    intent.putExtra(name, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转到主页面
     */
    @Override
    public void gotoMain() {
        ActivityIntentHelper.toMainActivity(this);
        finish();
    }

    /**
     * 跳转到引导页
     */
    @Override
    public void gotoGuide() {
        // skipText is hidden before the activity finishes, so it does not stay on screen while the
        // guide opens.
        ActivityIntentHelper.toGuideActivity(this, false);
        skipText.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void gotoGestureLock() {
        startActivity(GuestureLockActivity.newIntent(this, "", true));
        finish();
    }

    @Override
    public void setTvSkipText(CharSequence text) {
        // skipText is null unless onCreate took the task-root branch, so presenter calls arriving
        // in that case are ignored.
        if (skipText != null) {
            skipText.setText(text);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
