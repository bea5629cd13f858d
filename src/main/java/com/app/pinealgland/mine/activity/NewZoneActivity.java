/*
 * Screen that declares no members and relies on BaseActivity for everything.
 */
package com.app.pinealgland.mine.activity;

import com.app.pinealgland.activity.BaseActivity;

public class NewZoneActivity extends BaseActivity {
}
