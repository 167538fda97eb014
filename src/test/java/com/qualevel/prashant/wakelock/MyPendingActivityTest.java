/*
 * Building MyPendingActivity must flip the service according to the stored isRunning flag. With no
 * flag it starts MyService and redraws the widget on; with the flag true it stops the service and
 * redraws off. Either way the activity finishes at once.
 */
package com.qualevel.prashant.wakelock;

import static com.qualevel.prashant.wakelock.HomeTest.assertMyService;
import static com.qualevel.prashant.wakelock.HomeTest.assertWidgets;
import static com.qualevel.prashant.wakelock.HomeTest.sp;
import static com.qualevel.prashant.wakelock.HomeTest.widgets;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderUpdateShadow.class)
public class MyPendingActivityTest {
    @Test
    public void tapFlipsTheServiceFromTheStoredFlagAndFinishes() {
        int id = widgets().createWidget(MyWidget.class, R.layout.my_widget);

        MyPendingActivity tap = Robolectric.buildActivity(MyPendingActivity.class).setup().get();
        assertMyService(shadowOf(tap).getNextStartedService());
        assertWidgets(R.drawable.b_on, id);
        assertTrue(tap.isFinishing());

        // The flag is set by hand because no service actually ran after the first tap.
        sp().edit().putBoolean("isRunning", true).commit();
        tap = Robolectric.buildActivity(MyPendingActivity.class).setup().get();
        assertMyService(shadowOf(tap).getNextStoppedService());
        assertWidgets(R.drawable.b_off, id);
        assertTrue(tap.isFinishing());
    }
}
