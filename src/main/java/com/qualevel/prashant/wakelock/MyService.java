/*
 * Holds a PowerManager wake lock while started and records whether it is active in the
 * "KEEP_AWAKE" preferences. onCreate gets the PowerManager and the preferences. Each
 * onStartCommand takes the lock type chosen by the saved "level" index. onDestroy releases the
 * lock and clears the flag that Home, MyPendingActivity and MyWidget read.
 */
package com.qualevel.prashant.wakelock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

public class MyService extends Service {

    PowerManager pm;
    String TAG = "MyTag";
    PowerManager.WakeLock wakeLock;
    boolean isRunning;
    SharedPreferences sp;

    /**
     * Indexed by the saved spinner position, in the same order as the names in Home; an index
     * outside 0 to 3 would throw.
     */
    int[] lockType = new int[]{PowerManager.FULL_WAKE_LOCK,
            PowerManager.PARTIAL_WAKE_LOCK,
            PowerManager.SCREEN_DIM_WAKE_LOCK,
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK};


    public MyService(){

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        pm = (PowerManager)getBaseContext().getSystemService(Context.POWER_SERVICE);
        sp = getSharedPreferences("KEEP_AWAKE", Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int i = sp.getInt("level", 0);
        // Each start command releases the lock it held, then creates and acquires a new one.
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        wakeLock = pm.newWakeLock(lockType[i],TAG);
        wakeLock.acquire();
        isRunning = true;
        Toast.makeText(getBaseContext(), "WakeLock Started", Toast.LENGTH_SHORT).show();

        //write the state in sp
        SharedPreferences.Editor ed = sp.edit();
        // Written after the lock is acquired, so readers see true only once a lock is held.
        ed.putBoolean("isRunning", true);
        ed.commit();

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared only when a held lock was released here.
        if(wakeLock.isHeld()){
            wakeLock.release();
            isRunning = false;
            Toast.makeText(this, "WakeLock Stopped", Toast.LENGTH_SHORT).show();

            //write the state in sp
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("isRunning", false);
            ed.commit();

        }
        pm = null;
        try {
            this.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
