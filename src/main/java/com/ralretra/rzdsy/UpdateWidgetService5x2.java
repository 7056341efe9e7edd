/*
 * Refreshes every widget instance whose ids arrive in the start intent with freshly fetched
 * weather. onStart raises the static Sabitler.lb_sync flag, stamps the current date and launches
 * an AsyncTask. Its pre-step shows an updating message and spinner. Its background step copies the
 * saved region and server into Sabitler and runs an UpdateWeather fetch. Its post-step fills
 * labels and values from that object, pushes them, stores them under UserInfo and lowers the flag,
 * so the same RemoteViews and UpdateWeather fields carry state across all three steps.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class UpdateWidgetService5x2 extends Service {

	/**
	 * Filled from the EXTRA_APPWIDGET_IDS extra of the start intent; every updateAppWidget call in
	 * this class targets exactly these ids, so instances not listed are left untouched.
	 */
	int[] allWidgetIds;
	AppWidgetManager appWidgetManager;

	/**
	 * One RemoteViews object is reused for the whole refresh, so the date set in onStart is still
	 * present when onPreExecute and onPostExecute push their updates.
	 */
	RemoteViews remoteViews;
	

	ComponentName thisWidget;
	
	/**
	 * Assigned in doInBackground and read in onPostExecute; AsyncTask runs the post step only
	 * after the background step has returned, so the field is set by then.
	 */
	private UpdateWeather Uw;


	public void onStart(Intent intent, int startId) {

	 
		// Tells both providers' buildUpdate to skip their per-second redraw. It is cleared only in
		// onPostExecute or onCancelled of the task below.
		Sabitler.lb_sync = true;

		appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

		allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		thisWidget = new ComponentName(getApplicationContext(), WidgetProvider5x2.class);
		remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);

        Date currentDate = Calendar.getInstance().getTime();
        // Pattern gives the abbreviated weekday, a hyphen, the unpadded day, the abbreviated month
        // and a four-digit year in the default locale; the same string is saved later under Tarih.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE- d MMM yyyy");
        final String formattedCurrentDate = simpleDateFormat.format(currentDate);
        
        
		remoteViews.setTextViewText(R.id.TextTarih, formattedCurrentDate);
		appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);
		super.onStart(intent, startId);

		
		// fetch the weather in the background and refresh the widget afterwards
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
                
				remoteViews.setTextViewText(R.id.TextVeri, "Updating... ");
				// Matches on the default locale's language code, so any code containing tr
				// switches the message to Turkish.
				if (Locale.getDefault().getLanguage().contains("tr")) {
					remoteViews.setTextViewText(R.id.TextVeri, "Güncelleniyor... ");
				}
				
				remoteViews.setViewVisibility(R.id.ProgresGuncelle, View.VISIBLE);
				appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				
				SharedPreferences settings = getApplicationContext()
						.getSharedPreferences("UserInfo", MODE_PRIVATE);
				// Region and server go into static Sabitler fields before the fetch starts; a key
				// that was never saved falls back to an empty string instead of null.
				Sabitler.ls_sehir = settings.getString("Bolge", "");
				Sabitler.ls_url = settings.getString("Server", "");
				
				Uw=new UpdateWeather();
				Uw.GetWeather();
				
				
				

				// No bitmap is produced; the weather results reach onPostExecute through the Uw
				// field, not through the task result.
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {

				
               // Pattern letter k counts hours from 1 to 24, so a refresh at five past midnight
               // shows 24:05 followed by the seconds, not 0:05.
               DateFormat df = new SimpleDateFormat("k:mm:ss"); 
               Date dateobj = new Date(); 
               String ls_saat=df.format(dateobj);
               remoteViews.setTextViewText(R.id.textClock1, ls_saat);
				
        		// English labels are the default and are overwritten when the language code
        		// contains tr.
        		Sabitler.ls_TextDerece = "Heat : ";
        		Sabitler.ls_TextBasinc = "Pressure : ";
        		Sabitler.ls_TextNem = "Humidity : ";                				
        		Sabitler.ls_TextVeri = "Data Time : ";
        		Sabitler.ls_TextRuzgar = "Wind : ";
        	  	if (Locale.getDefault().getLanguage().contains("tr")) {

        	  		Sabitler.ls_TextDerece = "Isı : ";
        	  		Sabitler.ls_TextBasinc = "Basınç : ";
        	  		Sabitler.ls_TextNem = "Nem : ";
                	
        	  		Sabitler.ls_TextVeri = "Veri Zamanı: ";
        	  		Sabitler.ls_TextRuzgar = "Rüzgar : ";
        		}
		

				remoteViews.setViewVisibility(R.id.ProgresGuncelle,View.GONE);
				
				
       
				remoteViews.setTextViewText(R.id.TextSehir, Sabitler.ls_sehir);
				
				remoteViews.setTextViewText(R.id.TextDerece, Sabitler.ls_TextDerece+Uw.getDerece()+" °C");
				remoteViews.setTextViewText(R.id.TextBasinc, Sabitler.ls_TextBasinc+Uw.getBasinc());
				remoteViews.setTextViewText(R.id.TextNem, Sabitler.ls_TextNem+Uw.getNem()+" %");
				
	
				remoteViews.setTextViewText(R.id.TextVeri, Sabitler.ls_TextVeri+ls_saat);
				
				
				remoteViews.setTextViewText(R.id.TextRuzgar,Sabitler.ls_TextRuzgar+Uw.getRuzgar()+" Km/s");
				remoteViews.setTextViewText(R.id.TextGorus, Uw.getHavaDurumu());
				// The icon name from the fetch is resolved to a drawable id at run time by
				// getImageId.
				remoteViews.setImageViewResource(R.id.ImageHavaicon, getImageId(Uw.getDrawableIcon()));

				// push widget update to surface
				appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);

				// These keys must match the ones both providers' buildUpdate read every second
				// between fetches.
				SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				
				editor.putString("Bolge", Sabitler.ls_sehir);
				editor.putString("Tarih", formattedCurrentDate);
				editor.putString("Derece", Uw.getDerece());
				editor.putString("Basinc", Uw.getBasinc());
				editor.putString("Nem", Uw.getNem());
				editor.putString("VeriZamani", ls_saat);
				editor.putString("Ruzgar", Uw.getRuzgar());
				editor.putString("HavaDurumu", Uw.getHavaDurumu());
				editor.putString("ImageHavaicon", Uw.getDrawableIcon());
				// commit writes synchronously on the main thread, so the new values are stored
				// before lb_sync is lowered and the next per-second redraw reads them.
				editor.commit(); 
				
				
				Sabitler.lb_sync = false;

			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled fetch only hides the spinner; the updating message and the previous
				// values stay on screen.
				remoteViews.setViewVisibility(R.id.ProgresGuncelle, View.GONE);
				appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);
				Sabitler.lb_sync = false;
			}
		}.execute();

		// execute returns at once, so the service stops itself while the task may still be
		// running; the task keeps using the views and manager held in this object's fields.
		stopSelf();

		}

	/**
	 * getIdentifier looks up a drawable by name in this package and returns 0 when no resource has
	 * that name.
	 */
	public int getImageId(String Id) {

		return getApplicationContext().getResources().getIdentifier("drawable/"+Id, null,
				getApplicationContext().getPackageName());

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	

}
