/*
 * Exercises ZhiboWatchActivity against the local backend and the chat client, signed in as uid
 * 1001 with host 2001 in room1. Each test opens the screen with an intent whose liveStatus picks
 * the mode ("0" shows the forecast status icon), clicks through it, and checks both the views and
 * the backend's own record through info(). Host events are injected as chat-room messages by
 * fromHost(), and waitFor polls for results that arrive off the main thread.
 */
package com.app.pinealgland.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pinealgland.R;
import com.app.pinealgland.TestSupport;
import com.app.pinealgland.entity.ChatMessage;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.tools.web.SimpleWebActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhiboWatchActivityTest {
    private BackendServer backend;
    private ZhiboWatchActivity activity;

    @Before
    public void setUp() throws IOException {
        backend = TestSupport.startBackend();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Writes a 4096-byte temporary .flv file and passes its file URI as aipaiUrl so the player has
     * a local source. The other extras fix the room, host uid 2001 and titles that later
     * assertions rely on.
     */
    private Intent intent(String status) throws IOException {
        File video = File.createTempFile("live", ".flv");
        video.deleteOnExit();
        Files.write(video.toPath(), new byte[4096]);
        return new Intent(RuntimeEnvironment.getApplication(), ZhiboWatchActivity.class).putExtra("", "1")
                .putExtra("liveStatus", status).putExtra("groupId", "room1").putExtra("uid", "2001")
                .putExtra("title", "公开课").putExtra("username", "主播").putExtra("aipaiUrl", video.toURI().toString());
    }

    /**
     * The 1-second idle runs setup's delayed work; the play count reaching "200" marks the initial
     * live info as loaded.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(ZhiboWatchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> "200".equals(text(R.id.zhibo_play_num)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Returns the resource id Robolectric recorded for the ImageView's drawable, so icons can be
     * compared by R.drawable id.
     */
    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Asks the backend about this live as seen by uid 1001 and returns its data object; tests read
     * praiseNum, giftNum, isBuy, isFollow and leaveNum from it.
     */
    private static JSONObject info() throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("", "1");
        params.put("uid", "1001");
        return new HttpClient().post(HttpUrl.ZHIBO_LIVE_ING, params).optJSONObject("data");
    }

    /**
     * An IOException counts as not yet left, so waitFor keeps polling instead of failing on one
     * bad request.
     */
    private static boolean left() {
        try {
            return "1".equals(info().optString("leaveNum"));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Marks the message as coming from host 2001 in a chat room and adds extras as key, value
     * pairs, so extras needs an even length. Sending it through the chat client reaches the
     * activity's listeners, and the idle runs what they post.
     */
    private static void fromHost(EMMessage message, String... extras) {
        message.setFrom("2001");
        message.setChatRoom(true);
        for (int i = 0; i < extras.length; i += 2) {
            message.setAttribute(extras[i], extras[i + 1]);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the newest popup's content view is an AdapterView and clicks the row at position
     * without passing a row view.
     */
    private static void clickPopupItem(int position) {
        AdapterView<?> items = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, position);
    }

    @Test
    public void opensLivePlaysJoinsRoomAndShowsCounts() throws IOException {
        // Sent before the screen opens, this message must still appear in the list, taken from the
        // room's history.
        fromHost(EMMessage.createTxtSendMessage("欢迎", "room1"));
        open(intent("2"));
        TestSupport.waitFor(() -> activity.findViewById(R.id.backgroup_pic).getVisibility() == View.GONE);
        // Opening the screen joined room1 as the signed-in user; gift, praise and follow state
        // come from the backend.
        assertTrue(EMClient.getInstance().chatroomManager().getChatRoom("room1").getMemberList().contains("1001"));
        assertEquals("5", text(R.id.zhibo_gift_num));
        assertEquals("10", text(R.id.zhibo_praise_num));
        assertEquals(R.drawable.zhibo_follow, image(R.id.zhibo_follow));
        fromHost(EMMessage.createTxtSendMessage("你好", "room1"));
        AdapterView<?> list = activity.findViewById(R.id.messageListView);
        // The earlier message sits second to last and the live one last.
        assertEquals("欢迎", ((ChatMessage) list.getItemAtPosition(list.getCount() - 2)).getContent());
        assertEquals("你好", ((ChatMessage) list.getItemAtPosition(list.getCount() - 1)).getContent());
    }

    @Test
    public void sendsMessageToRoomAndLimitsTwentyCharacters() throws IOException {
        open(intent("2"));
        TextView input = activity.findViewById(R.id.et_sendmessage);
        input.setText("大家好");
        click(R.id.btn_send);
        List<EMMessage> room = EMClient.getInstance().chatManager().getConversation("room1");
        // The text goes to the room's conversation and the input is cleared.
        assertEquals("大家好", room.get(room.size() - 1).getText());
        assertEquals("", input.getText().toString());
        // With 21 characters the screen warns and keeps only the first 20.
        input.setText("一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());
        assertEquals(20, input.getText().length());
    }

    @Test
    public void praiseCountsUpOnBackend() throws IOException {
        open(intent("2"));
        click(R.id.zhibo_praise);
        // Praise raises the count from 10 to 11 on screen and on the backend.
        TestSupport.waitFor(() -> "11".equals(text(R.id.zhibo_praise_num)));
        assertEquals("11", info().optString("praiseNum"));
    }

    @Test
    public void sendsGiftAndPaysReward() throws IOException {
        open(intent("2"));
        click(R.id.zhibo_reward);
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Popup row 1 raises the gift count from 5 to 55 and adds one animation view.
        clickPopupItem(1);
        TestSupport.waitFor(() -> "55".equals(text(R.id.zhibo_gift_num)));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.play_tour_anim)).getChildCount());
        assertEquals("55", info().optString("giftNum"));
        AdapterView<?> grid = activity.findViewById(R.id.gridview);
        // Grid item 2 sets a reward of 10; sending it adds one gift, taking the count from 55 to
        // 56, and gift_title then reads "40".
        grid.performItemClick(null, 2, 2);
        assertEquals("10", text(R.id.rewardMoney));
        click(R.id.rewardBtn);
        TestSupport.waitFor(() -> "56".equals(text(R.id.zhibo_gift_num)));
        assertEquals("40", text(R.id.gift_title));
        assertEquals("56", info().optString("giftNum"));
    }

    @Test
    public void buysForecastFromBalanceOrGoesToTopUp() throws IOException {
        // With a balance of 10, the forecast purchase leads to the top-up screen instead.
        Account.getInstance().setMoney("10");
        open(intent("0"));
        click(R.id.zhibo_reward);
        assertEquals(GuoBiTopUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Account.getInstance().setMoney("100");
        open(intent("0"));
        click(R.id.zhibo_reward);
        // With 100, confirming the purchase leaves 70, so 30 was charged, and the backend marks
        // the forecast as bought.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "70".equals(Account.getInstance().getMoney()));
        assertEquals("1", info().optString("isBuy"));
        open(intent("0"));
        click(R.id.zhibo_reward);
        // A third opening of the same forecast refuses a second purchase.
        assertEquals("你已经购买过该课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsAndUnfollowsHost() throws IOException {
        // A follow click before the initial info has loaded must not change the follow state;
        // otherwise the next click would unfollow and the followed icon would never appear.
        Robolectric.buildActivity(ZhiboWatchActivity.class, intent("2")).setup().get().findViewById(R.id.zhibo_follow).performClick();
        open(intent("2"));
        click(R.id.zhibo_follow);
        TestSupport.waitFor(() -> image(R.id.zhibo_follow) == R.drawable.zhibo_followed);
        // Following and unfollowing switch both the icon and the backend's isFollow between "1"
        // and "0".
        assertEquals("1", info().optString("isFollow"));
        click(R.id.zhibo_follow);
        TestSupport.waitFor(() -> image(R.id.zhibo_follow) == R.drawable.zhibo_follow);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", info().optString("isFollow"));
    }

    @Test
    public void sharesReportsAndOpensLaw() throws IOException {
        open(intent("2"));
        click(R.id.zhibo_more);
        click(R.id.bottom_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser wrapping an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(R.id.bottom_law);
        assertEquals(SimpleWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The backend serves the law page that the web screen loads, as HTML.
        assertTrue(new URL(backend.url() + "html/law.html").openConnection().getContentType().startsWith("text/html"));
        click(R.id.bottom_report);
        clickPopupItem(0);
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Report popup row 0 sends its reason, which the backend records last in reports.
        assertEquals("色情低俗", backend.reports.get(backend.reports.size() - 1).get("reason"));
    }

    @Test
    public void closeConfirmsAndLeavesLiveOnBackend() throws IOException {
        open(intent("2"));
        click(R.id.zhibo_close_img);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Closing a live asks first; confirming finishes the screen, and the backend then records
        // leaveNum "1".
        assertEquals("是否结束观看", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        TestSupport.waitFor(ZhiboWatchActivityTest::left);
        // After onDestroy and 20 s of idle time, no task may remain queued on the main looper, so
        // every timer the screen posted is done or cancelled.
        activity.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void liveBroadcastsChangeTheScreen() throws IOException {
        open(intent("2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Replaying the source with false must schedule main-looper work at least 8 s after this
        // moment; the wait polls for such a task.
        long prepared = SystemClock.uptimeMillis();
        activity.playVideo(activity.getIntent().getStringExtra("aipaiUrl"), false);
        TestSupport.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() >= prepared + 8000);
        fromHost(EMMessage.createCmdSendMessage("order_live_pause", "room1"), "isPause", "1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_pause).getVisibility());
        fromHost(EMMessage.createCmdSendMessage("order_live_pause", "room1"), "isPause", "0");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pause).getVisibility());
        // A block command for room9 is ignored, while the one for room1 disables the input.
        fromHost(EMMessage.createCmdSendMessage("chatroom_block_user", "room9"), "blacklist_status", "1");
        assertTrue(activity.findViewById(R.id.et_sendmessage).isEnabled());
        fromHost(EMMessage.createCmdSendMessage("chatroom_block_user", "room1"), "blacklist_status", "1");
        assertTrue(!activity.findViewById(R.id.et_sendmessage).isEnabled());
        // The praiseRate and giftNum extras overwrite the counts shown on screen.
        fromHost(EMMessage.createCmdSendMessage("order_live_praiseNum", "room1"), "praiseRate", "99");
        assertEquals("99", text(R.id.zhibo_praise_num));
        fromHost(EMMessage.createCmdSendMessage("cmd_live_giftNum", "room1"), "uid", "2002", "username", "观众", "giftContent", "送出鲜花", "giftNum", "60");
        assertEquals("60", text(R.id.zhibo_gift_num));
        fromHost(EMMessage.createCmdSendMessage("zhibo_full_screen", "room1"));
        fromHost(EMMessage.createCmdSendMessage("zhibo_full_screen", "room1"));
        // After the two full-screen commands the top info is INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.zhibo_top_info).getVisibility());
        // The finish command starts ZhiBoEndActivity carrying the last praise count, 99, and
        // closes this screen.
        fromHost(EMMessage.createCmdSendMessage("order_live_finish", "room1"), "zhibo_finish", "1", "duration", "3600");
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhiBoEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("99", end.getStringExtra("praiseNum"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingExtraClosesUnlessTestWhichShowsOnlyStatus() throws IOException {
        // An empty groupId closes the screen immediately.
        activity = Robolectric.buildActivity(ZhiboWatchActivity.class, intent("0").putExtra("groupId", "")).setup().get();
        assertTrue(activity.isFinishing());
        // With isTest set, the screen stays open, hides the input, shows the forecast status icon,
        // and closes without a confirm dialog.
        activity = Robolectric.buildActivity(ZhiboWatchActivity.class, intent("0").putExtra("isTest", true)).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_input).getVisibility());
        assertEquals(R.drawable.zhibo_status_forecast, image(R.id.zhibo_status));
        click(R.id.zhibo_close_img);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replayShowsProgressLeavesAtOnceAndHostCannotRewardSelf() throws IOException {
        open(intent("1"));
        // liveStatus "1" puts one view in the right drawer, and closing finishes at once, with no
        // dialog, while the backend still records the leave.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.right_drawer)).getChildCount());
        click(R.id.zhibo_close_img);
        assertTrue(activity.isFinishing());
        TestSupport.waitFor(ZhiboWatchActivityTest::left);
        // With the host uid equal to the signed-in uid 1001, the reward is refused with a toast.
        open(intent("1").putExtra("uid", "1001"));
        click(R.id.zhibo_reward);
        assertEquals("不能对自己操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardBeyondBalanceOpensPayWay() throws IOException {
        // A balance of 5 is below the reward of 10 from grid item 2, so the pay screen is started
        // for a result with cost "10".
        Account.getInstance().setMoney("5");
        open(intent("2"));
        ((AdapterView<?>) activity.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
        click(R.id.rewardBtn);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10", pay.getStringExtra("cost"));
    }
}
