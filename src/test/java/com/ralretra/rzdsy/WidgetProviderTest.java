/*
 * Tests the widget providers' own behaviour without any network access: the repeating tick alarm
 * set on enable and cancelled on disable, the redraw from stored values, the wiring of the refresh
 * and icon taps, and the update-click toast. lb_sync is forced false before each test so that
 * ticks draw, and the default locale is restored afterwards because one test switches it.
 */
package com.ralretra.rzdsy;

import static com.ralretra.rzdsy.HomeScreen.place;
import static com.ralretra.rzdsy.HomeScreen.text;
import static com.ralretra.rzdsy.HomeScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The locale is captured when the test object is built, before any test changes it, so that
	 * restoreLocale can put it back.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void noRefreshRuns() {
		// lb_sync is static and can be left true by an earlier test, and while it is true a tick
		// leaves the widgets as they are.
		Sabitler.lb_sync = false;
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void placingSetsTheOneSecondAlarmAndRemovingTheLastCancelsIt() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (Class<? extends AppWidgetProvider> provider : new Class[] {WidgetProvider4x2.class, WidgetProvider5x2.class}) {
			place(provider);
			// The 1000 ms interval on ELAPSED_REALTIME is what advances the seconds of the widget
			// clock.
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(1000, alarm.getIntervalMs());
			assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
			assertEquals("MY_OWN_WIDGET_UPDATE", shadowOf(alarm.operation).getSavedIntent().getAction());

			// Android sends DISABLED when the last widget of a provider is removed; the alarm list
			// must be empty afterwards, so the second provider starts with no alarm.
			provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
			assertTrue(alarms.getScheduledAlarms().isEmpty());
		}
	}

	@Test
	public void aTickDrawsTheClockAndStoredValuesUnlessARefreshRuns() throws Exception {
		app.getSharedPreferences("UserInfo", 0).edit().putString("Bolge", "Istanbul").putString("Derece", "9")
				.putString("Nem", "77").putString("HavaDurumu", "Bulutlu").putString("ImageHavaicon", "ic_bulutlu").commit();
		int[] widgets = {place(WidgetProvider4x2.class), place(WidgetProvider5x2.class)};
		for (int id : widgets) {
			// The clock shows hours without a leading zero, plus seconds, e.g. 9:05:07 or
			// 14:05:07.
			assertTrue(text(id, R.id.textClock1).matches("\\d{1,2}:\\d\\d:\\d\\d"));
			assertEquals("Istanbul", text(id, R.id.TextSehir));
			// No service has run, so these texts can only come from the stored preferences.
			assertEquals("Heat : 9 °C", text(id, R.id.TextDerece));
			assertEquals("Humidity: 77 %", text(id, R.id.TextNem));
			assertEquals("Bulutlu", text(id, R.id.TextGorus));
			assertEquals("ic_bulutlu", HomeScreen.icon(id));
		}

		// Derece changes to 12 while lb_sync is true, and the tick must keep drawing the old 9,
		// because a refresh counts as running.
		app.getSharedPreferences("UserInfo", 0).edit().putString("Derece", "12").commit();
		Sabitler.lb_sync = true;
		tick();
		for (int id : widgets) {
			assertEquals("Heat : 9 °C", text(id, R.id.TextDerece));
		}

		Sabitler.lb_sync = false;
		// The labels follow the default locale at the time of the tick, so switching to tr-TR
		// changes "Heat" to "Isı" on the next redraw.
		Locale.setDefault(new Locale("tr", "TR"));
		tick();
		for (int id : widgets) {
			assertEquals("Isı : 12 °C", text(id, R.id.TextDerece));
			assertEquals("Nem : 77 %", text(id, R.id.TextNem));
		}
	}

	@Test
	public void tappingRefreshStartsTheServiceAndTheIconOpensMainActivity() throws Exception {
		int[] widgets = {place(WidgetProvider4x2.class), place(WidgetProvider5x2.class)};
		Class<?>[] services = {UpdateWidgetService4x2.class, UpdateWidgetService5x2.class};
		for (int i = 0; i < widgets.length; i++) {
			while (shadowOf(app).getNextStartedService() != null) { } // those that placing started

			view(widgets[i], R.id.Guncelle).performClick();
			// Idling lets the pending intent of the tap start the service before the
			// started-service queue is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(services[i].getName(), started.getComponent().getClassName());
			// The tapped widget's id is the first of the ids that the service is given.
			assertEquals(widgets[i], started.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);

			view(widgets[i], R.id.ImageHavaicon).performClick();
			assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void updateClickShowsItsToast() {
		app.sendBroadcast(new Intent("com.ralretra.action.UPDATE_CLICK"));
		// The broadcast is delivered only when the main looper idles, so the toast exists only
		// after this call.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ACTION_UPDATE_CLICK", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends the alarm's broadcast directly and idles, so a test never waits for the real
	 * one-second alarm.
	 */
	private void tick() {
		app.sendBroadcast(new Intent("MY_OWN_WIDGET_UPDATE"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
