/*
 * Checks that MainActivity's view fields are bound once the activity has run through its full
 * setup lifecycle: the call-line button shows its label and the bottom bar exists.
 */
package com.app.pinealgland.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void butterKnifeBindsTheCallLineAndBottomBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("连线", activity.rbCallLine.getText().toString());
        assertNotNull(activity.rlBottom);
    }
}
