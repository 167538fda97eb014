/*
 * Draws each home-screen widget instance with an on or off image taken from the stored "isRunning"
 * flag, and makes a tap open MyPendingActivity, which does the toggling. State lives only in the
 * preferences; the sp and isRunning fields are reassigned on every pass of the loop.
 */
package com.qualevel.prashant.wakelock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class MyWidget extends AppWidgetProvider {

    SharedPreferences sp;
    boolean isRunning;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId:appWidgetIds){

            //get isRunning
            sp = context.getSharedPreferences("KEEP_AWAKE", Context.MODE_PRIVATE);
            isRunning = sp.getBoolean("isRunning", false);

            Intent intent = new Intent(context, MyPendingActivity.class);
            // No history and no animation keep the short-lived toggle activity out of the back
            // stack and unobtrusive.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 0 and no flags give every widget instance the same PendingIntent for
            // the same activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,0);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_widget);
            if(isRunning){
                views.setImageViewResource(R.id.img_widget, R.drawable.b_on);
            }
            else {
                views.setImageViewResource(R.id.img_widget, R.drawable.b_off);
            }
            views.setOnClickPendingIntent(R.id.img_widget, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
