/*
 * End-of-broadcast summary screen showing the view count, like count and duration passed in as
 * string extras.
 */
package com.app.pinealgland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ZhiBoEndActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView summary = new TextView(this);
        // Each value comes from getStringExtra, so a missing extra appears as the text null in the
        // summary.
        summary.setText("直播已结束\n观看：" + intent.getStringExtra("clickNum") + "\n点赞："
                + intent.getStringExtra("praiseNum") + "\n时长：" + intent.getStringExtra("duration"));
        setContentView(summary);
    }
}
