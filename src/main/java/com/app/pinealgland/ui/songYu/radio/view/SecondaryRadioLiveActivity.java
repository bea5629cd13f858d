/*
 * Radio live screen that binds its layout's views and a comment list before handing over to the
 * parent setUpView. Incoming message events append to the comment list. Gift and thank-gift events
 * add an entry to the parent's messageDatas and then send the handler a message built by
 * createMessage. The banner overrides below show, animate and hide tvGiftBanner. The message on
 * display is kept so that getCurrentMessage can return it.
 */
package com.app.pinealgland.ui.songYu.radio.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pinealgland.R;
import com.app.pinealgland.data.entity.AdminRadioMessage;
import com.app.pinealgland.data.entity.AudienceRadioMessage;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.event.GiftPurchaseEvent;
import com.app.pinealgland.event.RadioMessageEvent;
import com.app.pinealgland.event.ThankGiftPurchaseEvent;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.ui.songYu.radio.presenter.RadioCommentPresenter;
import com.base.pinealagland.ui.PicUtils;
import com.base.pinealagland.ui.core.adapter.ItemTypeAdapter;
import com.base.pinealagland.ui.core.adapter.ItemViewBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class SecondaryRadioLiveActivity extends BaseRadioLiveActivity {
    TextView tvListenerNum, tvListenerUid, tvListener, tvTopListener, tvPersonNum, tvGiftNum, tvCollectNum, tvTitle,
            tvListenerNumOnline, tvCountTime, tvListenerCountTime, tvTalkerCountTime, tvGiftBanner;
    ImageView ivFollow, ivTalker, ivListener, ivTopListener, ivCollect, ivTalkerIcon;
    View rlListenerGansi, rlTalkerGansi;
    EditText etMessage;
    RecyclerView recyclerView;
    LinearLayout llGiftPresent;
    boolean isLiked;
    boolean isCommentBlocked;
    /**
     * Backing list for the comment RecyclerView. Items are only ever appended, and the adapter is
     * told about each insert.
     */
    List<AudienceRadioMessage> commentMessages = new ArrayList<>();
    RecyclerView.Adapter commentAdapter;
    RadioCommentPresenter commentPresenter = new RadioCommentPresenter();
    /**
     * Built from this activity at construction; showGift sends it a message after queueing a gift
     * entry.
     */
    final MessageHandler handler = new MessageHandler(this);
    /**
     * The message now shown in the banner; it stays null until showMessage first runs.
     */
    private AudienceRadioMessage currentMessage;

    @Override
    protected void setUpView() {
        setContentView(R.layout.activity_radio_live);
        tvListenerNum = findViewById(R.id.tvListenerNum);
        tvListenerUid = findViewById(R.id.tvListenerUid);
        tvListener = findViewById(R.id.tvListener);
        tvTopListener = findViewById(R.id.tvTopListener);
        tvPersonNum = findViewById(R.id.tvPersonNum);
        tvGiftNum = findViewById(R.id.tvGiftNum);
        tvCollectNum = findViewById(R.id.tvCollectNum);
        tvTitle = findViewById(R.id.tvTitle);
        tvListenerNumOnline = findViewById(R.id.tvListenerNumOnline);
        tvCountTime = findViewById(R.id.tvCountTime);
        tvListenerCountTime = findViewById(R.id.tvListenerCountTime);
        tvTalkerCountTime = findViewById(R.id.tvTalkerCountTime);
        tvGiftBanner = findViewById(R.id.tvGiftBanner);
        ivFollow = findViewById(R.id.ivFollow);
        ivTalker = findViewById(R.id.ivTalker);
        ivListener = findViewById(R.id.ivListener);
        ivTopListener = findViewById(R.id.ivTopListener);
        ivCollect = findViewById(R.id.ivCollect);
        ivTalkerIcon = findViewById(R.id.ivTalkerIcon);
        rlListenerGansi = findViewById(R.id.rlListenerGansi);
        rlTalkerGansi = findViewById(R.id.rlTalkerGansi);
        etMessage = findViewById(R.id.etMessage);
        llGiftPresent = findViewById(R.id.llGiftPresent);
        recyclerView = findViewById(R.id.recyclerView);
        // One binder serves both audience and admin messages, showing the name, a full-width colon
        // and the content.
        ItemTypeAdapter adapter = new ItemTypeAdapter(commentMessages);
        ItemViewBinder<AudienceRadioMessage> binder = new ItemViewBinder<AudienceRadioMessage>() {
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onBindViewHolder(RecyclerView.ViewHolder holder, AudienceRadioMessage item) {
                ((TextView) holder.itemView).setText(item.getUsername() + "：" + item.getContent());
            }
        };
        adapter.register(AudienceRadioMessage.class, binder);
        adapter.register(AdminRadioMessage.class, binder);
        commentAdapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commentAdapter);
        // The parent setUpView runs only after every view and the adapter are bound.
        super.setUpView();
    }

    void bindGiftPresentList(List<RadioRoomEntity.GiftPresentEntity> gifts) {
        // Old heads are removed first, so binding again does not stack new heads on the old ones.
        llGiftPresent.removeAllViews();
        // At most the first three givers get a 96 by 96 pixel circular head, and a null list
        // leaves the row empty.
        for (int i = 0; gifts != null && i < gifts.size() && i < 3; i++) {
            ImageView head = new ImageView(this);
            llGiftPresent.addView(head, 96, 96);
            PicUtils.loadCircleHead(head, 1, gifts.get(i).getUid());
        }
    }

    @Override
    protected void handleSendMessage(RadioMessageEvent event) {
        commentMessages.add(event.getMessage());
        // Only the new last position is announced; for example, the fourth comment is inserted at
        // index 3, with no full reload.
        commentAdapter.notifyItemInserted(commentMessages.size() - 1);
    }

    @Override
    protected void handleGiftPurchase(GiftPurchaseEvent event) {
        showGift(event.getGiftName());
    }

    @Override
    protected void handleThankGiftPurchase(ThankGiftPurchaseEvent event) {
        showGift(event.getGiftName());
    }

    private void showGift(String giftName) {
        // The gift entry is credited to the logged-in account, with the content "送出 " plus the
        // gift name, type "2", the current time and the account's real member level.
        messageDatas.add(new AudienceRadioMessage(Account.getInstance().getUid(), "送出 " + giftName, "2", System.currentTimeMillis(),
                Account.getInstance().getUsername(), String.valueOf(Account.getInstance().getRealMemberLevel())));
        // The entry is queued first, then the handler gets a message with what 0 and no object.
        handler.sendMessage(createMessage(0, null));
    }

    @Override
    protected AudienceRadioMessage getCurrentMessage() {
        return currentMessage;
    }

    @Override
    protected void dismissTopLabel() {
        // Animates the banner out through the parent's animateOut; hideGiftBanner hides it at once
        // without animation.
        animateOut(tvGiftBanner, true);
    }

    @Override
    protected void hideGiftBanner() {
        tvGiftBanner.setVisibility(View.GONE);
    }

    @Override
    protected void showGiftBanner() {
        // The banner is made visible before animateIn, so the entrance animation can be seen.
        tvGiftBanner.setVisibility(View.VISIBLE);
        animateIn(tvGiftBanner, true);
    }

    @Override
    protected void showMessage(AudienceRadioMessage entity) {
        // The message is stored before it is shown, so getCurrentMessage matches what the banner
        // displays.
        currentMessage = entity;
        tvGiftBanner.setText(entity.getUsername() + " " + entity.getContent());
        showGiftBanner();
    }

    @Override
    protected void hideTalkerIcon() {
        ivTalkerIcon.setVisibility(View.GONE);
    }
}
