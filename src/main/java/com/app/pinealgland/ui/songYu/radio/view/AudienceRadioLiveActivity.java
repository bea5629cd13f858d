/*
 * Runs the audience side of a live radio room. The start intent carries the room id; setUpData
 * lets the base class create the shared CallModel, stores the id and asks the call presenter to
 * join. Call-state changes then either fill the screen from the room entity or close it. EventBus
 * subscribers on the main thread update counts, the countdown, comment sending and the ending of
 * the session. The notInteractive field links InteractiveStartEvent, InteractiveEndEvent and the
 * per-character countdown overlays.
 */
package com.app.pinealgland.ui.songYu.radio.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.pinealgland.R;
import com.app.pinealgland.data.entity.AudienceRadioMessage;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.event.TimerEndEvent;
import com.app.pinealgland.event.LiveCountdownEvent;
import com.app.pinealgland.event.InteractiveEndEvent;
import com.app.pinealgland.event.InteractiveStartEvent;
import com.app.pinealgland.event.InteractiveEndEvent2;
import com.app.pinealgland.event.ListenerCountEvent;
import com.app.pinealgland.event.CharacterTimeEvent;
import com.app.pinealgland.event.AudienceCommentEvent;
import com.app.pinealgland.global.Account.Account;
import com.base.pinealagland.ui.PicUtils;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.TimeUtils;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceRadioLiveActivity extends SecondaryRadioLiveActivity {

    public static final String TAG = AudienceRadioLiveActivity.class.getSimpleName();

    /**
     * The room id put here is the only source setUpData reads, so callers must start the screen
     * through this intent for the join to use a room id.
     */
    public static Intent getStartIntent(Context from, String roomId) {
        Intent intent = new Intent(from, AudienceRadioLiveActivity.class);
        intent.putExtra(PARAM_ROOM_ID, roomId);
        return intent;
    }

    @Override
    protected CHARACTER getCharacter() {
        return CHARACTER.AUDIENCE;
    }

    @Override
    protected void setUpData() {
        // super must run first, because it assigns callModel and hands it to the call presenter;
        // setting the room id before that would dereference a null model.
        super.setUpData();
        callModel.setRoomId(getIntent().getStringExtra(PARAM_ROOM_ID));
        callPresenter.joinRadioRoom(callModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberChangeEvent(ListenerCountEvent event) {
        // The text comes from the model's room entity, not from the event, so the shown count is
        // whatever the entity holds when the event arrives.
        tvListenerNum.setText(callModel.getRadioRoomEntity().getListenNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audienceCommentEvent(AudienceCommentEvent event){
        // The type is turned into a string, so numeric and string types compare alike: type "2"
        // sends with "1", type "1" sends with "10", and any other type sends nothing.
        if(String.valueOf(event.getType()).equals("2")){
            commentPresenter.sendAudienceComment(callModel.getRoomId(),callModel.getRadioRoomEntity().getLogId(),event.getContent(),true,"1",event.getExtra());
        }else if(String.valueOf(event.getType()).equals("1")){
            commentPresenter.sendAudienceComment(callModel.getRoomId(),callModel.getRadioRoomEntity().getLogId(),event.getContent(),true,"10",event.getExtra());
        }

    }

    @Override
    protected void onCallStateChanged(int state) {
        Log.i(TAG, "_callStateChange() called with: state = [" + state + "]");
        // call-state codes reported by the call presenter
        switch (state) {
            case 0:
                finish();
                break;
            case 15:
                bindRadioRoomInfo();
                break;
            case 119:
                finish();
                break;
        }
    }

    /**
     * Copies the room entity into the header, counters and like state, then resets the comment
     * list to a single local tip message and shows the gift list.
     */
    private void bindRadioRoomInfo() {
        RadioRoomEntity entity = callModel.getRadioRoomEntity();
        // The follow button shows only while the entity says the user does not follow yet.
        ivFollow.setVisibility(StringUtils.toBoolean(entity.getListenerInfo().getIsFollow()) ? View.GONE : View.VISIBLE);
        tvListenerUid.setText(getString(R.string.radio_top_uid, entity.getServerUid()));
        String listenerUsername = entity.getServerUsername();
        tvListener.setText(listenerUsername);
        PicUtils.loadCircleWithBlurHead(ivTalker, entity.getUid(), 50);
        PicUtils.loadCircleHead(ivListener, 1, entity.getServerUid());
        PicUtils.loadCircleHead(ivTopListener, 1, entity.getServerUid());
        tvTopListener.setText(listenerUsername);
        tvPersonNum.setText(entity.getFansNum());
        // Example: a total of "2.5" gives 2.5 * 6 * 100 = 1500; the int cast drops any fraction.
        tvGiftNum.setText(String.valueOf((int) (StringUtils.toFloat(entity.getGiftMoneyTotal()) * 6.0F * 100)));
        tvListenerNum.setText(entity.getListenNum());
        tvCollectNum.setText(entity.getLikeNum());
        isLiked = StringUtils.toBoolean(entity.getIsLike());
        isCommentBlocked = StringUtils.toBoolean(entity.getIsCommentBlack());
        // Blocking only disables the input here; nothing in this method enables it again when the
        // flag is false.
        if (isCommentBlocked) {
            etMessage.setEnabled(false);
            etMessage.setClickable(false);
            etMessage.setHint(R.string.radio_comment_disable);
        }
        ivCollect.setEnabled(!isLiked);
        ivCollect.setImageResource(isLiked ? R.drawable.btn_xin_yidian : R.drawable.btn_xin_weidian);
        // After the clear the list holds just the tip, so the scroll target index is 0.
        commentMessages.clear();
        commentMessages.add(new AudienceRadioMessage(Account.getInstance().getUid(), getString(R.string.radio_comment_tip), "0", System.currentTimeMillis(), Account.getInstance().getUsername(), String.valueOf(Account.getInstance().getRealMemberLevel()),"","","","","",""));
        commentAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(commentMessages.size() - 1);
        tvTitle.setText(entity.getTitle());
        // An empty online count falls back to the default string inside the formatted text.
        tvListenerNumOnline.setText(getString(R.string.radio_online_listener_num, TextUtils.isEmpty(entity.getOnlineListenerNum()) ? getString(R.string.radio_online_listener_num_df) : entity.getOnlineListenerNum()));
        bindGiftPresentList(entity.getGiftPresentList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveDownTimer(LiveCountdownEvent event) {
        tvCountTime.setText(TimeUtils.convertTime_M((event.getRemainingMillis()/1000)));
        // Any tick whose whole-second value is 30 adds the warning, e.g. 30999 ms / 1000 = 30, so
        // each tick in that second adds one message.
        if(event.getRemainingMillis()/1000==30){
            commentMessages.add(new AudienceRadioMessage(Account.getInstance().getUid(), getString(R.string.radio_live_30_down_count),
                    "0", System.currentTimeMillis(), Account.getInstance().getUsername(), String.valueOf(Account.getInstance().getRealMemberLevel()),"","","","","",""));
            commentAdapter.notifyItemInserted(commentMessages.size() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveDownTimerEnd(TimerEndEvent event) {
        tvCountTime.setText(R.string.radio_live_zero);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveNotInteractive(InteractiveEndEvent2 end) {
        // Opens the end page first (the base class lets this happen once) and then ends the call.
        toEndActivity(null);
        callPresenter.endCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveNotInteractive(InteractiveStartEvent start) {
        // While set, userOffline ignores character countdowns; InteractiveEndEvent clears it.
        notInteractive = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveNotInteractiveEnd(InteractiveEndEvent end) {
        notInteractive = false;
        toEndActivity(null);
        callPresenter.endCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userOffline(CharacterTimeEvent event) {
        // Only LISTENER and TALKER events change an overlay; the overlay shows while the remaining
        // seconds are 0 or more and hides once they go negative.
        if (!notInteractive) {
            if (event.getCharacter() == CHARACTER.LISTENER) {
                rlListenerGansi.setVisibility(event.getRemainingSeconds() >= 0 ? View.VISIBLE : View.GONE);
                tvListenerCountTime.setText(String.format("", TimeUtils.convertTime_M(event.getRemainingSeconds())));
            } else if (event.getCharacter() == CHARACTER.TALKER) {
                rlTalkerGansi.setVisibility(event.getRemainingSeconds() >= 0 ? View.VISIBLE : View.GONE);
                tvTalkerCountTime.setText(String.format("", TimeUtils.convertTime_M(event.getRemainingSeconds())));
            }
        }
    }

    @Override
    protected boolean isReplayable() {
        // Returning true makes the base end page use type "0" and the audience replay page.
        return true;
    }

    @Override
    protected void onBackAction() {
        // State 0 closes at once; otherwise only the call is ended, and the screen stays open
        // until a call-state change reaches a closing code.
        if (callPresenter.getCallState() == 0) {
            finish();
        } else {
            callPresenter.endCall();
        }
    }

    @Override
    protected void sendComment(String character, String logId, String reply, String userId, String userName, String userLevel, String isBlack, String isRobot){
        callPresenter.sendRadioComment(character, logId,reply,userId,userName,userLevel, isBlack, isRobot);
    }

    private boolean notInteractive = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
