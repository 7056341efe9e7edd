/*
 * Runs full refreshes of both widget sizes against the local weather stub. Each check covers what
 * the widget shows and what is stored in "UserInfo" for later ticks, and also covers a failed
 * fetch, which must still end the refresh.
 */
package com.ralretra.rzdsy;

import static com.ralretra.rzdsy.HomeScreen.place;
import static com.ralretra.rzdsy.HomeScreen.runStartedServices;
import static com.ralretra.rzdsy.HomeScreen.text;
import static com.ralretra.rzdsy.HomeScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherRefreshTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric gives every test a fresh application, so these preferences start empty in each
	 * test.
	 */
	private final SharedPreferences settings = app.getSharedPreferences("UserInfo", 0);

	@Test
	public void aRefreshShowsAndStoresTheWeatherOfTheRegion() throws Exception {
		// At 12:30 the day icon ic_acik is expected, not the night icon ic_acik_gece.
		HomeScreen.at(12);
		for (Class<? extends AppWidgetProvider> provider : new Class[] {WidgetProvider4x2.class, WidgetProvider5x2.class}) {
			// The preferences are cleared each round, so values stored by the first provider's
			// refresh cannot satisfy the assertions for the second provider.
			settings.edit().clear().putString("Bolge", "Antalya").putString("Server", HomeScreen.stub()).commit();
			int id = place(provider);
			runStartedServices();

			assertEquals("Antalya", text(id, R.id.TextSehir));
			assertEquals("Heat : 16 °C", text(id, R.id.TextDerece));
			assertEquals("Pressure : 1014.2", text(id, R.id.TextBasinc));
			assertEquals("Humidity : 60 %", text(id, R.id.TextNem));
			assertEquals("Wind : 9.7 Km/s", text(id, R.id.TextRuzgar));
			assertEquals("Güneşli", text(id, R.id.TextGorus));
			assertEquals("ic_acik", HomeScreen.icon(id));
			assertEquals(View.GONE, view(id, R.id.ProgresGuncelle).getVisibility());

			// What is stored are the raw strings of the answer, without the label and unit that
			// the view adds.
			assertEquals("16", settings.getString("Derece", null));
			assertEquals("1014.2", settings.getString("Basinc", null));
			assertEquals("Güneşli", settings.getString("HavaDurumu", null));
			assertEquals("ic_acik", settings.getString("ImageHavaicon", null));
		}
	}

	@Test
	public void anUnknownRegionOrADeadServerEndsTheRefresh() throws Exception {
		int id = place(WidgetProvider4x2.class);
		// In the first case the stub answers 404 for a region it lacks; in the second, nothing
		// listens on loopback port 1, so the connection fails.
		String[][] cases = {{"Nowhere", HomeScreen.stub()}, {"Antalya", "http://127.0.0.1:1/weather?region="}};
		for (String[] bolgeServer : cases) {
			settings.edit().putString("Bolge", bolgeServer[0]).putString("Server", bolgeServer[1]).commit();
			view(id, R.id.Guncelle).performClick();
			runStartedServices();
			// Both failures must still clear lb_sync and hide the progress bar, because the parser
			// marks its work finished even after an exception.
			assertFalse(Sabitler.lb_sync);
			assertEquals(View.GONE, view(id, R.id.ProgresGuncelle).getVisibility());
			// After a failed fetch the temperature getter returns null, and the widget prints it
			// as the text "null".
			assertEquals("Heat : null °C", text(id, R.id.TextDerece));
		}
	}
}
