/*
 * Refreshes every home-screen widget whose id arrives in the start intent. onStart writes today's
 * date at once, then an AsyncTask shows a progress text and spinner. On a background thread it
 * downloads weather through UpdateWeather, using the region and server saved in the "UserInfo"
 * preferences. Back on the main thread it fills the labels, clock and icon, pushes the views and
 * saves the values to the same preferences. One RemoteViews object is shared by all steps, so each
 * push carries everything set before it, and Sabitler.lb_sync stays true from the start until the
 * task finishes or is cancelled.
 */
package com.ralretra.rzdsy;

import android.annotation.SuppressLint;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class UpdateWidgetService4x2 extends Service {

    int[] allWidgetIds;
    AppWidgetManager appWidgetManager;
    ComponentName thisWidget;
	RemoteViews remoteViews;
    /**
     * Assigned in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    private UpdateWeather Uw;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
               
        Sabitler.lb_sync = true;
    	
    	// Retrieve the ids of the widgets to update
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // Callers must put the widget ids under EXTRA_APPWIDGET_IDS; every updateAppWidget call
        // below targets exactly this array.
        allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        
        thisWidget = new ComponentName(getApplicationContext(), WidgetProvider4x2.class);	   		
  		remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);			

	   	// Get the current date  		
  		Date currentDate = Calendar.getInstance().getTime();
  		// Convert Date to String
  		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE- d MMM yyyy");
  		String formattedCurrentDate = simpleDateFormat.format(currentDate);
  		
  		remoteViews.setTextViewText(R.id.TextTarih, formattedCurrentDate);

  		// Pushed before any download so the date shows while the weather is still loading.
  		appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);
        
        super.onStart(intent, startId);

        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
	            	super.onPreExecute();
	            	
	            	remoteViews.setTextViewText(R.id.TextVeri, "Updating... ");
	            	// Checks the language code by substring, and on a match replaces the English
	            	// text set just above.
	            	if (Locale.getDefault().getLanguage().contains("tr")) {
	            		remoteViews.setTextViewText(R.id.TextVeri, "Güncelleniyor... ");
	              	}
	            	
	            	remoteViews.setViewVisibility(R.id.ProgresGuncelle, View.VISIBLE);
	            	appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
	            // A missing "Bolge" or "Server" entry yields an empty string, which UpdateWeather
	            // then uses as is.
	            SharedPreferences settings = getApplicationContext().getSharedPreferences("UserInfo", MODE_PRIVATE);
	            Sabitler.ls_sehir = settings.getString("Bolge", "");
	            Sabitler.ls_url  = settings.getString("Server", "");
	            // GetWeather blocks this worker thread until the parse ends, which keeps the wait
	            // off the main thread.
	            Uw = new UpdateWeather();
	            Uw.GetWeather();
	            return null;
            }
            
            @Override
            protected void onPostExecute(Bitmap bitmap) {
               		
            	// Pattern letter k is the 1 to 24 hour, so midnight prints as 24:00:00; this one
            	// string fills the clock, the data-time label and the saved "VeriZamani".
            	String strCurrentTime = new SimpleDateFormat("k:mm:ss").format(new Date());	
            	remoteViews.setTextViewText(R.id.textClock1, strCurrentTime);	
                
             	// English labels are set first and replaced as a group when the default language
             	// matches "tr".
             	Sabitler.ls_TextDerece = "Heat : ";
	           	Sabitler.ls_TextBasinc = "Pressure : ";
	           	Sabitler.ls_TextNem    = "Humidity : ";
	           	Sabitler.ls_TextVeri   = "Data Time : ";
	           	Sabitler.ls_TextRuzgar = "Wind : ";

	           	if (Locale.getDefault().getLanguage().contains("tr"))
	           	{
	               Sabitler.ls_TextDerece = "Isı : ";
	               Sabitler.ls_TextBasinc = "Basınç : ";
	               Sabitler.ls_TextNem    = "Nem : ";
	               Sabitler.ls_TextVeri   = "Veri Zamanı: ";
	               Sabitler.ls_TextRuzgar = "Rüzgar : ";             
	           	}                    
	               
	           	// Hidden before the values go in, so the spinner disappears in the same push that
	           	// shows them.
	           	remoteViews.setViewVisibility(R.id.ProgresGuncelle, View.GONE);	            	
		 	    // Push update for this widget to the home screen
	        	remoteViews.setTextViewText(R.id.TextSehir,  (Sabitler.ls_sehir));
	        	remoteViews.setTextViewText(R.id.TextDerece, Sabitler.ls_TextDerece + Uw.getDerece() + " °C");
	           	remoteViews.setTextViewText(R.id.TextBasinc, Sabitler.ls_TextBasinc + Uw.getBasinc());
	            remoteViews.setTextViewText(R.id.TextNem,  Sabitler.ls_TextNem + Uw.getNem() + " %");
	           	remoteViews.setTextViewText(R.id.TextVeri, Sabitler.ls_TextVeri + strCurrentTime);
	           	remoteViews.setTextViewText(R.id.TextRuzgar,  Sabitler.ls_TextRuzgar + Uw.getRuzgar() + " Km/s");
	           	
	           	// Text Gorusme 
	           	remoteViews.setTextViewText(R.id.TextGorus, Uw.getHavaDurumu());
	           	           	
	        	// Image HavaIcon
	           	remoteViews.setImageViewResource(R.id.ImageHavaicon,getImageId(Uw.getDrawableIcon()));
	            
	            // Push update for these widget 	
	            appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);		         	
		            
	            // Store Information for MainActivity
	            SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
                // commit writes to storage before returning, here on the main thread; Bolge is
                // rewritten with the value read in doInBackground.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("Bolge", Sabitler.ls_sehir);
                editor.putString("Tarih", formattedCurrentDate);
                editor.putString("Derece", Uw.getDerece());
                editor.putString("Basinc", Uw.getBasinc());
                editor.putString("Nem", Uw.getNem());
                editor.putString("VeriZamani", strCurrentTime);
                editor.putString("Ruzgar", Uw.getRuzgar());
                editor.putString("HavaDurumu", Uw.getHavaDurumu());
                editor.putString("ImageHavaicon", Uw.getDrawableIcon());   
            	editor.commit();
	             
             	//Auto Sync halledildi
            	Sabitler.lb_sync = false;	
            } 
            
            @Override
            protected void onCancelled() {
            	super.onCancelled();
            	 // Cancellation hides the spinner and clears the sync flag but leaves the updating
            	 // text in place and writes no preferences.
            	 remoteViews.setViewVisibility(R.id.ProgresGuncelle, View.GONE);
            	 appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);
             	 //Auto Sync
             	 Sabitler.lb_sync = false;
            }

        }.execute();
        
        // Requested right after execute, without waiting for the task, whose callbacks still use
        // the fields set above.
        stopSelf();

    }

    /**
     * Resolves a drawable by name at run time; getIdentifier returns 0 when no drawable has that
     * name.
     */
    public int getImageId(String ImageName) {
        return getApplicationContext().getResources().getIdentifier("drawable/" + ImageName, null, getApplicationContext().getPackageName());
    }

}
