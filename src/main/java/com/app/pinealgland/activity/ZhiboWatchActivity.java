/*
 * Shows a stream to a viewer together with the room around it: chat, praise animations, gifts,
 * rewards or purchase, follow, share and report. onCreate reads the launch extras and finishes at
 * once if required ones are missing, unless in test mode. Otherwise it sets up the player, joins
 * the chat room, builds the views and the gift panel, and three seconds later registers a receiver
 * for room broadcasts. Server callbacks and broadcasts reach the views through runOnUiThread,
 * ThreadHelper.runOnMain or MessageHandler, which turns gift events into animation entries and
 * counter updates. liveStatus drives most branches: "2" enables the reconnect heartbeat, the pause
 * overlay, the finish screen and the exit confirmation, while "0" turns the reward button into a
 * purchase flow.
 */
package com.app.pinealgland.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.LogUtils;
import com.app.pinealgland.R;
import com.app.pinealgland.adapter.GiftAdapter;
import com.app.pinealgland.adapter.MessageAdapter;
import com.app.pinealgland.activity.presender.ChatPresenter;
import com.app.pinealgland.activity.presenter.ZhiboRewardPresenter;
import com.app.pinealgland.activity.view.ZhiboPlayerView;
import com.app.pinealgland.activity.view.ZhiboView;
import com.app.pinealgland.data.entity.GiftBean;
import com.app.pinealgland.data.entity.PlayTourGiftBean;
import com.app.pinealgland.entity.ChatMessage;
import com.app.pinealgland.entity.GiftItem;
import com.app.pinealgland.entity.LiveInfo;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.http.HttpCallback;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.logic.ActivityIntentHelper;
import com.app.pinealgland.tools.web.SimpleWebActivity;
import com.app.pinealgland.utils.BinGoUtils;
import com.app.pinealgland.utils.DivergeView;
import com.app.pinealgland.utils.GiftUtil;
import com.app.pinealgland.utils.GuobiPayHelper;
import com.app.pinealgland.utils.NetworkUtils;
import com.app.pinealgland.utils.ShareHelper;
import com.app.pinealgland.view.PlayTourAnimView;
import com.app.pinealgland.widget.CircleImageView;
import com.app.pinealgland.widget.dialog.PGAlertDialog;
import com.app.pinealgland.window.GiftPlayTourWindow;
import com.app.pinealgland.window.WatchVideoReportWindow;
import com.app.pinealgland.zhibowatch.widget.media.MyMediaController;
import com.app.pinealgland.zhibowatch.widget.media.QkVideoView;
import com.base.pinealagland.ui.PicUtils;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.thread.ThreadHelper;
import com.base.pinealagland.util.toast.ToastUtil;
import com.base.pinealagland.util.ui.ToastHelper;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.github.johnpersano.supertoasts.util.OnDismissWrapper;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.qukan.clientsdk.ClientSdk;
import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QkMediaPlayer;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import org.droidparts.util.L;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the send button and as the view passed to ChatPresenter,
 * ZhiboRewardPresenter and MyMediaController, which call back into the overridden view methods
 * below.
 */
public class ZhiboWatchActivity extends BaseActivity implements View.OnClickListener,
        ZhiboView, ZhiboPlayerView {
    /**
     * Request code for an order screen; a RESULT_OK with it marks liveInfo as bought in
     * onActivityResult. 0xCA is 202, so it cannot collide with payRequestCode (2).
     */
    private static final int ORDER_REQUEST_CODE = 0xCA;
    /**
     * what codes for MessageHandler: MSG_GIFT carries a Bundle with giftMsg, giftType, uid and
     * username for the animation view, and MSG_GIFT_NUM carries the new gift counter text as a
     * String in obj.
     */
    private static final int MSG_GIFT = 1;
    private static final int MSG_GIFT_NUM = 2;
    /**
     * Passed by openPayWay to the pay-way screen; when that screen returns RESULT_OK,
     * onActivityResult hides the reward layout.
     */
    private static int payRequestCode = 2;


    private String liveId;
    /**
     * Compared with "0", "1" and "2" throughout, always by calling equals on this field, so it
     * must be non-null once setup passes the extras check. "2" is the state in which the heartbeat
     * reconnects, pause and finish broadcasts take effect and closing asks for confirmation.
     */
    private String liveStatus;
    private String groupId;
    private String liveUid;
    private String title;
    private String username;
    private String rewardType;
    /**
     * Last isPause value from an order_live_pause broadcast; "1" shows the pause overlay, and any
     * other value hides it.
     */
    String pauseState;
    String foreUrl;
    String shareUrl;
    String isSale;

    /**
     * When true, missing extras do not finish the activity, and chat, views and the gift panel are
     * replaced by showStatusView.
     */
    private boolean isTest;


    @Inject
    Bus eventBus;

    private ChatPresenter chatPresenter;

    /**
     * Null until loadLiveInfo succeeds; following, sending messages, the purchase dialog and
     * leaving the chat room in onDestroy all check it or depend on it.
     */
    private LiveInfo liveInfo;

    // message stuff
    private ListView messageListView;
    private MessageAdapter messageAdapter;
    private EditText messageInput;
    private View sendButton;
    private ImageView inputChatOpen;
    private ImageView inputChatClose;
    private Button bottomChatOpen;
    private Button bottomChatClose;
    private ImageView rewardButton;
    private ImageView moreButton;
    private ImageView followButton;

    private LayoutInflater inflater;

    private MyMediaController mediaController;
    private QkVideoView videoView;

    /**
     * Null until loadLiveInfo enables full screen for a non-live session and sets it to FALSE.
     * toggleFullScreen compares by identity with Boolean.FALSE, so a null value takes the restore
     * branch and becomes FALSE.
     */
    Boolean fullScreen;

    private RelativeLayout rootLayout;
    private RelativeLayout bottomOpLayout;

    private ZhiboRewardPresenter rewardPresenter;
    private ArrayList<Bitmap> praiseBitmaps;
    private DivergeView divergeView;
    /**
     * Set to 1 while a praise request is in flight; sendPraise skips the network call during that
     * time, so rapid taps only animate. Both request callbacks reset it to 0.
     */
    private int praiseState;
    private GridView giftGrid;
    private GiftAdapter giftAdapter;
    TextView giftTitle;
    TextView rechargeButton;

    private ImageView pauseImage;

    private PlayTourAnimView playTourAnimView;


    private GiftPlayTourWindow giftWindow;
    private WatchVideoReportWindow reportWindow;


    RelativeLayout bgLayout;
    Button closeButton;
    RelativeLayout topInfoLayout;
    RelativeLayout msgLayout;
    RelativeLayout inputLayout;
    RelativeLayout rewardLayout;
    CircleImageView avatarView;
    TextView titleView;
    ImageButton backButton;
    TextView rewardMoney;
    ImageView praiseButton;
    TextView praiseNum;
    TextView giftNum;
    TextView playNum;
    ImageView statusImage;
    FrameLayout rightDrawer;
    RelativeLayout bottomBar;
    Button reportButton;
    Button shareButton;
    Button lawButton;
    ImageView backgroundPic;
    ImageView closeBottomButton;


    /**
     * Stream address from the launch intent; the heartbeat reads it again each time it recreates
     * playback.
     */
    private volatile String playUrl = "";
    Animation pushBottomIn;
    Animation pushBottomOut;

    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy. A network
     * type of 2 shows the mobile-data toast, and a type of 0 shows a second toast; other types
     * show nothing.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int networkType = NetworkUtils.getNetworkType();
            if (2 == networkType) {
                showToast("您正在使用数据流量！", false);
            } else if (networkType == 0) {
                showToast("", false);
            }
        }
    };
    /**
     * Bound to this activity through a weak reference. Besides gift messages it runs the heartbeat
     * and the delayed registerLiveReceiver, all of which onDestroy cancels with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new MessageHandler(this);
    /**
     * Handles the room broadcasts listed in registerLiveReceiver. View updates are moved to the
     * main thread, either with ThreadHelper.runOnMain or by sending messages to the handler.
     */
    private BroadcastReceiver liveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context mcontext, final Intent intent) {
            // 对点赞的处理
            if (intent.getAction().equals("order_live_praiseNum")) {
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        String praiseRate = intent.getStringExtra("praiseRate");
                        if (!TextUtils.isEmpty(praiseRate)) {
                            // The extra is parsed to an int and printed back, so a value such as
                            // "0012" is shown as 12.
                            int num = Integer.parseInt(intent.getStringExtra("praiseRate"));
                            praiseNum.setText(num + "");
                        }
                    }
                });
            } else if (intent.getAction().equals("cmd_live_giftNum")) {
                // Gifts from the current user are not queued here because onGiftSent has already
                // queued their animation. The counter update below runs for every gift broadcast,
                // including the user's own.
                if (!Account.getInstance().getUid().equals(intent.getStringExtra("uid"))) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("giftMsg", intent.getStringExtra("giftContent"));
                    bundle.putString("giftType", intent.getStringExtra("giftType"));
                    bundle.putString("uid", intent.getStringExtra("uid"));
                    bundle.putString("username", intent.getStringExtra("username"));
                    message.obj = bundle;
                    message.what = MSG_GIFT;

                    handler.sendMessage(message);
                }

                // The giftNum extra replaces the counter text as is rather than being added to it.
                Message message = Message.obtain();
                message.obj = intent.getStringExtra("giftNum");
                message.what = MSG_GIFT_NUM;
                handler.sendMessage(message);
            } else if (intent.getAction().equals("order_live_pause")) {
                // Pause broadcasts only matter during a live session; in other states they are
                // ignored.
                if (liveStatus.equals("2")) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            pauseState = intent.getStringExtra("isPause");
                            if (!TextUtils.isEmpty(pauseState) && pauseState.equals("1")) {
                                bgLayout.setBackgroundResource(R.drawable.watch_video_bg);
                                pauseImage.setBackgroundResource(R.drawable.tv_live_pause);
                                pauseImage.setVisibility(View.VISIBLE);
                            } else {
                                bgLayout.setBackgroundColor(ToastHelper.parseColor(""));
                                pauseImage.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            } else if (intent.getAction().equals("order_live_finish")) {
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only a live session whose zhibo_finish extra is "1" moves to the end
                        // screen. Click and praise counts are read from the on-screen text, so
                        // they carry the latest broadcast or local increment. finish() closes this
                        // screen after the end screen starts.
                        if (liveStatus.equals("2")
                                && !TextUtils.isEmpty(intent.getStringExtra("zhibo_finish"))
                                && ("1".equals(intent.getStringExtra("zhibo_finish")))){
                            Intent endIntent = new Intent(ZhiboWatchActivity.this, ZhiBoEndActivity.class);
                            endIntent.putExtra("from", "zhiboWatch");
                            endIntent.putExtra("liveId", liveId);
                            endIntent.putExtra("live_uid", liveUid);
                            endIntent.putExtra("clickNum", playNum.getText().toString());
                            endIntent.putExtra("duration", intent.getStringExtra("duration"));
                            endIntent.putExtra("praiseNum", praiseNum.getText().toString());
                            startActivity(endIntent);
                            finish();
                        }
                    }
                });
            } else if (intent.getAction().equals("chatroom_block_user")) {
                // A blacklist_status of "1" disables the input and sets a notice hint, and "0"
                // restores it; any other value leaves the input untouched.
                if (!TextUtils.isEmpty(intent.getStringExtra("blacklist_status")) && "1".equals(intent.getStringExtra("blacklist_status"))) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            messageInput.setHint("抱歉！您已被主播禁止发言!");
                            messageInput.setEnabled(false);
                        }
                    });
                } else if (!TextUtils.isEmpty(intent.getStringExtra("blacklist_status")) && "0".equals(intent.getStringExtra("blacklist_status"))) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            messageInput.setHint("说点什么吧！");
                            messageInput.setEnabled(true);
                        }
                    });
                }

            } else if (intent.getAction().equals("zhibo_full_screen")) {
                // toggleFullScreen changes view visibility and orientation, so it is run on the
                // main thread.
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        toggleFullScreen();
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo_watch);
        // Injection must happen before ChatPresenter is built, because eventBus is passed to it.
        getActivityComponent().inject(this);

        // The streaming client SDK is initialized before playVideo creates any player.
        ClientSdk.init(getApplication(), L.getLogLevel());

        liveId = getIntent().getStringExtra("");
        liveStatus = getIntent().getStringExtra("liveStatus");
        groupId = getIntent().getStringExtra("groupId");
        liveUid = getIntent().getStringExtra("uid");
        title = getIntent().getStringExtra("title");
        username = getIntent().getStringExtra("username");
        isSale = getIntent().getStringExtra("isSale");
        isTest = getIntent().getBooleanExtra("isTest", false);
        shareUrl = getIntent().getStringExtra("");
        foreUrl = getIntent().getStringExtra("foreUrl");
        playUrl = getIntent().getStringExtra("aipaiUrl");

        reportWindow = new WatchVideoReportWindow(liveId, liveUid, this);

        pauseImage = findViewById(R.id.tv_pause);

        praiseState = 0;

        rootLayout = findViewById(R.id.root_layout);
        bgLayout= findViewById(R.id.bg_layout);
        playTourAnimView= findViewById(R.id.play_tour_anim);

        inputLayout = findViewById(R.id.layout_input);
        bottomOpLayout = findViewById(R.id.layout_op_view);
        topInfoLayout = findViewById(R.id.zhibo_top_info);
        backgroundPic = findViewById(R.id.backgroup_pic);
        // The cover picture sits over the player until removeBackgroundImage hides it.
        backgroundPic.setVisibility(View.VISIBLE);

        //网络状态监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered before the extras check so that the unconditional unregisterReceiver in
        // onDestroy has a matching registration, even when the activity finishes early.
        registerReceiver(networkReceiver, filter);

        // Any missing id, URL or title ends the activity with a toast, and return skips all player
        // and chat setup. With isTest the check is bypassed and setup continues with whatever
        // values arrived.
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(playUrl) || TextUtils.isEmpty(liveUid) || TextUtils.isEmpty(title)) {
            if (!isTest) {
                ToastHelper.showToast(this, "");
                finish();
                return;
            }
        }

            rightDrawer = findViewById(R.id.right_drawer);

            rewardMoney = findViewById(R.id.rewardMoney);
            rewardLayout = findViewById(R.id.layout_reward);
            backButton = findViewById(R.id.btnBack2);
            avatarView = findViewById(R.id.zhibo_avatar);
            titleView = findViewById(R.id.zhibo_title);


            // backButton plays pushBottomOut when it hides the reward layout; pushBottomIn is
            // loaded here as well.
            pushBottomIn = AnimationUtils.loadAnimation(ZhiboWatchActivity.this, R.anim.push_bottom_in);
            pushBottomOut = AnimationUtils
                    .loadAnimation(ZhiboWatchActivity.this, R.anim.push_bottom_out);
            PicUtils.loadHead(avatarView, 2, liveUid);
            titleView.setText(title);

            // The controller must exist before playVideo, which attaches it to the video view, and
            // before the listeners below call onPlayPrepared and onPlayCompleted on it.
            mediaController = new MyMediaController(this, this);

            // reconnects the live stream every 8 seconds while no player exists
            final Runnable heartbeat = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rescheduling first keeps the 8-second loop going even if playVideo
                        // throws, because the catch block only prints the error.
                        handler.postDelayed(this, 8000L);
                        // The completion listener nulls videoView in live mode, so within at most
                        // 8 seconds of a stream ending this branch rebuilds playback with
                        // autoStart set.
                        if (videoView == null && liveStatus.equals("2")) {
                            playVideo(playUrl, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The first playback is prepared without auto-start, and onResume then starts it.
            // playVideo assigns videoView, so it has to run before the listeners below are
            // attached.
            playVideo(playUrl, false);

            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // 加载中
                        showLoadingDialog();
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // 加载完成
                        cancelLoadingDialog();
                    }
                    return false;
                }
            });

            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    // In live mode the finished player is released and dropped so that the
                    // heartbeat can build a new one. Recorded playback keeps its view, and the
                    // controller is told about completion in both cases.
                    if (liveStatus.equals("2") && videoView != null) {
                        videoView.release(true);
                        videoView = null;
                    }
                    mediaController.onPlayCompleted();
                }
            });

            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // The heartbeat loop is first started here, not in onCreate. Removing before
                    // posting keeps a single pending heartbeat however many times the stream
                    // prepares again.
                    if (heartbeat != null && handler != null) {
                        handler.removeCallbacks(heartbeat);
                        handler.postDelayed(heartbeat, 8000L);
                    }
                    mediaController.onPlayPrepared();
                }
            });

            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            // Chat, views and the gift panel are set up only outside test mode. The live receiver
            // is registered three seconds later through handler, so onDestroy can run before that
            // registration exists.
            if (!isTest) {
                // 环信

                chatPresenter = new ChatPresenter(groupId, ZhiboWatchActivity.this, eventBus);

                // 加入聊天室
                joinChatRoom(groupId);

                // init the view
                initViews();

                initGiftPanel();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerLiveReceiver();
                    }
                }, 3000L);
            } else {
                showStatusView();
            }


        // Created in both modes once the extras check passes. onGiftSent queues the sender's own
        // gift animation and then fetches the gift list so that the gift's gold count can be added
        // to the counter.
        giftWindow = new GiftPlayTourWindow(this, liveUid, liveId,"1", 2,new GiftPlayTourWindow.GiftSendListener() {
            @Override
            public void onMessage(String giftMsg) {


            }

            @Override
            public void onGiftSent(String giftMsg, final String giftType, String giftExtra) {
                BinGoUtils.getInstances().track("portal_gift","live_gift");
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("giftMsg", giftMsg);
                bundle.putString("giftType", giftType);
                bundle.putString("uid", Account.getInstance().getUid());
                bundle.putString("username", Account.getInstance().getUsername());
                message.obj = bundle;
                message.what = MSG_GIFT;
                handler.sendMessage(message);

                final Message numMessage = Message.obtain();
                GiftUtil.getAllGift(1, new GiftUtil.GiftListListener() {
                    @Override
                    public void onSuccess(List<GiftBean> list) {
                        for (GiftBean bean : list) {
                            if (bean.getType().equals(giftType)) {
                                // Adds the gold count of the gift whose type matches to the number
                                // on screen; for example, a counter of 15 and a gold count of 10
                                // produce "25". The current text is read with StringUtils.toInt.
                                numMessage.obj = "" + (StringUtils.toInt(giftNum.getText().toString())+Integer.parseInt(bean.getGoldCount()));
                                break;
                            }
                        }
                        numMessage.what = MSG_GIFT_NUM;
                        // Sent through the handler so the counter is written on the main thread,
                        // whichever thread runs this callback.
                        handler.sendMessage(numMessage);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

            }

        });




        // The same network check as networkReceiver, run once during setup so that the user is
        // warned without waiting for a connectivity change.
        int netType = NetworkUtils.getNetworkType();
        if (2 == netType) {
            showToast("您正在使用数据流量！", false);
        } else if (netType == 0) {
            showToast("", false);
        }

    }

    /**
     * Shows a top toast with an icon on the left and a button. Both wrappers carry empty
     * listeners, so clicking or dismissing the toast has no further effect.
     */
    private void showMobileDataToast() {
        SuperToast.OnDismissListener onDismissListener = new SuperToast.OnDismissListener() {
            @Override
            public void onDismiss(View view) {
            }
        };
        OnDismissWrapper dismissToast = new OnDismissWrapper("dismisstoast", onDismissListener);

        SuperToast.OnClickListener mOnClickListener = new SuperToast.OnClickListener() {

            @Override
            public void onClick(View view, Parcelable token) {
            }
        };
        OnClickWrapper superToastOnClickWrapper = new OnClickWrapper("supercardtoast", mOnClickListener);
        showTopToastWitnButton("当前处于移动网络，接下来的操作将消耗流量", false, superToastOnClickWrapper, dismissToast, R.drawable.no_net, SuperToast.IconPosition.LEFT);

    }


    /**
     * Switches between full screen and the normal layout. Full screen hides the top info,
     * messages, input and bottom bar and moves a portrait request to landscape; the normal layout
     * shows them again and moves landscape back to portrait. The controller button image follows:
     * 2 in full screen, 1 otherwise. Orientation changes only from the matching current request,
     * so other requested orientations are left alone.
     */
    private void toggleFullScreen() {
        if (fullScreen == Boolean.FALSE) {
            fullScreen = Boolean.TRUE;
            topInfoLayout.setVisibility(View.INVISIBLE);
            msgLayout.setVisibility(View.INVISIBLE);
            inputLayout.setVisibility(View.INVISIBLE);
            bottomOpLayout.setVisibility(View.INVISIBLE);
            mediaController.setFullButtonImage(2);
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            fullScreen = Boolean.FALSE;
            topInfoLayout.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            bottomOpLayout.setVisibility(View.VISIBLE);
            mediaController.setFullButtonImage(1);
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Looks up the video view, loads the native player and points it at playUrl, starting it only
     * when autoStart is true. Only Error is caught, which covers link errors from loading native
     * libraries; exceptions from setting the URI reach the caller, and the heartbeat catches
     * those.
     */
    public void playVideo(String playUrl, Boolean autoStart) {
        videoView = findViewById(R.id.video_view);
        try {
            QkMediaPlayer.loadLibrariesOnce(null);
            QkMediaPlayer.native_profileBegin("libqkplayer.so");
            videoView.setMediaController(mediaController, this);
            videoView.setVideoURI(Uri.parse(playUrl));
            if (autoStart) {
                videoView.start();
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Test-mode layout: hides the op bar and the input, shows the right drawer and a status badge
     * for states "0" and "1", and shows a close button that finishes without calling leaveLive.
     */
    protected void showStatusView() {
        closeButton = findViewById(R.id.zhibo_close_img);
        statusImage = findViewById(R.id.zhibo_status);

        bottomOpLayout.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.INVISIBLE);
        rightDrawer.setVisibility(View.VISIBLE);

        if (liveStatus.equals("0")) {
            statusImage.setImageResource(R.drawable.zhibo_status_forecast);
        } else if (liveStatus.equals("1")) {
            statusImage.setImageResource(R.drawable.zhibo_status_replay);
        }

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs outside test mode after chatPresenter exists. It looks up the room controls, sets
     * images that depend on liveStatus and wires every click. It also schedules loadLiveInfo one
     * second later on a separate Handler, not on the activity's handler.
     */
    protected void initViews() {
        closeButton = findViewById(R.id.zhibo_close_img);

        inflater = LayoutInflater.from(this);
        messageInput = findViewById(R.id.et_sendmessage);
        sendButton = findViewById(R.id.btn_send);
        inputChatOpen = findViewById(R.id.input_chat_open);
        inputChatClose = findViewById(R.id.input_chat_close);

        bottomChatOpen = findViewById(R.id.bottom_chat_open);
        bottomChatClose = findViewById(R.id.bottom_chat_close);
        rewardButton = findViewById(R.id.zhibo_reward);
        moreButton = findViewById(R.id.zhibo_more);
        praiseButton = findViewById(R.id.zhibo_praise);
        playNum = findViewById(R.id.zhibo_play_num);
        praiseNum = findViewById(R.id.zhibo_praise_num);
        giftNum = findViewById(R.id.zhibo_gift_num);
        msgLayout = findViewById(R.id.layout_msg);
        statusImage = findViewById(R.id.zhibo_status);
        followButton = findViewById(R.id.zhibo_follow);

        bottomBar = findViewById(R.id.ll_bottom_bar);
        reportButton = findViewById(R.id.bottom_report);
        shareButton = findViewById(R.id.bottom_share);
        lawButton = findViewById(R.id.bottom_law);

        msgLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        closeBottomButton = findViewById(R.id.btn_close_bottom);
        divergeView = findViewById(R.id.divergeView);

        if (liveStatus.equals("0")) {
            statusImage.setImageResource(R.drawable.zhibo_status_forecast);
        } else if (liveStatus.equals("1")) {
            statusImage.setImageResource(R.drawable.zhibo_status_replay);
        }

        // The right drawer holds the view added by addProgressView; it is hidden during a live
        // session and shown otherwise.
        if (liveStatus.equals("2")) {
            rightDrawer.setVisibility(View.GONE);
        } else {
            rightDrawer.setVisibility(View.VISIBLE);
        }

        // In state "0" the reward button shows a purchase image, matching the click handler below,
        // which opens showRewardDialog in that state.
        if (liveStatus.equals("0")) {
            rewardButton.setImageResource(R.drawable.zhibo_replay_buy);
        } else {
            rewardButton.setImageResource(R.drawable.zhibo_reward);
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLiveInfo();
            }
        }, 1000L);


        closeBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setVisibility(View.GONE);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A live session asks for confirmation through confirmExit; other states leave and
                // finish at once.
                if (liveStatus.equals("2")) {
                    confirmExit();
                } else {
                    leaveLive();
                    finish();
                }
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
           @Override
            public void afterTextChanged(Editable s) {
               // Caps the input at 20 characters. setText calls this watcher again with exactly 20
               // characters, which passes the check, so the watcher does not keep calling itself.
               // For example, pasting 25 characters keeps the first 20.
               if (s.length() > 20){
                   showToast("最多输入20个字",false);
                   messageInput.setText(s.subSequence(0,20).toString());
               }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report window anchors to rootLayout, and the bottom bar is closed so that it
                // does not stay open behind the window.
                reportWindow.show(rootLayout);
                bottomBar.setVisibility(View.GONE);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BinGoUtils.getInstances().track("","");
                bottomBar.setVisibility(View.GONE);
                ShareHelper.getInstance().shareZhibo(ZhiboWatchActivity.this,title,shareUrl,liveId,title, Account.getInstance().getUid(), AppApplication.isAgent);
            }
        });

        lawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setVisibility(View.GONE);
                ZhiboWatchActivity.this.startActivity(SimpleWebActivity.getStartIntent(ZhiboWatchActivity.this,SimpleWebActivity.WebPage.LAW));
            }
        });

        inputChatOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BinGoUtils.getInstances().track("","");
                // This click shares the session. Every "https" in shareUrl is replaced with "http"
                // and the result is stored back in the field, so later shares from shareButton use
                // the rewritten address too.
                if (shareUrl.contains("https")) {
                    shareUrl = shareUrl.replace("https", "http");
                }
                ShareHelper.getInstance().shareZhibo(ZhiboWatchActivity.this,title,shareUrl,liveId,title, Account.getInstance().getUid(), AppApplication.isAgent);
            }
        });

        inputChatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the input, messages and send button again and hides this control itself.
                inputChatOpen.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.VISIBLE);
                inputChatClose.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
            }
        });

        bottomChatOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the input, message list and send button and swaps itself for
                // bottomChatClose, whose click undoes each of these changes.
                bottomChatOpen.setVisibility(View.INVISIBLE);
                messageInput.setVisibility(View.GONE);
                msgLayout.setVisibility(View.GONE);
                bottomChatClose.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            }
        });

        bottomChatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomChatOpen.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.VISIBLE);
                bottomChatClose.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
            }
        });

        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host cannot reward or buy in their own room. State "0" opens the purchase
                // dialog, and every other state opens the gift window.
                if (Account.getInstance().getUid().equals(liveUid)) {
                    showToast("不能对自己操作", false);
                } else {
                    if (liveStatus.equals("0")) {
                        showRewardDialog();
                    } else {
                        giftWindow.showPopupWindow(rootLayout);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardLayout.startAnimation(pushBottomOut);
                rewardLayout.setVisibility(View.GONE);
            }
        });


        // Eleven praise images. BitmapProvider returns them by the index that sendPraise picks, so
        // the size of this list bounds that index.
        praiseBitmaps = new ArrayList<Bitmap>();
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua1, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua2, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua3, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua4, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua5, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua6, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua7, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua8, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua9, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua10, null)).getBitmap());
        praiseBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.zhibo_praise_dohua11, null)).getBitmap());
        // Posted so that it runs after layout, when the measured width is known. The end point is
        // the top centre, for example (150, 0) for a view 300 pixels wide.
        divergeView.post(new Runnable() {
            @Override
            public void run() {
                int x = divergeView.getMeasuredWidth() / 2;
                int y = 0;
                divergeView.setEndPoint(new PointF(x, y));
                divergeView.setDivergeViewProvider(new BitmapProvider());
            }
        });
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPraise();
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow state comes from loadLiveInfo, so taps before that request returns
                // are ignored.
                if (liveInfo == null) {
                    return;
                }
                if (liveInfo.getIsFollow().equals("1")) {
                    unfollowUser();
                } else {
                    followUser();
                }
            }
        });
    }

    /**
     * Maps the index passed to setDiverges to one of the praise bitmaps; obj must be an Integer
     * from 0 to size-1.
     */
    class BitmapProvider implements DivergeView.DivergeProvider {

        @Override
        public Bitmap getBitmap(Object obj) {
            return praiseBitmaps.get((Integer) obj);
        }

    }

    /**
     * Builds the reward presenter and gift grid and shows the account balance. The presenter
     * reports through onRewardState: state 1 greys out and disables the reward button while
     * paying, 2 refreshes the balance, re-enables the button and adds one to the gift counter, and
     * 3 only re-enables the button.
     */
    protected void initGiftPanel() {
        rewardPresenter=new ZhiboRewardPresenter(ZhiboWatchActivity.this);
        rewardType = "0";
        giftGrid = findViewById(R.id.gridview);
        giftTitle = findViewById(R.id.gift_title);
        giftTitle.setText(Account.getInstance().getMoney() + "");

        giftAdapter = new GiftAdapter(this);
        rewardPresenter.initAdapter(giftAdapter);

        giftGrid.setAdapter(giftAdapter);

        rechargeButton = findViewById(R.id.btn_recharge);
        final TextView rewardBtn = findViewById(R.id.rewardBtn);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardPresenter.showRewardPopupWindow(ZhiboWatchActivity.this, v);
            }
        });
        rewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardPresenter.paidReward(ZhiboWatchActivity.this, username, liveUid, liveId);
                // The reward layout is hidden as soon as payment starts, without waiting for the
                // presenter's callback.
                rewardLayout.setVisibility(View.GONE);
            }
        });

        rewardPresenter.setRewardCallBack(new ZhiboRewardPresenter.RewardCallback() {
            @Override
            public void onRewardState(int state, String type) {
                if (state == 2) {
                    giftTitle.setText(Account.getInstance().getMoney() + "");
                    rewardBtn.setEnabled(true);
                    rewardBtn.setBackgroundResource(R.drawable.btn_orange_color_selector);
                    // Integer.parseInt requires giftNum to hold a plain integer here; for example,
                    // "7" becomes "8".
                    int i = Integer.parseInt(giftNum.getText().toString());
                    giftNum.setText(i + 1 + "");
                } else if (state == 1) {
                    rewardBtn.setBackgroundResource(R.drawable.btn_gray_pressed_shape);
                    rewardBtn.setEnabled(false);
                } else if (state == 3) {
                    rewardBtn.setEnabled(true);
                    rewardBtn.setBackgroundResource(R.drawable.btn_orange_color_selector);
                }
            }
        });

        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a gift shows its price in rewardMoney and passes the grid and position
                // on to the presenter.
                GiftItem item = (GiftItem) parent.getAdapter().getItem(position);
                rewardMoney.setText(item.getMoney());
                rewardPresenter.clickItem(parent, position);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Resumes a player that onStop paused; on the first resume it starts the stream that playVideo
     * prepared without auto-start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is paused on stop rather than released, so onResume can continue the same
        // view.
        if(videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Tears down in a fixed order. Handler callbacks go first so that the heartbeat cannot rebuild
     * the player, then the chat presenter, the chat room, the network receiver, the player, the
     * praise bitmaps and finally the live receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

        if(chatPresenter!=null){
            chatPresenter.release();
        }

        // The room is left only when liveInfo has loaded, because its chat room id is the one that
        // is left.
        if (liveInfo != null && liveInfo.getChatRoomId() != null) {
            AppApplication.getApp().imHelper.getChatRoomManager().leaveChatRoom(liveInfo
                    .getChatRoomId());
        }

        unregisterReceiver(networkReceiver);
        if (videoView != null) {
            // stopPlayback, release and stopBackgroundPlay are wrapped together. An exception from
            // any of them is logged and skips the calls after it.
            try {
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
            } catch (Exception e) {
                LogUtils.log(e.getMessage());
            }
        }
        if (praiseBitmaps != null) {
            praiseBitmaps.clear();
            praiseBitmaps = null;
        }

        // finish 后停止接收消息
        try {
            // The receiver is registered only after a three-second delay and never in test mode,
            // so unregistering can throw IllegalArgumentException, and the catch handles that.
            unregisterReceiver(liveReceiver);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * Registers liveReceiver for the six room actions it handles. It is called from the handler
     * three seconds after setup and only outside test mode.
     */
    private void registerLiveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("order_live_praiseNum");
        filter.addAction("cmd_live_giftNum");
        filter.addAction("order_live_pause");
        filter.addAction("order_live_finish");
        filter.addAction("chatroom_block_user");
        filter.addAction("zhibo_full_screen");
        registerReceiver(liveReceiver, filter);
    }

    @Override
    public void refreshRoomMsg(ChatMessage cm) {
        // Messages that arrive before initMessageList has created the adapter are dropped.
        // Otherwise each message is appended and the list scrolls to it through refreshListView.
        if (messageAdapter != null && cm != null) {
            messageAdapter.addItem(cm);
            refreshListView(messageAdapter.getCount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Sending needs a loaded liveInfo with a non-empty chat room id; otherwise the tap
                // does nothing. The input is cleared only after its text has been handed to
                // chatPresenter.
                if (liveInfo != null) {
                    String cid = liveInfo.getChatRoomId();
                    if (cid == null || cid.equals("") ||
                            liveInfo.getChatRoomId() == null) {
                        return;
                    }
                    chatPresenter.sendMessage(
                            liveInfo.getChatRoomId(), messageInput.getText().toString());
                    messageInput.setText("");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fetches the session details, stores them in liveInfo and fills the counters and the follow
     * icon on the UI thread. The loading dialog is cancelled on both outcomes. A parse error shows
     * a toast, and liveInfo keeps whatever the parse had filled before it failed.
     */
    public void loadLiveInfo() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("", liveId);
        httpClient.postAsync(this, HttpUrl.ZHIBO_LIVE_ING, params, new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject data) {
                cancelLoadingDialog();
                liveInfo = new LiveInfo();
                try {
                    liveInfo.parse(data.getJSONObject("data"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Full screen is offered only for non-live sessions whose details flag
                            // it with "1". Setting FALSE here makes the first toggle enter full
                            // screen.
                            if (!liveStatus.equals("2") && liveInfo
                                    .getFullScreen().equals("1")) {
                                fullScreen = Boolean.FALSE;
                                mediaController.enableFullScreen();
                            }
                            giftNum.setText(liveInfo.getGiftNum());
                            praiseNum.setText(liveInfo.getPraiseNum());
                            playNum.setText(liveInfo.getPlayNum());
                            if (liveInfo.getIsFollow().equals("1")) {
                                followButton
                                        .setImageResource(R.drawable
                                                .zhibo_followed);
                            } else {
                                followButton
                                        .setImageResource(R.drawable
                                                .zhibo_follow);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper
                            .showToast(getApplicationContext(), "获取课程信息出错");
                }
            }

            @Override
            protected void onFailure(Throwable e, String errorNo,
                                  String strMsg) {
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Joins the chat room through the IM helper. The message list is created only after the join
     * succeeds, and a failure shows a dialog that ends the activity.
     */
    protected void joinChatRoom(final String roomId) {
        AppApplication.getApp().imHelper.getChatRoomManager().joinChatRoom(
                roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom room) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initMessageList();
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String
                    errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog("", errorCode, errorMsg);
                    }
                });
            }

        });
    }

    /**
     * Builds an alert that finishes the activity when confirmed. It cannot be cancelled and is not
     * shown once the activity is finishing. The code and message are joined without a separator,
     * so code 303 and message "timeout" end the text with "303timeout".
     */
    public void showErrorDialog
            (String where, int code, String errorMsg) {
        PGAlertDialog dialog = PGAlertDialog.buildAlert(
                ZhiboWatchActivity.this, where + "出现错误"
                        + "，退出重试！" + "\n错误代码：" + code + errorMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick
                            (DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void editClick(View view) {
        messageInput.setFocusable(true);
    }

    /**
     * Creates the adapter and binds it to chatPresenter before attaching it to the list.
     * refreshRoomMsg and refreshListView depend on messageAdapter and messageListView, which exist
     * only after this runs.
     */
    private void initMessageList() {
        messageListView = findViewById(R.id.messageListView);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        messageAdapter = new MessageAdapter(this);
        chatPresenter.bindAdapter(messageAdapter);
        messageListView.setAdapter(messageAdapter);
    }

    /**
     * Binds the current adapter to chatPresenter again; messageAdapter must already exist.
     */
    private void bindMessageAdapter() {
        chatPresenter.bindAdapter(messageAdapter);
    }

    /**
     * Selects the last row because pos is the item count: a count of 5 selects index 4.
     */
    @Override
    public void refreshListView(int pos) {
        messageListView.setSelection(pos-1);
    }

    /**
     * Asks a question that cannot be cancelled. The first listener only dismisses the dialog, and
     * the second leaves the session and finishes.
     */
    public void confirmExit() {
        PGAlertDialog dialog = PGAlertDialog.buildAlert(this, "是否结束观看", "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                leaveLive();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results have an effect. The ORDER_REQUEST_CODE branch dereferences
        // liveInfo, so it relies on loadLiveInfo having succeeded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == payRequestCode) {
                rewardLayout.setVisibility(View.GONE);
            } else if (requestCode == ORDER_REQUEST_CODE) {
                liveInfo.setIsBuy("1");// 已购买
            }

        }
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void openPayWay(Intent payIntent) {
        // Starts the pay-way screen with payRequestCode so that its result comes back to
        // onActivityResult.
        ActivityIntentHelper.toPayWayActivity(this, payIntent, payRequestCode);
    }

    @Override
    public void onIntentResult(Intent intent) {
    }

    @Override
    public void onStatusText(String text) {
    }

    @Override
    public void onNoticeText(String text) {
    }

    /**
     * Always plays one praise animation with a random image index from 0 to size-1; with 11
     * images, max is 10 and nextInt(11) yields 0 to 10. The praise request is sent only when none
     * is pending, and on success the on-screen count goes up by one locally rather than being
     * fetched again.
     */
    private void sendPraise() {
        int max = praiseBitmaps.size() - 1;
        int min = 0;
        Random random = new Random();
        int d = random.nextInt(max - min + 1) + min;
        divergeView.setDiverges(d);
        divergeView.startDiverge();

        if (praiseState != 1) {
            praiseState = 1;
            Map<String, String> params = new HashMap<>();
            params.put("uid", Account.getInstance().getUid());
            params.put("", liveId);
            httpClient.postAsync(this, HttpUrl.ZHIBO_LIVE_PRAISE, params, new HttpCallback() {
                @Override
                protected void onSuccess(JSONObject data) {
                    int praise = StringUtils.toInt(praiseNum.getText().toString());
                    praiseNum.setText(praise + 1 + "");
                    praiseState = 0;
                }

                @Override
                protected void onFailure(Throwable error, String errorNo, String strMsg) {
                    praiseState = 0;
                }
            });
        }
    }

    /**
     * Posts a follow with type "1". On success it records "1" in liveInfo before switching the
     * icon on the UI thread, so the next tap on followButton unfollows; a failure shows the server
     * message.
     */
    public void followUser() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", Account.getInstance().getUid());
        data.put("fuid", liveUid);
        data.put("type", "1");
        httpClient.postAsync(this, HttpUrl.FOCUS_USER, data, new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject data) {
                liveInfo.setIsFollow("1");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("",false);
                        followButton
                                .setImageResource(R.drawable.zhibo_followed);
                    }
                });
            }

            @Override
            protected void onFailure(Throwable error, String errorNo, String strMsg) {
                showToast(strMsg,false);
            }
        });
    }

    /**
     * Mirror of followUser without a type field. On success it records "0" in liveInfo and
     * restores the follow icon, so the next tap follows again.
     */
    public void unfollowUser() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", Account.getInstance().getUid());
        data.put("fuid", liveUid);
        httpClient.postAsync(this, HttpUrl.DEL_FOLLOW, data, new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject data) {
                liveInfo.setIsFollow("0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("取消关注成功", false);
                        followButton.setImageResource(R.drawable.zhibo_follow);
                    }
                });
            }

            @Override
            protected void onFailure(Throwable error, String errorNo, String strMsg) {
                showToast(strMsg, false);
            }
        });
    }

    /**
     * 点击打赏按钮后弹出的对话框
     */
    private void showRewardDialog() {
        // Requires a loaded liveInfo. A session that is already bought or has a price of zero or
        // less ends here with a toast.
        if(liveInfo==null){
            return;
        }
        if (!TextUtils.isEmpty(isSale) && isSale.equals("")) {
            showToast("课程已开始，不能五折预购",false);
            return;
        }
        if (liveInfo.getIsBuy().equals("1")) {
            showToast("你已经购买过该课程",false);
            return;
        } else {
            if (Float.parseFloat(liveInfo.getPrice()) <= 0) {
                showToast("",false);
                return;
            }
            // hudgePay decides from the price how the purchase can be paid. A result of 0 opens
            // the top-up screen, and any other value opens the confirmation dialog.
            int payType = GuobiPayHelper.getInstance().hudgePay(Float.parseFloat(liveInfo.getPrice()));
            if (payType == 0) {
                Intent intent = new Intent(this, GuoBiTopUpActivity.class);
                startActivity(intent);
                ToastUtil.show("");
            } else {
                String rateStr = payType == 2 ? "" : "";
                new AlertDialog.Builder(this).setMessage("" + liveInfo.getPrice() + ""
                        + StringUtils.formatMoney(liveInfo.getPrice()) + "" + rateStr)
                        .setPositiveButton("", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("liveId", liveId);
                                            jsonObject.put("status", "1");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The whole price is charged from the balance: cost and
                                        // balancePayMoney both receive the price, and
                                        // thirdPayMoney is 0. param carries liveId and status as
                                        // JSON.
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("uid", Account.getInstance().getUid());
                                        map.put("param", jsonObject.toString());
                                        map.put("type", "12");
                                        map.put("isSmart", "1");
                                        map.put("toUid", liveInfo.getUid());
                                        map.put("cost", liveInfo.getPrice());
                                        map.put("balancePayMoney", liveInfo.getPrice());
                                        map.put("thirdPayMoney", "0");
                                        map.put("payType", "7");
                                        GuobiPayHelper.getInstance().createOrder(map, new ApplyLiveActivity.OrderCallback() {
                                            @Override
                                            public void onSuccess() {
                                                showToast("", false);
                                                // Marks the purchase locally, so a second tap stops
                                                // at the already-bought check without another order.
                                                liveInfo.setIsBuy("1");
                                            }

                                            @Override
                                            public void onFailure() {
                                                showToast("", false);
                                            }
                                        });

                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("", null).show();
            }
        }
    }

    /**
     * Shows a loading dialog and tells the server that the viewer left the session. Both callbacks
     * are empty, and the callers shown here finish the activity right after calling it.
     */
    public void leaveLive() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("", liveId);
        httpClient.postAsync(this, HttpUrl.ZHIBO_LIVE_LEAVE, params, new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject data) {

            }

            @Override
            protected void onFailure(Throwable error, String errorNo, String strMsg) {

            }
        });
    }

    @Override
    public void removeBackgroundImage() {
        // Hides the cover picture that onCreate made visible over the player.
        backgroundPic.setVisibility(View.GONE);
    }

    @Override
    public void colseZhibo() {
        // Same as the non-live close path: leave the session, then finish.
        leaveLive();
        finish();
    }

    @Override
    public void addProgressView(View view) {
        // Clears the right drawer before adding, so it holds at most one child view.
        if (rightDrawer.getChildCount()>0) {
            rightDrawer.removeAllViews();
        }
        rightDrawer.addView(view);
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a destroyed activity alive;
     * messages that arrive after the activity is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<ZhiboWatchActivity> activityRef;

        public MessageHandler(ZhiboWatchActivity activity) {
            activityRef = new WeakReference<ZhiboWatchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef.get()==null){
                return;
            }
            ZhiboWatchActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_GIFT: {
                    Bundle bundle = (Bundle) msg.obj;
                    String giftType=bundle.getString("giftType");
                    PlayTourGiftBean bean=new PlayTourGiftBean();
                    bean.setUid(bundle.getString("uid"));
                    bean.setUsername(bundle.getString("username"));
                    bean.setGiftType(giftType);
                    bean.setContent(bundle.getString("giftMsg"));
                    // The timestamp records when the gift reached the handler, not when it was
                    // sent.
                    bean.setTime(System.currentTimeMillis());
                    activity.playTourAnimView.addGift(bean);
                    break;
                }
                case MSG_GIFT_NUM: {
                    // Replaces the counter with the String in obj, which is either a broadcast
                    // value or the sum computed in onGiftSent.
                    activity.giftNum.setText((String) msg.obj);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Back finishes at once and skips confirmExit and leaveLive. Other keys do nothing here, and
     * every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            this.finish();
        }
        return false;
    }

}
