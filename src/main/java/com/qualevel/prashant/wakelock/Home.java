/*
 * Lets the user pick a wake lock type and switch the keep-awake service on or off from one screen.
 * onCreate loads the saved spinner position and the running flag from the "KEEP_AWAKE"
 * preferences. toggleScreen starts or stops MyService and redraws both the in-app switch and the
 * home-screen widget. saveSetting stores the chosen position under "level", which MyService uses
 * as an index into its own lock-type table.
 */
package com.qualevel.prashant.wakelock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.Toast;

public class Home extends AppCompatActivity {
    Intent intent;
    SharedPreferences sp;
    Spinner spinner;
    boolean isRunning;

    ImageView img;

    RemoteViews views;
    ComponentName thisWidget;

    int[] lockType = new int[]{PowerManager.FULL_WAKE_LOCK,
                                PowerManager.PARTIAL_WAKE_LOCK,
                                PowerManager.SCREEN_DIM_WAKE_LOCK,
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK};

    /**
     * Display names in the same order as lockType, so spinner position n names lockType[n]; for
     * example, position 2 is SCREEN_DIM_WAKE_LOCK.
     */
    String[] lock = new String[]{"FULL_WAKE_LOCK", "PARTIAL_WAKE_LOCK",
                                    "SCREEN_DIM_WAKE_LOCK", "SCREEN_BRIGHT_WAKE_LOCK"};
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sp = getSharedPreferences("KEEP_AWAKE", Context.MODE_PRIVATE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lock);

        spinner = findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(sp.getInt("level", 0));

        thisWidget = new ComponentName(this, MyWidget.class);
        // Built once and reused by both toggle branches; only the widget image is changed on it.
        views = new RemoteViews(getPackageName(), R.layout.my_widget);
        intent = new Intent(this, MyService.class);
        img = findViewById(R.id.img_switch);
        // The isRunning flag in preferences is written by MyService, which the widget can also
        // toggle, so toggleScreen reads it again.
        isRunning = sp.getBoolean("isRunning", false);
        setSwitchImage(isRunning);

    }

    private void setSwitchImage(boolean on){
        if(on){
            img.setImageResource(R.drawable.on);
        }
        else{
            img.setImageResource(R.drawable.off);
        }
    }

    public void toggleScreen(View v){
        isRunning = sp.getBoolean("isRunning", false);
        if(isRunning){

            stopService(intent);
            // Redraws the in-app switch and the widget together so both show the same state.
            img.setImageResource(R.drawable.off);

            //update widget

            views.setImageViewResource(R.id.img_widget, R.drawable.b_off);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
            widgetManager.updateAppWidget(thisWidget, views);

            // The field tracks the new state at once, while the stored flag is written by
            // MyService itself.
            isRunning = false;
        }
        else {
            startService(intent);
            img.setImageResource(R.drawable.on);

            //update widget

            views.setImageViewResource(R.id.img_widget, R.drawable.b_on);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
            widgetManager.updateAppWidget(thisWidget, views);

            isRunning = true;
        }

    }

    public void saveSetting(View v){
        // Only the position is stored here; MyService reads level only in onStartCommand, so a
        // running lock keeps its type until the service is started again.
        int num = spinner.getSelectedItemPosition();

        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("level", num);
        ed.commit();

        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();

    }
}
