/*
 * Turns a dd-MM-yyyy or yyyy-MM-dd date string into a short weekday name, and Unix seconds into
 * day-month-year hour:minute text, all in the device's default locale and time zone.
 */
package com.ralretra.rzdsy;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OfDateTime {
	
   public String GetDay(String Dt)
    {
	   //"06-03-2017"
	   SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
	   Date date = null;
	   try {
	       date = format.parse(Dt);
	   } catch (ParseException e) {
	       e.printStackTrace();
	   }

       return (String) DateFormat.format("EEE", date); //Tue
    	   
    }

   
   public String GetDayWW(String Dt)
   {
	   //"2017-03-06"
	   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	   Date date = null;
	   try {
	       date = format.parse(Dt);
	   } catch (ParseException e) {
	       e.printStackTrace();
	   }
	   return (String) DateFormat.format("EEE", date); //Tue
   	   
   }
   
    public String GetUnixToDate(String st)
    {     
    	// The input counts seconds while Date takes milliseconds: "90" becomes 90000 ms;
    	// non-numeric text throws NumberFormatException.
    	long udt = Long.valueOf(st) * 1000;
 	
    	Date date = new Date(udt);
        
        // "HH" is the 24-hour clock, so 01:00 and 13:00 stay apart.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        return sdf.format(date);
    }
    
}
