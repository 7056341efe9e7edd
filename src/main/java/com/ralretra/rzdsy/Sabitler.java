/*
 * Static fields shared across the package: the widget service fills the label, region and URL
 * strings, UpdateWeather reads ls_url and ls_sehir, and OfCevir reads the sunrise and sunset text.
 */
package com.ralretra.rzdsy;

public class Sabitler {
	
	/**
	 * True while the widget service's update runs; cleared when its task finishes or is cancelled.
	 */
	public static boolean lb_sync = false;
	
	static String ls_TextDerece = "";
	static String ls_TextBasinc = "";
	static String ls_TextNem    = "";
	static String ls_TextVeri   = "";
	static String ls_TextRuzgar = "";
	
	static String ls_sehir  = "";
	static String ls_bolge  = "";
	
	static String ls_Derece = "";
    static String ls_Tarih = "";
    static String ls_Basinc = "";
    static String ls_Nem = "";
    static String ls_VeriZamani = "";
    static String ls_Ruzgar = "";  
    
    static String ls_HavaDurumu  = "";
    static String ls_ImageHavaicon  = "";  
	
	static String ls_url = "";
	
	static String GunDogumu = "";
	static String GunBatimi = "";
	static String GunDurumu = null; // Gece yada Gunduz
}
