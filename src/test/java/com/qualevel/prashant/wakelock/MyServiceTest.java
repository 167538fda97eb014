/*
 * Drives MyService through create, start and destroy, checking at each step the wake lock
 * Robolectric recorded, the toast text and the stored isRunning flag.
 */
package com.qualevel.prashant.wakelock;

import static com.qualevel.prashant.wakelock.HomeTest.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    @Test
    public void holdsTheLockWhileRunningAndRecordsTheState() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class);

        service.create().startCommand(0, 1);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals("WakeLock Started", ShadowToast.getTextOfLatestToast());
        assertTrue(sp().getBoolean("isRunning", false));

        service.destroy();
        assertFalse(lock.isHeld());
        assertEquals("WakeLock Stopped", ShadowToast.getTextOfLatestToast());
        // The default is true, so this passes only if destroy stores false rather than leaving the
        // key absent.
        assertFalse(sp().getBoolean("isRunning", true));
    }

    @Test
    public void aSecondStartLeavesNoLockHeldAfterStop() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class);
        service.create().startCommand(0, 1);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        // A second start with a new start id; both the first lock and the latest one must be
        // released after destroy, so a repeated start cannot leave a lock behind.
        service.startCommand(0, 2);

        service.destroy();
        assertFalse(first.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
