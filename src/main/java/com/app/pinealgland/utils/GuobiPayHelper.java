/*
 * Shared singleton for paying with the account's coin balance. hudgePay compares the balance
 * cached in Account against a price. createOrder posts an order and, on success, overwrites that
 * cached balance with the server's figure before notifying the caller, so later hudgePay checks
 * see the new balance.
 */
package com.app.pinealgland.utils;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.activity.ApplyLiveActivity;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.http.HttpCallback;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.toast.ToastUtil;

import org.json.JSONObject;

import java.util.Map;

public class GuobiPayHelper {
    private static final GuobiPayHelper INSTANCE = new GuobiPayHelper();

    public static GuobiPayHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 1 when the balance covers the price, with equality counting as enough, and 0
     * otherwise; for example, a balance of "9.5" gives 0 for price 10 and 1 for price 9.5.
     */
    public int hudgePay(float price) {
        return StringUtils.toFloat(Account.getInstance().getMoney()) < price ? 0 : 1;
    }

    public void createOrder(Map<String, String> params, final ApplyLiveActivity.OrderCallback callback) {
        new HttpClient().postAsync(AppApplication.getAppContext(), HttpUrl.GUOBI_ORDER, params, new HttpCallback() {
            @Override
            protected void onSuccess(JSONObject body) {
                // The balance is stored before callback.onSuccess runs, so the caller already sees
                // the post-order amount.
                Account.getInstance().setMoney(body.optJSONObject("data").optString("money"));
                callback.onSuccess();
            }

            @Override
            protected void onFailure(Throwable e, String errorNo, String strMsg) {
                // The server's message is shown to the user before the caller is told the order
                // failed.
                ToastUtil.show(strMsg);
                callback.onFailure();
            }
        });
    }
}
