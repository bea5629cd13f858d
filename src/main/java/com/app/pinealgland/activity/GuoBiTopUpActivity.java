/*
 * Shows the account balance in one text label. The value is read once when the screen is created,
 * so it does not update while the screen stays open.
 */
package com.app.pinealgland.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.pinealgland.global.Account.Account;

public class GuoBiTopUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balance = new TextView(this);
        balance.setText("果币余额：" + Account.getInstance().getMoney());
        setContentView(balance);
    }
}
