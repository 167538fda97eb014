/*
 * Acts as the widget's click target: it flips the keep-awake service according to the stored
 * "isRunning" flag, repaints the widget to match, and closes itself without any user interaction.
 */
package com.qualevel.prashant.wakelock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

public class MyPendingActivity extends Activity {
    SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pending);

        sp = getSharedPreferences("KEEP_AWAKE", Context.MODE_PRIVATE);
        ComponentName thisWidget = new ComponentName(this, MyWidget.class);
        RemoteViews views =  new RemoteViews(getPackageName(), R.layout.my_widget);
        boolean isRunning = sp.getBoolean("isRunning", false);
        // This is the same decision as in Home.toggleScreen: a stored true stops MyService and a
        // stored false starts it.
        if(isRunning){
            Intent intent = new Intent(this, MyService.class);
            stopService(intent);
            views.setImageViewResource(R.id.img_widget, R.drawable.b_off);
        }
        else{
            Intent intent = new Intent(this, MyService.class);
            startService(intent);
            views.setImageViewResource(R.id.img_widget, R.drawable.b_on);
        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        widgetManager.updateAppWidget(thisWidget, views);

        // Finishing inside onCreate keeps the activity from staying on screen after the toggle.
        finish();

     }
}
