/*
 * Robolectric tests of how ChatViewStrategy picks a strategy from the login type, and how that
 * strategy turns a presenter's ChatBean into a ChatView. Each test starts the in-process backend,
 * signs in and registers on the default EventBus, so anything that onInputClick posts lands in the
 * events list. The build helpers fill presenter fields directly instead of running any lifecycle.
 * They parse chat JSON with unquoted keys, which Gson reads leniently. The peer uid is fixed to
 * "2002", the value the report test later expects to reach the backend.
 */
package com.app.pinealgland.global.Account;

import android.os.Looper;

import com.app.pinealgland.TestSupport;
import com.app.pinealgland.activity.SpecialDetailsActivity;
import com.app.pinealgland.data.entity.ChatBean;
import com.app.pinealgland.data.entity.LoginBean;
import com.app.pinealgland.event.*;
import com.app.pinealgland.tv.*;
import com.app.pinealgland.tv.presenter.SingleChatFragmentPresenter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatViewStrategyTest {
    /**
     * Holds every event posted on the default bus, in order, so tests can assert by index. JUnit
     * creates a fresh instance per test, so index 0 is always the first event of the current test.
     */
    private final List<Object> events = new ArrayList<>();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * Subscribing with Object receives every posted event type, not one class.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private static LoginBean login(String type) {
        LoginBean bean = new LoginBean();
        bean.setType(type);
        return bean;
    }

    /**
     * mainUid may be null or ""; the signed-in buyer test passes "" while the short overload
     * passes null.
     */
    private static ChatView build(LoginBean login, String chat, String mainUid) {
        SingleChatFragmentPresenter presenter = new SingleChatFragmentPresenter();
        presenter.chatBean = new Gson().fromJson(chat, ChatBean.class);
        presenter.mainUid = mainUid;
        presenter.uid = "2002";
        return ChatViewStrategy.create(login).buildChatView(presenter);
    }

    /**
     * Defaults to login type "1" with no mainUid, the role most tests use.
     */
    private static ChatView build(String chat) {
        return build(login("1"), chat, null);
    }

    /**
     * The cast throws ClassCastException when the built view is not a TipChatView, so this also
     * checks the view type.
     */
    private static String tip(String chat) {
        return ((TipChatView) build(chat)).tip;
    }

    @Test
    public void signedInBuyerGetsDurationInput() {
        // Uses the bean stored by TestSupport.signIn rather than a hand-made one.
        ChatView view = build(Account.getInstance().getLoginBean(),
                "{buyer:true,order:{orderId:7,textOrder:{durationOrder:true}}}", "");
        assertEquals(TextDurationChatView.class, view.getClass());
    }

    @Test
    public void createPicksStrategyByRole() {
        // A null bean and an unknown type "9" both fall back to the order strategy.
        for (LoginBean bean : new LoginBean[]{null, login("9")}) {
            assertEquals(OrderChatViewStrategy.class, ChatViewStrategy.create(bean).getClass());
        }
        assertEquals(ListenerChatViewStrategy.class, ChatViewStrategy.create(login("2")).getClass());
        assertEquals(SecretaryChatViewStrategy.class, ChatViewStrategy.create(login("4")).getClass());
    }

    @Test
    public void sharedChecksComeBeforeTheStrategy() {
        // The string is left unclosed so each case appends its own field and closing brace. For
        // example, blocked + "}" gives {listener:true,user:{myBeBlack:true}}.
        String blocked = "{listener:true,user:{myBeBlack:true}";
        assertEquals("暂不支持发送语音信息", tip(blocked + ",vipService:true}"));
        // customService still yields a TipChatView, since the cast succeeds, but with no tip text.
        assertNull(tip(blocked + ",customService:true}"));
        build(blocked + "}").onInputClick();
        // The toast is queued on the main looper, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("对方已设置隐私保护，您无法聊天", ShadowToast.getTextOfLatestToast());
        // Only the stored "loginType" preference changes here; the LoginBean is still type "1".
        // With "4" stored, the same blocked chat now builds a tip view.
        RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).edit().putString("loginType", "4").commit();
        assertTrue(build(blocked + "}") instanceof TipChatView);
    }

    @Test
    public void orderViews() {
        // Being talker and buyer together with an order gives a tip view instead of an input.
        assertTrue(build("{talker:true,buyer:true,order:{orderId:7}}") instanceof TipChatView);
        // A paused duration order posts ShowContinueTextOrderEvent on click instead of opening
        // input.
        build("{buyer:true,order:{orderId:7,pause:true,textOrder:{durationOrder:true}}}").onInputClick();
        assertTrue(events.get(0) instanceof ShowContinueTextOrderEvent);
        // Prefix left open for the chatted count. With a total of 5, a count of 4 still allows a
        // text order and a count of 5 ends it.
        String count = "{buyer:true,order:{orderId:7,textOrderTotal:5,textChatedNum:";
        assertEquals(TextOrderChatView.class, build(count + "4}}").getClass());
        assertEquals(OrderEndedChatView.class, build(count + "5}}").getClass());
    }

    @Test
    public void noOrderActions() {
        // This static uid names the conversation that the pay-order tip message is sent to.
        SpecialDetailsActivity.uid = "5405";
        ChatView listener = build("{listener:true}");
        EMClient.getInstance().login("9");
        listener.onInputClick();
        // A second click must not send a second message; the conversation still holds exactly one.
        listener.onInputClick();
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("5405");
        assertEquals(1, sent.size());
        assertEquals("payOrderTips", sent.get(0).getAction());
        // The sender is the signed-in user "1001", not the "9" passed to EMClient.login.
        assertEquals("1001", sent.get(0).getFrom());
        build("{talker:true}").onInputClick();
        // The three clicks leave exactly three events, with PayOrderTipEvent second and the
        // talker's OrderRemindEvent last.
        assertEquals(3, events.size());
        assertTrue(events.get(1) instanceof PayOrderTipEvent && events.get(2) instanceof OrderRemindEvent);
    }

    @Test
    public void otherRolesAreReported() {
        // Neither listener nor talker is set, so even a chat with an order is unavailable.
        ChatView withOrder = build("{order:{orderId:7}}");
        withOrder.onInputClick();
        assertTrue(withOrder instanceof UnavailableChatView && build("{}") instanceof UnavailableChatView);
        assertTrue(events.isEmpty());
        // Reports are sent asynchronously, so the test polls until both views have reported. The
        // first report carries the presenter uid.
        TestSupport.waitFor(() -> backend.reports.size() == 2);
        assertEquals("2002", backend.reports.get(0).get("uid"));
    }
}
