/*
 * Activity that adds no members of its own to BaseActivity.
 */
package com.app.pinealgland.ui.discover.needPlaza.view;

import com.app.pinealgland.activity.BaseActivity;

public class NeedPlazaDetailActivity extends BaseActivity {
}
