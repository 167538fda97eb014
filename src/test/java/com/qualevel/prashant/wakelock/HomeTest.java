/*
 * Robolectric tests for the Home activity: they seed the KEEP_AWAKE preferences, build Home, click
 * its switch image or save control, and check which MyService intent was started or stopped, which
 * drawable the switch and each placed widget show, and what was stored. The other test classes
 * import the static helpers at the top, so their names and signatures matter there too. The widget
 * checks depend on ProviderUpdateShadow, which the class config installs.
 */
package com.qualevel.prashant.wakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderUpdateShadow.class)
public class HomeTest {
    /**
     * Opens the KEEP_AWAKE preferences, where the tests seed and check 'level' and 'isRunning'.
     * Writes use commit, so each value is stored before the next activity or service is built.
     */
    static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("KEEP_AWAKE", Context.MODE_PRIVATE);
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * Reads back the resource id the ImageView's drawable was created from; the cast fails for any
     * other kind of view.
     */
    static int shownRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static void assertMyService(Intent intent) {
        assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Checks the img_widget image of each given widget id, as the widget manager last rendered it;
     * with no ids it checks nothing.
     */
    static void assertWidgets(int res, int... ids) {
        for (int id : ids) {
            assertEquals(res, shownRes(widgets().getViewFor(id).findViewById(R.id.img_widget)));
        }
    }

    @Test
    public void opensWithTheStoredLevelAndState() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Spinner spinner = home.findViewById(R.id.spinner);
        // With nothing stored, the spinner holds four levels, starts at position 0, and the switch
        // shows off.
        assertEquals(4, spinner.getCount());
        assertEquals("SCREEN_DIM_WAKE_LOCK", spinner.getItemAtPosition(2));
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(R.drawable.off, shownRes(home.findViewById(R.id.img_switch)));

        sp().edit().putInt("level", 3).putBoolean("isRunning", true).commit();
        home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(3, ((Spinner) home.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(R.drawable.on, shownRes(home.findViewById(R.id.img_switch)));
    }

    @Test
    public void switchStartsAndStopsTheServiceAndRedrawsEveryWidget() {
        int[] ids = widgets().createWidgets(MyWidget.class, R.layout.my_widget, 2);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ImageView img = home.findViewById(R.id.img_switch);

        img.performClick();
        assertMyService(shadowOf(home).getNextStartedService());
        assertEquals(R.drawable.on, shownRes(img));
        assertWidgets(R.drawable.b_on, ids);
        // Running the service stores isRunning as true, which the second click reads to decide on
        // a stop.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);

        img.performClick();
        assertMyService(shadowOf(home).getNextStoppedService());
        assertEquals(R.drawable.off, shownRes(img));
        assertWidgets(R.drawable.b_off, ids);
    }

    @Test
    public void switchFollowsAServiceToggledFromTheWidget() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The flag is written after Home was built, so the click must read it at click time.
        sp().edit().putBoolean("isRunning", true).commit();

        ((ImageView) home.findViewById(R.id.img_switch)).performClick();
        assertMyService(shadowOf(home).getNextStoppedService());
    }

    @Test
    public void saveStoresTheLevelForTheNextStartAndKeepsTheRunningFlag() {
        sp().edit().putBoolean("isRunning", true).commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Spinner spinner = home.findViewById(R.id.spinner);
        spinner.setSelection(2);
        ((ViewGroup) spinner.getParent()).getChildAt(2).performClick();

        assertEquals(2, sp().getInt("level", 0));
        assertTrue(sp().getBoolean("isRunning", false));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Position 2 was saved, so the next service start must request a SCREEN_DIM_WAKE_LOCK; the
        // lock's flags are read through reflection.
        assertEquals(PowerManager.SCREEN_DIM_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
    }
}
