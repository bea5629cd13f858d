/*
 * Posts a radio room comment. It shows a toast when the reply code is non-zero or the request
 * fails, and is silent on success.
 */
package com.app.pinealgland.ui.songYu.radio.presenter;

import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.ui.songYu.call.CallApi;
import com.base.pinealagland.util.toast.ToastUtil;

public class RadioCommentPresenter {
    private final CallApi callApi = new CallApi();

    public void sendAudienceComment(String roomId, String logId, String content, boolean isAudience, String type, String extra) {
        // The character is "audience" when isAudience is true and an empty string otherwise.
        callApi.post(HttpUrl.RADIO_COMMENT, "roomId", roomId, "logId", logId, "content", content,
                "character", isAudience ? "audience" : "", "type", type, "extra", extra)
                .subscribe(o -> {
                    if (o.optInt("code") != 0) {
                        ToastUtil.show(o.optString("msg"));
                    }
                }, error -> ToastUtil.show("貌似没网络哦~"));
    }
}
