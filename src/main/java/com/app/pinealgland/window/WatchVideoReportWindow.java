/*
 * Lets a viewer report a live stream. show lists a fixed set of reasons in a bottom popup. Tapping
 * one dismisses the popup and sends the chosen reason's text, with the current uid, the live id
 * and the host uid, to the report endpoint. A toast then shows either a success message or the
 * server's error message.
 */
package com.app.pinealgland.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.http.HttpCallback;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.base.pinealagland.util.toast.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WatchVideoReportWindow {
    /**
     * The labels shown are the exact values sent as "reason", so editing a label changes what the
     * server receives.
     */
    private static final String[] REASONS = {"色情低俗", "政治敏感", "广告骚扰", "其他"};

    private final String liveId;
    private final String liveUid;
    private final Activity activity;

    public WatchVideoReportWindow(String liveId, String liveUid, Activity activity) {
        this.liveId = liveId;
        this.liveUid = liveUid;
        this.activity = activity;
    }

    public void show(View anchor) {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, REASONS));
        // The window is created before the click listener so the lambda can capture it and dismiss
        // it.
        final PopupWindow window = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            window.dismiss();
            // The adapter is built straight from REASONS, so the clicked position indexes the same
            // array.
            report(REASONS[position]);
        });
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void report(String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", Account.getInstance().getUid());
        params.put("liveId", liveId);
        params.put("toUid", liveUid);
        params.put("reason", reason);
        new HttpClient().postAsync(activity, HttpUrl.ZHIBO_REPORT, params, new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject body) {
                ToastUtil.show("举报成功");
            }

            @Override
            protected void onFailure(Throwable e, String errorNo, String strMsg) {
                ToastUtil.show(strMsg);
            }
        });
    }
}
