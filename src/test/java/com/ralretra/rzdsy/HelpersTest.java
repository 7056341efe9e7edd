/*
 * Unit checks, run under Robolectric, of the date helpers in OfDateTime and of the condition text
 * and icon choice in OfCevir, which depend on the clock and on the sunrise and sunset stored in
 * Sabitler.
 */
package com.ralretra.rzdsy;

import static com.ralretra.rzdsy.HomeScreen.at;
import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void dateHelpers() {
		OfDateTime dates = new OfDateTime();
		assertEquals("Mon", dates.GetDay("06-03-2017"));
		assertEquals("Mon", dates.GetDayWW("2017-03-06"));
		TimeZone zone = TimeZone.getDefault();
		// The Unix-time conversion follows the default time zone, so the zone is pinned to UTC to
		// make the expected strings hold on any machine, and it is restored in finally for the
		// other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("06-03-2017 01:30", dates.GetUnixToDate("1488763800"));
			assertEquals("06-03-2017 13:30", dates.GetUnixToDate("1488807000"));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals("Çar", OfCevir.getDayName("Wed"));
		// A name that is not in the table, here lowercase, comes back unchanged.
		assertEquals("sat", OfCevir.getDayName("sat"));
	}

	@Test
	public void conditionTextAndIconByDayAndNight() {
		// Together with the clock set by at, these decide day or night: 12:30 lies between the two
		// times, while 17:30 is after the 4:38 pm sunset, hence the night icon ic_acik_gece.
		Sabitler.GunDogumu = "7:02 am";
		Sabitler.GunBatimi = "4:38 pm";

		at(12);
		assertEquals("Çoğunlukla Bulutlu", OfCevir.getWeatherYahoo(28L));
		assertEquals("ic_bulutlu", OfCevir.getDayIcon());

		at(17);
		assertEquals("Güneşli", OfCevir.getWeatherYahoo(32L));
		assertEquals("ic_acik_gece", OfCevir.getDayIcon());

		// An unknown code gives "Not Available" and an empty icon name, whatever the time of day.
		assertEquals("Not Available", OfCevir.getWeatherYahoo(48L));
		assertEquals("", OfCevir.getDayIcon());

		new OfCevir().setWeatherIcon(null); // as on the first call
		assertEquals("Not Available", OfCevir.getWeatherYahoo(3200L));
		assertEquals("", OfCevir.getDayIcon());
	}
}
