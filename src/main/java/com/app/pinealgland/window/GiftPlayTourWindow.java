/*
 * Gift picker for a live stream. showPopupWindow loads the gift catalogue for giftListType through
 * GiftUtil. It builds a grid with the configured column count, showing each gift's name and coin
 * price, and shows it in a new bottom popup. Tapping a cell sends that gift. sendGift posts the
 * sender, the live host, the live id and the gift type. On success it stores the server's new coin
 * balance in Account, dismisses the popup and reports the sent gift to the listener. Failures only
 * show a toast.
 */
package com.app.pinealgland.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.app.pinealgland.data.entity.GiftBean;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.http.HttpCallback;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.utils.GiftUtil;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.toast.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPlayTourWindow {
    /**
     * The owner receives sent-gift notices through onGiftSent; this class passes the text "送出"
     * plus the gift name, the gift type and an empty extra.
     */
    public interface GiftSendListener {
        void onMessage(String giftMsg);

        void onGiftSent(String giftMsg, String giftType, String giftExtra);
    }

    private final Activity activity;
    private final String liveUid;
    private final String liveId;
    private final String giftListType;
    private final int columns;
    private final GiftSendListener listener;
    /**
     * A new window is created on each successful load. It is set before the grid can be tapped, so
     * sendGift always dismisses the popup that holds the tapped cell.
     */
    private PopupWindow window;

    public GiftPlayTourWindow(Activity activity, String liveUid, String liveId, String giftListType, int columns, GiftSendListener listener) {
        this.activity = activity;
        this.liveUid = liveUid;
        this.liveId = liveId;
        this.giftListType = giftListType;
        this.columns = columns;
        this.listener = listener;
    }

    public void showPopupWindow(final View anchor) {
        GiftUtil.getAllGift(StringUtils.toInt(giftListType), new GiftUtil.GiftListListener() {
            @Override
            public void onSuccess(final List<GiftBean> list) {
                List<String> names = new ArrayList<>();
                for (GiftBean gift : list) {
                    names.add(gift.getName() + "\n" + gift.getGoldCount() + "果币");
                }
                GridView grid = new GridView(activity);
                grid.setNumColumns(columns);
                grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
                // The position indexes list directly because names were built from it in the same
                // order.
                grid.setOnItemClickListener((parent, view, position, id) -> sendGift(list.get(position)));
                window = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onFailure() {
                ToastUtil.show("礼物列表加载失败");
            }
        });
    }

    private void sendGift(final GiftBean gift) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", Account.getInstance().getUid());
        params.put("toUid", liveUid);
        params.put("liveId", liveId);
        params.put("giftType", gift.getType());
        new HttpClient().postAsync(activity, HttpUrl.GIFT_SEND, params, new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject body) {
                // The balance is stored before the listener runs, so the listener already sees the
                // reduced amount.
                Account.getInstance().setMoney(body.optJSONObject("data").optString("money"));
                window.dismiss();
                listener.onGiftSent("送出" + gift.getName(), gift.getType(), "");
            }

            @Override
            protected void onFailure(Throwable e, String errorNo, String strMsg) {
                ToastUtil.show(strMsg);
            }
        });
    }
}
