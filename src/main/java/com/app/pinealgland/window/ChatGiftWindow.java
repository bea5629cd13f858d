/*
 * Bottom popup listing gifts that the user can buy for another user. show fetches the gift list,
 * rebuilds one row per gift (name, price and currency), and only then shows the popup at the
 * bottom of the anchor's window. Tapping a row calls buy with that gift's id and name. buy posts
 * the recipient, the current username, the gift, the extra JSON and the log id. A nonzero code
 * shows the server message and keeps the window open, while code 0 dismisses it and calls
 * onPurchased, which subclasses override to post a different event.
 */
package com.app.pinealgland.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.pinealgland.event.GiftPurchaseEvent;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.ui.songYu.call.CallApi;
import com.base.pinealagland.util.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatGiftWindow extends PopupWindow {
    private final CallApi callApi = new CallApi();
    private final LinearLayout giftList;
    private final String toUid;
    private final String extraJson;
    private final String logId;

    public ChatGiftWindow(Activity activity, String toUid, String extraJson, String logId) {
        // Created focusable, so the popup receives key input such as back.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        giftList = (LinearLayout) getContentView();
        giftList.setOrientation(LinearLayout.VERTICAL);
        giftList.setBackgroundColor(0xFFFFFFFF);
        this.toUid = toUid;
        this.extraJson = extraJson;
        this.logId = logId;
    }

    public void show(View anchor) {
        callApi.post(HttpUrl.RADIO_GIFT_LIST).subscribe(o -> {
            JSONArray gifts = o.optJSONArray("data");
            // Clearing the old rows first stops repeated show calls from duplicating entries.
            giftList.removeAllViews();
            // A missing "data" array leaves the list empty, but the popup is still shown.
            for (int i = 0; gifts != null && i < gifts.length(); i++) {
                JSONObject gift = gifts.optJSONObject(i);
                TextView item = new TextView(anchor.getContext());
                item.setPadding(32, 24, 32, 24);
                item.setText(gift.optString("name") + "  " + gift.optString("price") + "币");
                item.setOnClickListener(v -> buy(gift.optString("id"), gift.optString("name")));
                giftList.addView(item);
            }
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }, error -> ToastUtil.show("貌似没网络哦~"));
    }

    private void buy(String giftId, String giftName) {
        // The varargs alternate key and value, for five form fields in all.
        callApi.post(HttpUrl.RADIO_GIFT, "toUid", toUid, "username", Account.getInstance().getUsername(), "giftId", giftId, "extra", extraJson, "logId", logId).subscribe(o -> {
            if (o.optInt("code") != 0) {
                ToastUtil.show(o.optString("msg"));
                return;
            }
            dismiss();
            onPurchased(giftName);
        }, error -> ToastUtil.show("貌似没网络哦~"));
    }

    /**
     * Hook run only after a purchase that returned code 0; subclasses replace the posted event.
     */
    protected void onPurchased(String giftName) {
        EventBus.getDefault().post(new GiftPurchaseEvent(giftName));
    }
}
