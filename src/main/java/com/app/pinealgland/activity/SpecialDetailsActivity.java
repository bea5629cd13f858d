/*
 * Empty activity carrying only a static uid field shared by all instances.
 */
package com.app.pinealgland.activity;

public class SpecialDetailsActivity extends BaseActivity {
    public static String uid;
}
