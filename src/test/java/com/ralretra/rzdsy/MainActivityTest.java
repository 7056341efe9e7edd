/*
 * Checks under Robolectric that MainActivity shows the values already in "UserInfo" and saves the
 * edited region and server on the button tap. It also checks that a widget placed afterwards
 * fetches the weather of the newly saved region from the local stub.
 */
package com.ralretra.rzdsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void savedRegionAndServerAreTheOnesTheNextRefreshUses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences settings = app.getSharedPreferences("UserInfo", 0);
		// These are stored before the activity is built, so that onCreate and onResume read them;
		// the summary is expected to show the unit after Derece, as in "-2 °C".
		settings.edit().putString("Bolge", "Ankara").putString("Derece", "-2").putString("HavaDurumu", "Kar").commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText bolge = main.findViewById(R.id.EditBolge);
		assertEquals("Ankara", bolge.getText().toString());
		String shown = ((TextView) main.findViewById(R.id.TextHava)).getText().toString();
		assertTrue(shown, shown.contains("Kar") && shown.contains("-2 °C"));

		bolge.setText("Istanbul");
		((EditText) main.findViewById(R.id.EditServer)).setText(HomeScreen.stub());
		main.findViewById(R.id.Kaydet).performClick();
		assertEquals("Istanbul", settings.getString("Bolge", null));
		assertEquals(HomeScreen.stub(), settings.getString("Server", null));

		int id = HomeScreen.place(WidgetProvider4x2.class);
		HomeScreen.runStartedServices();
		// 9 is not the stored Derece of -2, so it can only come from a refresh that fetched the
		// weather for the saved region, Istanbul.
		assertEquals("Heat : 9 °C", HomeScreen.text(id, R.id.TextDerece));
	}
}
