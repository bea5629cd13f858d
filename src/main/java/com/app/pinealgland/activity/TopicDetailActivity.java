/*
 * Empty activity that inherits every behaviour from the base activity.
 */
package com.app.pinealgland.activity;

public class TopicDetailActivity extends BaseActivity {
}
