/*
 * Drives the whole app under Robolectric the way a launcher would. It saves the settings through
 * MainActivity, places both widget sizes, runs the services they start, taps refresh on each
 * widget, sends the tick broadcast and then prints what every widget shows. The static helpers are
 * shared by the other tests. Some of them do the host's part: placing widgets, running started
 * services, and starting the weather stub once per JVM. The others set the clock or read back the
 * rendered widget views. Waiting for a refresh depends on Sabitler.lb_sync staying true until the
 * refresh has finished.
 */
package com.ralretra.rzdsy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubs.WeatherServer;

/**
 * The start. Android's launcher and widget service are the host, and Robolectric stands in for
 * them: this does the host's part and no more. Run while the weather server stub runs:
 * mvn -q test -Dtest=HomeScreen -Dbolge=REGION -Dserver=ADDRESS
 * The tests use its host helpers too.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	/**
	 * These are the text views printed for each widget, in this order.
	 */
	static final int[] TEXTS = {R.id.textClock1, R.id.TextTarih, R.id.TextSehir, R.id.TextGorus, R.id.TextDerece,
			R.id.TextBasinc, R.id.TextNem, R.id.TextRuzgar, R.id.TextVeri};

	@Test
	public void homeScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock, for day or night
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.EditBolge)).setText(System.getProperty("bolge", "Istanbul"));
		((EditText) main.findViewById(R.id.EditServer)).setText(System.getProperty("server", "http://127.0.0.1:8080/weather?region="));
		// The click commits Bolge and Server before any widget is placed, so the very first
		// refresh already uses them.
		main.findViewById(R.id.Kaydet).performClick();

		// Placing sends APPWIDGET_ENABLED and creates the widget, which starts update services;
		// these are run and awaited on the next line.
		int[] widgets = {place(WidgetProvider4x2.class), place(WidgetProvider5x2.class)};
		runStartedServices();
		for (int id : widgets) {
			// Each tap starts that provider's update service, which is run to the end before the
			// next widget is tapped.
			view(id, R.id.Guncelle).performClick();
			runStartedServices();
		}
		// This is the broadcast the one-second alarm delivers; idling the main looper hands it to
		// the providers, which redraw from the stored values.
		app.sendBroadcast(new Intent("MY_OWN_WIDGET_UPDATE"));
		shadowOf(Looper.getMainLooper()).idle();

		for (int id : widgets) {
			System.out.println(widgetManager().getAppWidgetProviderFor(id).getClass().getSimpleName() + " shows:");
			for (int text : TEXTS) {
				System.out.println("  " + app.getResources().getResourceEntryName(text) + ": " + text(id, text));
			}
			System.out.println("  ImageHavaicon: " + icon(id));
		}
		view(widgets[0], R.id.ImageHavaicon).performClick();
		// getNextStartedActivity removes the start it returns, so this is the activity that the
		// icon tap launched.
		System.out.println("weather icon starts " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** The launcher places a widget: APPWIDGET_ENABLED for its provider, then the widget itself. */
	static int place(Class<? extends android.appwidget.AppWidgetProvider> provider) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A new provider instance receives ENABLED, just as Android makes one per broadcast;
		// createWidget then inflates widget_layout for a new id and has Robolectric call the
		// provider's onUpdate.
		provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		return widgetManager().createWidget(provider, R.layout.widget_layout);
	}

	/** Android creates each service that was started and runs it; its refresh ends on the main looper. */
	static void runStartedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Idling first delivers pending main-thread work, which may start further services before
		// the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Each intent returned is removed from the queue, so the loop also handles services
		// started while earlier ones ran and ends once none is left.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			// The class comes from the intent's component; a class that is not a Service makes
			// asSubclass throw ClassCastException.
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
			// The refresh downloads on its own thread and finishes on the main looper, so the wait
			// sleeps 10 ms and idles the looper on each turn, and gives up after 20 s.
			long deadline = System.currentTimeMillis() + 20000;
			while (Sabitler.lb_sync) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("refresh did not end");
				}
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/**
	 * Address of the running stub, null until the first call; it is static, so every test in one
	 * JVM shares one server.
	 */
	private static String stub;

	/** Starts the weather server stub once, on a free loopback port, and returns its address for "Server". */
	static String stub() throws Exception {
		if (stub == null) {
			int port;
			// Binding port 0 lets the OS choose a free port; the socket is closed again so that
			// the stub can bind that port.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			// The data path is relative, so the tests must run from the directory that holds
			// stubs; main returns once the server has started, and the server then answers on its
			// own threads.
			WeatherServer.main(new String[] {String.valueOf(port), "stubs/weather.csv"});
			// The address ends in "region=" because JSONParser appends the encoded region to it.
			stub = "http://127.0.0.1:" + port + "/weather?region=";
		}
		return stub;
	}

	/** Sets the device's clock to HOUR:30 today, which decides day or night for the weather icon. */
	static void at(int hour) {
		// Only the hour and minute change, in the default zone, so at(17) gives 17:30 today, with
		// the seconds unchanged.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, 30);
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
	}

	static ShadowAppWidgetManager widgetManager() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	static View view(int widgetId, int viewId) {
		// getViewFor is the view Robolectric rendered for the widget, which changes whenever new
		// RemoteViews are applied to it.
		return widgetManager().getViewFor(widgetId).findViewById(viewId);
	}

	static String text(int widgetId, int viewId) {
		return ((TextView) view(widgetId, viewId)).getText().toString();
	}

	/** The name of the drawable that the widget's weather icon shows, or "none". */
	static String icon(int widgetId) {
		ImageView image = (ImageView) view(widgetId, R.id.ImageHavaicon);
		// A missing drawable, or one not loaded from a resource, gives no positive id and is
		// reported as "none".
		int resId = image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
		return resId <= 0 ? "none" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId);
	}
}
