/*
 * Extends Robolectric's AppWidgetManager shadow so that an update for a whole provider reaches the
 * rendered widgets. The ComponentName form looks up the provider's widget ids and passes them to
 * the form that takes an array of ids.
 */
package com.ralretra.rzdsy;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's part that Robolectric's AppWidgetManager lacks: updateAppWidget(ComponentName,
 * RemoteViews) applies the views to every widget of that provider, as Android's widget service
 * does. Registered for every test in robolectric.properties.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

	/**
	 * A provider with no placed widgets yields no ids, so its update reaches nothing.
	 */
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
