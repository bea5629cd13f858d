/*
 * Shared base for the radio live screens. setUpView injects the presenters, registers on EventBus
 * and asks for the microphone; setUpData creates the CallModel that the call presenter and the
 * subclasses share. EventBus events are passed to abstract hooks that each subclass supplies for
 * its character (call state, sent messages, gift purchases, back action). toEndActivity opens the
 * web end page at most once. MessageHandler runs a timed queue of banner messages over
 * messageDatas through numbered message codes. onDestroy detaches both presenters and unregisters
 * from EventBus.
 */
package com.app.pinealgland.ui.songYu.radio.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.pinealgland.R;
import com.app.pinealgland.data.entity.AudienceRadioMessage;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.event.RadioDestroyEvent;
import com.app.pinealgland.event.GiftPurchaseEvent;
import com.app.pinealgland.event.GiftListShowEvent;
import com.app.pinealgland.event.RadioMessageEvent;
import com.app.pinealgland.event.ThankGiftPurchaseEvent;
import com.app.pinealgland.event.TimerEndEvent2;
import com.app.pinealgland.event.CallStateEvent;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.injection.util.network.NetworkBase;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.base.core.RBaseActivity;
import com.app.pinealgland.ui.songYu.call.voice.CallVoicePresenter;
import com.app.pinealgland.ui.songYu.radio.presenter.RadioPresenter;
import com.app.pinealgland.ui.songYu.radio.binder.RadioDialogGiftItemViewBinder;
import com.app.pinealgland.utils.PermissionUtils;
import com.app.pinealgland.weex.NetworkActivity;
import com.app.pinealgland.window.ChatGiftWindow;
import com.app.pinealgland.window.RadioThankGiftWindow;
import com.base.pinealagland.ui.DialogHelper;
import com.base.pinealagland.ui.core.adapter.ItemTypeAdapter;
import com.base.pinealagland.ui.core.adapter.Items;
import com.base.pinealagland.util.thread.ThreadHelper;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.toast.ToastUtil;
import com.squareup.otto.Bus;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRadioLiveActivity extends RBaseActivity implements RadioLiveView {

    /**
     * These keys are built from class names so the intent extras do not clash with other screens'
     * keys.
     */
    protected static final String PARAM_LOG_ID = BaseRadioLiveActivity.class.getName() + ".PARAM_LOG_ID";
    protected static final String PARAM_ROOM_ID = AudienceRadioLiveActivity.class.getName() + ".PARAM_ROOM_ID";
    protected static final String PARAM_MIND = AudienceRadioLiveActivity.class.getName() + ".PARAM_MIND";
    protected static final String PARAM_ITEM_INTO = AudienceRadioLiveActivity.class.getName() + ".PARAM_ITEM_INTO";
    private static final String LOG_TAG = BaseRadioLiveActivity.class.getSimpleName();
    /**
     * initLevel indexes this by level type, so only types 0 to 4 have an icon.
     */
    protected static final int[] LEVEL_ICONS = {R.drawable.icon_level_0, R.drawable.icon_level_1, R.drawable.icon_level_2, R.drawable.icon_level_3, R.drawable.icon_level_4};
    /**
     * updateLevelIcon indexes this with a bracket of 0, 1 or 2.
     */
    protected static final int[] TALK_ICONS = {R.drawable.dt_sy_1, R.drawable.dt_sy_2, R.drawable.dt_sy_3};
    /**
     * It starts at 3, which no bracket produces, so the first updateLevelIcon call always sets the
     * image.
     */
    protected int currentIconIndex = 3;
    protected int cursor = 0;
    /**
     * The queue MessageHandler shows from; the last element is always the next one shown.
     */
    protected List<AudienceRadioMessage> messageDatas = new ArrayList<>();
    /**
     * Set by the first toEndActivity call so the end page is opened only once.
     */
    private boolean finishCall = false;
    protected boolean isBackPressedEnabled = true;

    public enum CHARACTER {
        LISTENER, TALKER, AUDIENCE
    }

    @Inject
    CallVoicePresenter callPresenter;
    protected RadioThankGiftWindow giftWindow;
    protected ChatGiftWindow giftWindows;
    /**
     * Stays null until setUpData runs.
     */
    CallModel callModel;

    protected Dialog giftListDialog;

    @Inject
    RadioPresenter radioPresenter;

    @Inject
    Bus bus;

    protected abstract CHARACTER getCharacter();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void radioDestroy(RadioDestroyEvent event) {
        // The call is ended before finishing so it does not outlive the screen.
        callPresenter.endCall();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMessageEvent(RadioMessageEvent radioMessageEvent) {
        handleSendMessage(radioMessageEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callStateChange(CallStateEvent event) {
        // The state is read from the presenter, not from the event, so a handler always sees the
        // presenter's current state.
        Log.i(LOG_TAG, "callStateChange() called with: state = [" + callPresenter.getCallState()+ "]");
        // A logged-out account gets no call-state handling.
        if (!Account.getInstance().getLoginBean().isLogout()) {
            onCallStateChanged(callPresenter.getCallState());
        }
    }

    protected abstract void onCallStateChanged(int state);

    protected abstract void handleSendMessage(RadioMessageEvent event);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftListDialogShow(GiftListShowEvent event) {
        showGiftListDialog(this, callModel.getRadioRoomEntity());
    }

    protected void onMicPermissionGranted() {
    }

    @Override
    protected void setUpView() {
        // Injection comes before registering, because subscriber methods use callPresenter and an
        // event delivered earlier would find it null.
        getActivityComponent().inject(this);
        EventBus.getDefault().register(this);
        // On Android M and up, a denial shows the permission dialog and closes the screen 10 *
        // 1000 = 10000 ms later, while a grant or result 1 calls onMicPermissionGranted; below M
        // neither branch acts.
        grant(Manifest.permission.RECORD_AUDIO, new GrantResultCallBack() {
            @Override
            public void callBack(int res) {
                if (res == PackageManager.PERMISSION_DENIED) {
                    Log.i(LOG_TAG, "No voice permissions ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ToastUtil.show("");
                        PermissionUtils.showPermissionDialog(BaseRadioLiveActivity.this, R.string.permission_content_call_voice);
                        ThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 10 * 1000);
                    }
                } else if (res == PackageManager.PERMISSION_GRANTED) {
                    Log.i(LOG_TAG, "has voice permissions ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        onMicPermissionGranted();
                    }
                } else if (res == 1) {
                    Log.i(LOG_TAG, "has voice permissions ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        onMicPermissionGranted();
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftPurchaseSuccessEvent(GiftPurchaseEvent event) {
        Log.i(LOG_TAG, "onGiftPurchaseSuccessEvent() called with: event = [" + event.toString() + "]");
        handleGiftPurchase(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThankGiftPurchaseSuccessEvent(ThankGiftPurchaseEvent event) {
        Log.i(LOG_TAG, "onThankGiftPurchaseSuccessEvent() called with: event = [" + event.toString() + "]");
        handleThankGiftPurchase(event);
    }

    protected abstract void handleGiftPurchase(GiftPurchaseEvent event);

    protected abstract void handleThankGiftPurchase(ThankGiftPurchaseEvent event);

    protected void showGiftWindow(View anchor) {
        // The window is built on the first call and reused, so the server uid, extra JSON and log
        // id are the values from that first call.
        if (giftWindows == null) {
            giftWindows = new ChatGiftWindow(BaseRadioLiveActivity.this, callModel.getRadioRoomEntity().getServerUid(), buildGiftExtraJson(), callModel.getRadioRoomEntity().getLogId());
        }
        giftWindows.show(anchor);
    }

    protected void showThankGiftWindow(View anchor, String answerId) {
        // Built once and reused, so only the answerId of the first call takes effect.
        if (giftWindow == null) {
            giftWindow = new RadioThankGiftWindow(this, answerId, buildGiftExtraJson(), callModel.getRadioRoomEntity().getLogId());
        }
        giftWindow.show(anchor);
    }

    /**
     * Gives e.g. {"roomId":"r1","logId":"l9"}; putOpt leaves out a key whose value is null, and a
     * JSONException still returns whatever was added.
     */
    protected String buildGiftExtraJson() {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.putOpt("roomId", this.callModel.getRoomId());
            jsonObject.putOpt("logId", this.callModel.getRadioRoomEntity().getLogId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void initLevel(Context context, LinearLayout llLevel, RadioRoomEntity.ListenerInfo listenerInfo) {
        int levelType = StringUtils.toInt(listenerInfo.getLevelIcoType());
        // Types below 1, including unparsable text that StringUtils.toInt may map low, hide the
        // row.
        if(levelType < 1){
            llLevel.setVisibility(View.GONE);
        }else{
            llLevel.setVisibility(View.VISIBLE);
            int levelNum = StringUtils.toInt(listenerInfo.getLevelIcoNum());
            levelType = StringUtils.toInt(listenerInfo.getLevelIcoType());
            // Example: type 2 with num 3 shows three icon_level_2 images; type 7 or num 0 falls
            // back to five LEVEL_ICONS[0] images.
            if (levelNum > 0 && levelType >= 0 && levelType < LEVEL_ICONS.length) {
                buildRating(context, llLevel, LEVEL_ICONS[levelType], levelNum);
            } else {
                buildRating(context, llLevel, LEVEL_ICONS[0], 5);
            }
        }
    }

    @Override
    public void buildRating(Context context, LinearLayout parent, @DrawableRes int icon, int iconNum) {
        // On bad input it returns early and leaves any existing icons in place.
        if (null == parent || icon == 0 || iconNum <= 0)
            return;

        // Old icons are removed first, so repeated calls replace the row rather than grow it.
        parent.removeAllViews();
        for (int i = 0; i < iconNum; i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_listener_rating, parent, false);
            // Only icons after the first get the start margin, which spaces them without indenting
            // the row.
            if (i != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.fragment_listener_vip_label_margin_start);
                lp.setMargins(leftMargin, 0, 0, 0);
                imageView.setLayoutParams(lp);
            }
            imageView.setImageResource(icon);
            parent.addView(imageView);
        }
    }

    @Override
    protected void setUpData() {
        // A new model is created on each call; subclasses call super first and then fill in their
        // own fields.
        callModel = new CallModel();
        callPresenter.setCallModel(callModel);
        callModel.setRadio(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toEndActivity(TimerEndEvent2 event) {
        Log.d(LOG_TAG, "toEndActivity() called with: event = [" + event + "]");
        // Later events and calls are ignored once this has run, so several end triggers open the
        // page once.
        if (!finishCall) {
            finishCall = true;
            Intent intent = new Intent(this, NetworkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("logId", callModel.getRadioRoomEntity().getLogId());
            // Replayable screens get type "0" and a character-specific page; others get type "1"
            // and the generic page.
            bundle.putString("type", isReplayable() ? "0" : "1");
            String bundleUrl = "html/we/v3/dist/views/live/live-replay-end.js";
            if (isReplayable()) {
                switch (getCharacter()) {
                    case LISTENER:
                        bundleUrl = "html/we/v3/dist/views/live/live-replay-end-listener.js";
                        break;
                    case TALKER:
                        bundleUrl = "html/we/v3/dist/views/live/live-replay-end-talker.js";
                        break;
                    case AUDIENCE:
                        bundleUrl = "html/we/v3/dist/views/live/live-replay-end-audience.js";
                        break;
                }
            }
            // The page address is the web domain followed by the chosen path.
            intent.putExtra("bundleUrl", NetworkBase.getWeexDomain() + bundleUrl);
            intent.putExtra("params", bundle);
            startActivity(intent);
        }

    }

    protected void animateIn(View voiceEnter, boolean fillAfter) {
        // Clearing first cancels a running enter or leave animation so the new one starts from the
        // beginning.
        voiceEnter.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.radio_audience_enter);
        animation.setFillAfter(fillAfter);
        voiceEnter.setAnimation(animation);
        voiceEnter.startAnimation(animation);
    }

    protected void animateOut(View voiceEnter, boolean fillAfter) {
        voiceEnter.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.radio_audience_enter_leave);
        animation.setFillAfter(fillAfter);
        voiceEnter.setAnimation(animation);
        voiceEnter.startAnimation(animation);
    }

    protected void setAnimationRunning(ImageView ivTopVip, boolean pay) {
        // The view's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) ivTopVip.getDrawable();
        if (pay)
            anim.start();
        else
            anim.stop();
    }

    protected void updateLevelIcon(ImageView ivLevel, String level) {

        // parseInt throws on null or non-numeric text. Brackets: 20 gives 0, 21 and 100 give 1,
        // and 101 gives 2.
        int rank = Integer.parseInt(level);
        int index;
        if (rank <= 20) {
            index = 0;
        } else if (rank > 20 && rank <= 100) {
            index = 1;
        } else {
            index = 2;
        }
        // The image is set only when the bracket changes, so repeated calls within a bracket do
        // nothing.
        if (currentIconIndex != index) {
            currentIconIndex = index;
            ivLevel.setImageResource(TALK_ICONS[index]);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on whenever the activity comes back to the foreground.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching both presenters and unregistering stops callbacks and events from reaching a
        // destroyed activity.
        radioPresenter.detachView();
        EventBus.getDefault().unregister(this);
        callPresenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen unless the subclass's onBackAction
        // does.
        onBackAction();
    }

    protected abstract void onBackAction();

    protected abstract AudienceRadioMessage getCurrentMessage();

    protected abstract void sendComment(String character,String logId,String reply,String userId,String userName,String userLevel, String isBlack, String isRobot);

    protected abstract void dismissTopLabel();

    protected abstract void hideGiftBanner();

    protected abstract void showGiftBanner();

    protected abstract void showMessage(AudienceRadioMessage entity);

    protected abstract void hideTalkerIcon();

    protected abstract boolean isReplayable();

    public void showGiftListDialog(final Context context, final RadioRoomEntity entity) {
        // An open dialog is dismissed before a new one replaces the field, so at most one stays on
        // screen.
        if (giftListDialog != null && giftListDialog.isShowing()) {
            giftListDialog.dismiss();
        }
        giftListDialog = DialogHelper.createDialog(context, R.layout.dialog_radio_gift_list);
        // Back and outside touches are ignored; only the close icon dismisses the dialog.
        giftListDialog.setCancelable(false);
        giftListDialog.setCanceledOnTouchOutside(false);
        List<RadioRoomEntity.GiftPresentEntity> gifts = entity.getGiftPresentList();
        ImageView closeView = giftListDialog.findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> giftListDialog.dismiss());
        RecyclerView listView = giftListDialog.findViewById(R.id.recyclerView);
        Items items = new Items();
        // The gift list is read from the entity each time, so every opening shows its current
        // contents.
        items.addAll(gifts);
        ItemTypeAdapter adapter = new ItemTypeAdapter(items);
        adapter.register(RadioRoomEntity.GiftPresentEntity.class, new RadioDialogGiftItemViewBinder());
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        giftListDialog.show();
    }

    /**
     * Pairs a handler code with its payload; case 0 uses the object to know which message expired.
     */
    protected Message createMessage(int what, Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        return message;
    }

    /**
     * The weak reference lets the activity be collected while delayed messages are still pending.
     */
    protected static class MessageHandler extends Handler {

        private WeakReference<BaseRadioLiveActivity> ref;
        public MessageHandler(BaseRadioLiveActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is gone are dropped.
            if (ref.get() == null) return;
            BaseRadioLiveActivity activity = ref.get();
            switch (msg.what) {
                // Code 0 is a message expiring. Example: with queue [A, B], A expiring removes A,
                // shows B and schedules B's own expiry 5000 ms later; an empty queue sends code 5
                // instead.
                case 0:
                    AudienceRadioMessage message = (AudienceRadioMessage) msg.obj;
                    if (activity.messageDatas.contains(message)) {
                        activity.messageDatas.remove(message);
                    }
                    if (activity.messageDatas.size() == 0) {
                        removeMessages(5);
                        sendEmptyMessage(5);
                        return;
                    }
                    message = activity.messageDatas.get(activity.messageDatas.size() - 1);
                    activity.showMessage(message);
                    sendMessageDelayed(activity.createMessage(0, message), 5000);
                    break;
                case 1:
                    // Code 1 runs 500 ms after code 6 shows the banner.
                    activity.dismissTopLabel();
                    break;
                case 2:
                    // Code 2 delays code 4 by 2000 ms and replaces any code 4 already pending.
                    removeMessages(4);
                    sendEmptyMessageDelayed(4, 2000);
                    break;
                case 3:
                    // Code 3 runs code 4 at once, cancelling a delayed one.
                    removeMessages(4);
                    sendEmptyMessage(4);
                    break;
                case 4:
                    // Code 4 drops the message the subclass reports as current, then shows the
                    // newest one and restarts the 5000 ms expiry, cancelling pending code 0 timers
                    // so only one runs.
                    activity.messageDatas.remove(activity.getCurrentMessage());
                    if (activity.messageDatas.size() == 0) {
                        removeMessages(5);
                        sendEmptyMessage(5);
                        return;
                    }
                    message = activity.messageDatas.get(activity.messageDatas.size() - 1);
                    activity.showMessage(message);
                    removeMessages(0);
                    sendMessageDelayed(activity.createMessage(0, message), 5000);
                    break;
                case 5:
                    // Code 5 hides the banner and then hides the talker icon through code 7 500 ms
                    // later.
                    activity.hideGiftBanner();
                    removeMessages(7);
                    sendEmptyMessageDelayed(7, 500);
                    break;
                case 6:
                    // Code 6 shows the banner and schedules code 1 500 ms later, replacing any
                    // pending code 1.
                    activity.showGiftBanner();
                    removeMessages(1);
                    sendEmptyMessageDelayed(1, 500);
                    break;
                case 7:
                    activity.hideTalkerIcon();
                    break;
            }
        }
    }
}
