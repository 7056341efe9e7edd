/*
 * Turns English three-letter day names into Turkish abbreviations. It also turns numeric weather
 * condition codes into Turkish text plus a drawable name. It then picks a day or night variant of
 * that drawable by comparing the device hour with the sunrise and sunset hours held in Sabitler.
 * The chosen names live in two static fields, so getWeatherYahoo must run before getDayIcon or
 * getWeatherIcon returns anything but null, and every instance sees the same values.
 */
package com.ralretra.rzdsy;

import android.text.format.Time;

public class OfCevir {

	/**
	 * Static, so the instance accessors getWeatherIcon and setWeatherIcon read and write one value
	 * shared by every caller; getWeatherYahoo overwrites it on each call.
	 */
	private static String WeatherIcon=null;
	/**
	 * Holds the icon for the current time of day: the same name as WeatherIcon by day, a night
	 * name by night.
	 */
	private static String DayIcon=null;
	
	

	public static String getDayIcon() {
		return DayIcon;
	}

	public static void setDayIcon(String dayIcon) {
		DayIcon = dayIcon;
	}

	public String getWeatherIcon() {
		return WeatherIcon;
	}

	public void setWeatherIcon(String weatherIcon) {
		WeatherIcon = weatherIcon;
	}

	/**
	 * Matches case-sensitively with equals, so only exact forms are mapped, such as "Wed" to
	 * "Çar"; any other text, including "wed", comes back unchanged, and null throws
	 * NullPointerException.
	 */
	public static String getDayName(String getDay) {
		String ls_yeni_gun;
		if(getDay.equals("Sat")) {
			ls_yeni_gun =  "Cts";
		} else if(getDay.equals("Sun")) {
			ls_yeni_gun =  "Paz";
		} else if(getDay.equals("Mon")) {
			ls_yeni_gun =  "Pzt";
		} else if(getDay.equals("Tue")) {
			ls_yeni_gun =  "Sal";
		} else if(getDay.equals("Wed")) {
			ls_yeni_gun =  "Çar";
		} else if (getDay.equals("Thu")) {
			ls_yeni_gun =  "Per";
		} else if(getDay.equals("Fri")) {
			ls_yeni_gun =  "Cum";
		} else {
			ls_yeni_gun =  getDay;
		}
		
		return  ls_yeni_gun;
    }


	/**
	 * The Long code is unboxed for each comparison, so a null code throws NullPointerException
	 * before any field changes. Each branch sets both the returned text and WeatherIcon, and
	 * several codes share one pair: 5, 6, 7 and 18 all give the same sleet text and
	 * ic_karli_yagmur.
	 */
	public static String getWeatherYahoo(Long code) {
		String ls_yeni_durum;
		if (code == 0) {
			ls_yeni_durum = "Hortum";
			WeatherIcon = "ic_hortum_firtina";
		} else if (code == 1) {
			ls_yeni_durum = "Tropik Fırtına";
			WeatherIcon = "ic_hortum_firtina";
		} else if (code == 2) {
			ls_yeni_durum = "Kasırga";
			WeatherIcon = "ic_hortum_firtina";
		}  else if (code == 3) {
			ls_yeni_durum = "Şiddetli Yağış";
			WeatherIcon = "ic_yagmur";
		} else if (code == 4) {
			ls_yeni_durum = "Yağışlı";
			WeatherIcon = "ic_yagmur";
		} else if (code == 5) {
			ls_yeni_durum = "Karla Karışık Yağmur";
			WeatherIcon = "ic_karli_yagmur";
		}  else if (code == 6) {
			ls_yeni_durum = "Karla Karışık Yağmur";
			WeatherIcon = "ic_karli_yagmur";
		} else if (code == 7) {
			ls_yeni_durum = "Karla Karışık Yağmur";
			WeatherIcon = "ic_karli_yagmur";
		} else if (code == 8) {
			ls_yeni_durum = "Don/Çiseleme";
			WeatherIcon = "ic_yagmur";
		} else if (code == 9) {
			ls_yeni_durum = "Çiseleme";
			WeatherIcon = "ic_ciseleme";
		} else if (code == 10) {
			ls_yeni_durum = "Don/Yağmur";
			WeatherIcon = "ic_yagmur";
		} else if (code == 11) {
			ls_yeni_durum = "Kısa Süreli Yağış";
			WeatherIcon = "ic_sagnak_yagmur";
		} else if (code == 12) {
			ls_yeni_durum = "Kısa Süreli Yağış";
			WeatherIcon = "ic_sagnak_yagmur";
		} else if (code == 13) {
			ls_yeni_durum = "Sağnak  Yağış";
			WeatherIcon = "ic_sagnak_yagmur";
		} else if (code == 14) {
			ls_yeni_durum = "Hafif Kar Yağışı";
			WeatherIcon = "ic_sagnak_kar";
		}  else if (code == 15) {
			ls_yeni_durum = "Hafif Kar Yağışı";
			WeatherIcon = "ic_sagnak_kar";
		} else if (code == 16) {
			ls_yeni_durum = "Kar";
			WeatherIcon = "ic_kar";
		} else if (code == 17) {
			ls_yeni_durum = "Dolu";
			WeatherIcon = "ic_kar";
		}  else if (code == 18) {
			ls_yeni_durum = "Karla Karışık Yağmur";
			WeatherIcon = "ic_karli_yagmur";
		} else if (code == 19) {
			ls_yeni_durum = "Toz";
			WeatherIcon = "ic_toz_kum";
		}
		else if (code == 20) {
			ls_yeni_durum = "Sisli";
			WeatherIcon = "ic_sis_pus";
		} else if (code == 21) {
			ls_yeni_durum = "Puslu";
			WeatherIcon = "ic_sis_pus";
		} else if (code == 22) {
			ls_yeni_durum = "Dumanlı";
			WeatherIcon = "ic_sis_pus";
		} else if (code == 23) {
			ls_yeni_durum = "Gök Gürültüsü/Şimşek";
			WeatherIcon = "ic_simsek";
		} else if (code == 24) {
			ls_yeni_durum = "Rüzgarlı";
			WeatherIcon = "ic_hortum_firtina";
		} else if (code == 25) {
			ls_yeni_durum = "Soğuk Hava";
			WeatherIcon = "ic_soguk";
		} else if (code == 26) {
			ls_yeni_durum = "Bulutlu";
			WeatherIcon = "ic_bulutlu";
		} else if (code == 27) {
			ls_yeni_durum = "Çoğunlukla Bulutlu";
			WeatherIcon = "ic_bulutlu";
		}	else if (code == 28) {
			ls_yeni_durum = "Çoğunlukla Bulutlu";
			WeatherIcon = "ic_bulutlu";
		} else if (code == 29) {
			ls_yeni_durum = "Parçalı Bulutlu";
			WeatherIcon = "ic_parcali_bulut";
		} else if (code == 30) {
			ls_yeni_durum = "Parçalı Bulutlu";
			WeatherIcon = "ic_parcali_bulut";
		} else if (code == 31) {
			ls_yeni_durum = "Açık";
			WeatherIcon = "ic_acik";
		} else if (code == 32) {
			ls_yeni_durum = "Güneşli";
			WeatherIcon = "ic_acik";
		}else if (code == 33) {
			ls_yeni_durum = "Açık";
			WeatherIcon = "ic_acik";
		} else if (code == 34) {
			ls_yeni_durum = "Açık";
			WeatherIcon = "ic_acik";
		} else if (code == 35) {
			ls_yeni_durum = "Karışık Yağmur/Dolu";
			WeatherIcon = "ic_dolu";
		} else if (code == 36) {
			ls_yeni_durum = "Sıcak";
			WeatherIcon = "ic_sicak";
		} else if (code == 37) {
			ls_yeni_durum = "Bölgesel Yağış";
			WeatherIcon = "ic_yagisli";
		} else if (code == 38) {
			ls_yeni_durum = "Yer Yer Yağışlı";
			WeatherIcon = "ic_yagisli";
		} else if (code == 39) {
			ls_yeni_durum = "Yer Yer Yağışlı";
			WeatherIcon = "ic_yagisli";
		} else if (code == 40) {
			ls_yeni_durum = "Yer Yer Yağışlı";
			WeatherIcon = "ic_yagisli";
		} else if (code == 41) {
			ls_yeni_durum = "Yoğun Kar";
			WeatherIcon = "ic_kar";
		} else if (code == 42) {
			ls_yeni_durum = "Yer Yer Yağışlı";
			WeatherIcon = "ic_kar";
		} else if (code == 43) {
			ls_yeni_durum = "Yoğun Kar";
			WeatherIcon = "ic_kar";
		} else if (code == 44) {
			ls_yeni_durum = "Parçalı Bulutlu";
			WeatherIcon = "ic_bulutlu";
		}	else if (code == 45) {
			ls_yeni_durum = "Sağanak Yağmur";
			WeatherIcon = "ic_sagnak_yagmur";
		} else if (code == 46) {
			ls_yeni_durum = "Bölgesel Yağış";
			WeatherIcon = "ic_sagnak_yagmur";
		} else if (code == 47) {
			ls_yeni_durum = "Bölgesel Yağış";
			WeatherIcon = "ic_sagnak_yagmur";
		} else {
			// Codes outside 0 to 47 have no icon, so no drawable is shown.
			ls_yeni_durum = "Not Available";
			WeatherIcon = "";
		}

		// get Current Device Time
		Time time = new Time();
		// Only the hour field of this timestamp is used below, in the device's current time zone.
		time.setToNow();
		time.format("%k:%M:%S");

        // Gun Dogumu ve Gun Batimi kontolunu yapalim
        String[] GunBas = Sabitler.GunDogumu.split(":");
        String[] GunBit = Sabitler.GunBatimi.split(":");

        // Only the part before the first colon is parsed, so GunDogumu must start with a whole
        // hour or parseLong throws NumberFormatException.
        Long ll_bas_time = Long.parseLong(GunBas[0]);
        // Twelve is added because the sunset hour is read as an afternoon hour on a 12-hour clock:
        // "7:30" gives 7 + 12 = 19.
        Long ll_bit_time = Long.parseLong(GunBit[0]) + 12;


		// Both ends are inclusive and only whole hours are compared: with sunrise 6 and sunset 19,
		// hours 6 through 19 count as day, so 19:59 is still day and 20:00 is night.
		if (time.hour >= ll_bas_time && time.hour <= ll_bit_time)     
		{		
		    // Gunduz
		    DayIcon = WeatherIcon;	
		    // GunDurumu is written only on this branch; the night branch leaves whatever value it
		    // had.
		    Sabitler.GunDurumu = "Gunduz";
		} else {
		    // Gece
		    if (WeatherIcon.contains("ic_acik")) {
		    	// Tests run in this order and stop at the first substring hit, so ic_karli_yagmur
		    	// matches "yagmur" before "kar" and gets the rain night icon, and ic_parcali_bulut
		    	// matches "bulut".
		    	DayIcon = "ic_acik_gece";
		    }  else if (WeatherIcon.contains("yagmur")) {
		        DayIcon = "ic_yagmur_gece";
		    }  else if (WeatherIcon.contains("yagisli")) {
		        DayIcon = "ic_yagmur_gece";
		    } else if (WeatherIcon.contains("bulut")) {
		        DayIcon = "ic_bulutlu_gece";
		    } else if (WeatherIcon.contains("kar")) {
		        DayIcon = "ic_kar_gece";  
		    }  else if (WeatherIcon.contains("simsek")) {
		    	DayIcon = "ic_simsek_gece";
		    } else {
		    	// Names with no night variant here, such as ic_sis_pus or ic_hortum_firtina, keep
		    	// the day icon.
		    	DayIcon = WeatherIcon;
		    }
		}
						
					
		return ls_yeni_durum;
	}

}
