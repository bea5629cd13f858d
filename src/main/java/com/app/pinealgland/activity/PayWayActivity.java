/*
 * Payment screen that copies every intent extra into an order map and offers one button to pay the
 * order's cost from the account balance. On success it returns RESULT_OK to the caller and
 * finishes.
 */
package com.app.pinealgland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.utils.GuobiPayHelper;
import com.base.pinealagland.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PayWayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Map<String, String> order = new HashMap<>();
        // Every extra is read as a string, so an extra of another type becomes null in the map.
        // The cost key feeds both the button label and the balance check.
        for (String key : getIntent().getExtras().keySet()) {
            order.put(key, getIntent().getStringExtra(key));
        }
        Button payButton = new Button(this);
        payButton.setText("果币支付" + order.get("cost") + "（余额" + Account.getInstance().getMoney() + "）");
        setContentView(payButton);
        payButton.setOnClickListener(v -> {
            // A hudgePay result of 0 sends the user to top-up instead of creating an order, and
            // any other result goes on to createOrder. A failed order leaves the screen open with
            // nothing changed.
            if (GuobiPayHelper.getInstance().hudgePay(StringUtils.toFloat(order.get("cost"))) == 0) {
                startActivity(new Intent(this, GuoBiTopUpActivity.class));
                return;
            }
            GuobiPayHelper.getInstance().createOrder(order, new ApplyLiveActivity.OrderCallback() {
                @Override
                public void onSuccess() {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure() {
                }
            });
        });
    }
}
