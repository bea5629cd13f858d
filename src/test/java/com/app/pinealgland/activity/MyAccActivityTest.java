/*
 * Exercises MyAccActivity's client list for signed-in user 1001 against the local backend: showing
 * rows, opening a chat, deleting, paging, error and empty states, re-login and offline. Rows are
 * found through the on-screen child views of the pull-to-refresh list, and asynchronous loads are
 * awaited with TestSupport.waitFor.
 */
package com.app.pinealgland.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pinealgland.R;
import com.app.pinealgland.TestSupport;
import com.app.pinealgland.entity.AccountEntity;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.injection.util.network.NetworkBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccActivityTest {
    private BackendServer server;
    private MyAccActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        // setupActivity runs the full lifecycle; the 2-second idle lets the first load's
        // main-thread work run before the list is read.
        activity = Robolectric.setupActivity(MyAccActivity.class);
        idle();
        list = ((PullToRefreshListView) activity.findViewById(R.id.ptrListView)).getRefreshableView();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Searches only rows currently laid out on screen, not the adapter, so a row scrolled out of
     * view reads as null.
     */
    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.nameLabel);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scrolls one list height at a time until the last item is visible; reaching the end is what
     * triggers the next page load.
     */
    private void scrollToEnd() {
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
        }
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void listsClientsOpensChatAndDeletes() {
        open();
        TestSupport.waitFor(() -> row("客户01") != null);
        assertEquals(View.VISIBLE, visibility(R.id.ll_content));
        row("客户01").performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the client's uid and name as extras.
        assertEquals("2001", chat.getStringExtra("uid"));
        assertEquals("客户01", chat.getStringExtra("username"));

        // A long press asks for confirmation, and the positive button deletes the client.
        row("客户01").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list first empties, so "客户02" disappears, and then refills without "客户01" while
        // "客户02" returns.
        TestSupport.waitFor(() -> row("客户02") == null);
        idle();
        TestSupport.waitFor(() -> row("客户01") == null && row("客户02") != null);
        assertEquals(View.VISIBLE, row("客户04").findViewById(R.id.iv_level).getVisibility());
        // From here every request to account/list fails with an ApiError, so the page load at the
        // end of the list fails.
        server.route("account/list", p -> {
            throw new BackendServer.ApiError(1, "加载失败");
        });
        scrollToEnd();
        TestSupport.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed later page only raises a toast with the server message; the loaded rows stay
        // visible instead of switching to the empty view.
        assertEquals(View.VISIBLE, visibility(R.id.ll_content));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        open();
        TestSupport.waitFor(() -> row("客户01") != null);
        scrollToEnd();
        // Waits for more than 22 ListView positions; those positions also count any header views,
        // not only rows.
        TestSupport.waitFor(() -> list.getCount() > 22);
        assertEquals("客户21", ((AccountEntity) list.getItemAtPosition(21)).getUsername());
    }

    @Test
    public void reLoginReloadsAndShowsEmptyForUserWithoutClients() {
        open();
        TestSupport.waitFor(() -> row("客户01") != null);
        // Switches the stored account to uid 1002, who has no clients, and sends the reLogin
        // broadcast. The activity reloads and shows the empty view while the content goes
        // INVISIBLE.
        Account.save(activity, "1002", "新用户");
        activity.sendBroadcast(new Intent("reLogin"));
        idle();
        TestSupport.waitFor(() -> visibility(R.id.ll_empty) == View.VISIBLE);
        assertEquals(View.INVISIBLE, visibility(R.id.ll_content));
    }

    @Test
    public void offlineShowsNoNetwork() {
        // Points the network layer at port 1 on localhost, where no server answers, and reports no
        // active network. The activity then shows the no-network toast and the empty view.
        NetworkBase.setServer("http://127.0.0.1:1/");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        open();
        TestSupport.waitFor(() -> "貌似没网络哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, visibility(R.id.ll_empty));
    }
}
