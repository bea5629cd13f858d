/*
 * Handles tipping a live host. It fills a gift adapter with fixed amounts, records the chosen
 * amount, shows a balance popup with a top-up link, and pays the tip. Paying reports progress
 * through the reward callback: state 1 when it starts, 2 on success, and 3 when it fails or is
 * sent to the payment screen. initAdapter and setRewardCallBack must run before clickItem and
 * paidReward, which use the stored adapter and callback.
 */
package com.app.pinealgland.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.pinealgland.activity.ApplyLiveActivity;
import com.app.pinealgland.activity.GuoBiTopUpActivity;
import com.app.pinealgland.activity.view.ZhiboView;
import com.app.pinealgland.adapter.GiftAdapter;
import com.app.pinealgland.entity.GiftItem;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.utils.GuobiPayHelper;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ZhiboRewardPresenter {
    /**
     * Amounts are kept as strings because they go straight into GiftItem and into the order's cost
     * field.
     */
    private static final String[] REWARD_MONEY = {"1", "5", "10", "20", "50", "100"};

    public interface RewardCallback {
        void onRewardState(int state, String type);
    }

    private final ZhiboView view;
    private GiftAdapter adapter;
    private GiftItem selected;
    private RewardCallback callback;

    public ZhiboRewardPresenter(ZhiboView view) {
        this.view = view;
    }

    public void initAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
        for (String money : REWARD_MONEY) {
            adapter.addItem(new GiftItem(money));
        }
    }

    public void setRewardCallBack(RewardCallback callback) {
        this.callback = callback;
    }

    public void clickItem(AdapterView<?> parent, int position) {
        // Takes the item from the clicked list's adapter but highlights that position in the
        // stored gift adapter, so both must list the same items in the same order.
        selected = (GiftItem) parent.getAdapter().getItem(position);
        adapter.setSelected(position);
    }

    public void showRewardPopupWindow(final Activity activity, View anchor) {
        TextView content = new TextView(activity);
        content.setPadding(32, 32, 32, 32);
        content.setText("果币余额：" + Account.getInstance().getMoney() + "，去充值");
        // The popup is created focusable, so it takes input focus while shown; tapping its text
        // dismisses it before top-up opens.
        final PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.setOnClickListener(v -> {
            window.dismiss();
            activity.startActivity(new Intent(activity, GuoBiTopUpActivity.class));
        });
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void paidReward(Activity activity, String username, String liveUid, String liveId) {
        // With no amount chosen it only shows a prompt and reports no state to the callback.
        if (selected == null) {
            ToastUtil.show("请选择打赏金额");
            return;
        }
        callback.onRewardState(1, selected.getMoney());
        Map<String, String> map = new HashMap<>();
        map.put("uid", Account.getInstance().getUid());
        // The param value is built by hand as a one-field JSON object, for example {"liveId":"42"}
        // for live id 42.
        map.put("param", "{\"liveId\":\"" + liveId + "\"}");
        map.put("type", "13");
        map.put("toUid", liveUid);
        map.put("cost", selected.getMoney());
        // When hudgePay returns 0, the same order fields go to the payment screen as intent
        // extras, which PayWayActivity rebuilds into its map, and state 3 is reported for this
        // attempt.
        if (GuobiPayHelper.getInstance().hudgePay(StringUtils.toFloat(selected.getMoney())) == 0) {
            Intent payIntent = new Intent();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                payIntent.putExtra(entry.getKey(), entry.getValue());
            }
            view.openPayWay(payIntent);
            callback.onRewardState(3, selected.getMoney());
            return;
        }
        // Copied to a final local because selected may change before the asynchronous order
        // callback runs.
        final String money = selected.getMoney();
        GuobiPayHelper.getInstance().createOrder(map, new ApplyLiveActivity.OrderCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("打赏" + username + money + "果币成功");
                callback.onRewardState(2, money);
            }

            @Override
            public void onFailure() {
                callback.onRewardState(3, money);
            }
        });
    }
}
