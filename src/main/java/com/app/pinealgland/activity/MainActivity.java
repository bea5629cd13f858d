/*
 * Main screen that inflates its layout, binds views with ButterKnife and releases that binding
 * when destroyed.
 */
package com.app.pinealgland.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.pinealgland.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class MainActivity extends BaseActivity {
    TextView rbCallLine;
    RelativeLayout rlBottom;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding follows setContentView so the layout's views already exist; the returned
        // unbinder is kept for onDestroy to release.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
