/*
 * Installed through @Config by the tests that check the redrawing of widgets placed before an
 * update.
 */
package com.qualevel.prashant.wakelock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Plays Android's part of updateAppWidget(ComponentName, RemoteViews), which Robolectric does not
 * carry: the update goes to every placed widget of that provider.
 */
@Implements(AppWidgetManager.class)
public class ProviderUpdateShadow extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Looks up the provider's placed ids and reuses the per-id update; a provider with no
        // widgets gets an empty array and nothing is drawn.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
