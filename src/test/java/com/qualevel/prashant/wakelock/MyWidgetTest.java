/*
 * Places two widgets, changing the isRunning flag between them, and checks that each shows the
 * state stored when it was created and that tapping one launches MyPendingActivity.
 */
package com.qualevel.prashant.wakelock;

import static com.qualevel.prashant.wakelock.HomeTest.assertWidgets;
import static com.qualevel.prashant.wakelock.HomeTest.sp;
import static com.qualevel.prashant.wakelock.HomeTest.widgets;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWidgetTest {
    @Test
    public void eachWidgetShowsTheStoredStateAndATapOpensMyPendingActivity() {
        int off = widgets().createWidget(MyWidget.class, R.layout.my_widget);
        sp().edit().putBoolean("isRunning", true).commit();
        int on = widgets().createWidget(MyWidget.class, R.layout.my_widget);
        assertWidgets(R.drawable.b_off, off);
        assertWidgets(R.drawable.b_on, on);

        // The click fires the widget's pending intent; the started activity is then taken from the
        // application's recorded starts.
        widgets().getViewFor(on).findViewById(R.id.img_widget).performClick();
        assertEquals(MyPendingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
