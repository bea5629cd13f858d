/*
 * Shows a single text label holding the username passed in the launching intent; a missing extra
 * leaves the label empty.
 */
package com.app.pinealgland.activity;

import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleLabel = new TextView(this);
        titleLabel.setText(getIntent().getStringExtra("username"));
        setContentView(titleLabel);
    }
}
