/*
 * Drives the 4x2 home-screen widget from a clock tick. A repeating alarm, set when the first
 * instance appears, broadcasts a custom action every second, and each tick rebuilds the views from
 * values saved under UserInfo, shows the current time and re-attaches the click handlers. Refresh
 * work is handed to UpdateWidgetService4x2 together with all instance ids, both on system updates
 * and when the refresh button broadcasts back to this provider. While the static Sabitler.lb_sync
 * flag is set, ticks leave the stored values out of the rebuilt views. The alarm is cancelled when
 * the last instance is removed.
 */
package com.ralretra.rzdsy;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class WidgetProvider4x2 extends AppWidgetProvider {
	/**
	 * Action of the per-second alarm broadcast; onEnabled and onDisabled must build the same
	 * intent so that the cancel matches the alarm.
	 */
	private static String MY_WIDGET_UPDATE = "MY_OWN_WIDGET_UPDATE"; 
	@Override
	public void onUpdate(
		Context context, 
		AppWidgetManager appWidgetManager,
		int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		ComponentName thisWidget = new ComponentName(context,
				WidgetProvider4x2.class);

		// All instance ids of this provider are fetched instead of using appWidgetIds, so the
		// service is given every instance even when the system asks to update only some.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		Intent intent = new Intent(context.getApplicationContext(),
				UpdateWidgetService4x2.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		context.startService(intent);
		
		// Redraws at once from the saved values and attaches the click handlers, rather than
		// waiting for the next alarm tick.
		updateTime(context);
	}
	
	@Override
	public void onEnabled(Context context) 
    { 
       super.onEnabled(context); 
    
       // repeating alarm that refreshes the clock every second
       Intent intent = new Intent(MY_WIDGET_UPDATE); 
       PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0); 
       AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
       // ELAPSED_REALTIME does not wake the device, and the first trigger is the current time, so
       // the clock starts at once and then ticks every 1000 ms.
       am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 
               1000, pi); 
    
    }
	

	
    @Override 
    public void onReceive(Context context, Intent intent) 
    { 
       // super.onReceive first routes the standard widget broadcasts to onUpdate, onEnabled,
       // onDisabled and the other callbacks; the checks below handle only this class's own
       // actions.
       super.onReceive(context, intent);    
       if (MY_WIDGET_UPDATE.equals(intent.getAction())) { 
    	   updateTime(context); 
           
        }
       
       // Sent by the Guncelle button that updateTime wires up; it starts the refresh service
       // instead of just redrawing.
       if (ACTION_WIDGET_REFRESH.equals(intent.getAction())) { 
           
    	   updateTime2(context); 
           
        }
       
       if (ACTION_UPDATE_CLICK.equals(intent.getAction())) { 
      	   
    	   Toast.makeText(context,"ACTION_UPDATE_CLICK",Toast.LENGTH_LONG).show(); 
       }
       
    } 
    
    
    private static void updateTime(Context context) { 
    	
		RemoteViews remoteViews=buildUpdate(context);
		
    	ComponentName clockWidget = new ComponentName(context, WidgetProvider4x2.class);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		Intent intent1 = new Intent(context,WidgetProvider4x2.class);
		intent1.setAction("STOP");
		intent1.setAction(ACTION_WIDGET_REFRESH);
		
		// cancel the old pending intent before creating it again
		PendingIntent pendingIntent= PendingIntent.getBroadcast(context, 0, intent1, 0); 
		// getBroadcast with an equal intent and request code 0 returns the existing PendingIntent,
		// so it is cancelled and requested again to get a fresh one for the button.
		pendingIntent.cancel();
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent1, 0);
		remoteViews.setOnClickPendingIntent(R.id.Guncelle, pendingIntent);
			
		
		Intent configIntent = new Intent(context, MainActivity.class);
		configIntent.setAction("STOP"); 
		PendingIntent configPendingIntent = PendingIntent.getActivity(context,0, configIntent,0);
		configPendingIntent.cancel();
	
		// tapping the weather icon opens the main activity
		Intent intent2 = new Intent(context, MainActivity.class );
		configPendingIntent = PendingIntent.getActivity(context, 0, intent2,0);
		remoteViews.setOnClickPendingIntent(R.id.ImageHavaicon, configPendingIntent);
		
		// Updating by ComponentName applies these views to every instance of this provider.
		appWidgetManager.updateAppWidget(clockWidget, remoteViews); 
	} 
	
	private static String ACTION_WIDGET_REFRESH = "ActionReceiverRefresh";
	/**
	 * Starts the same service with all instance ids as onUpdate, but without the immediate redraw;
	 * the alarm keeps the clock running in the meantime.
	 */
	private static void updateTime2(Context context) {
	  
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		ComponentName thisWidget = new ComponentName(context,WidgetProvider4x2.class);

		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		Intent intent = new Intent(context.getApplicationContext(),UpdateWidgetService4x2.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		context.startService(intent);
	} 
	
	private static final String ACTION_UPDATE_CLICK = "com.ralretra.action.UPDATE_CLICK";
	/**
	 * Each call starts from a new RemoteViews of widget_layout, so every field has to be set again
	 * here; when lb_sync is true the views come back with nothing set by this method.
	 */
	private static RemoteViews buildUpdate(Context context) { 
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout);
		
	// skip while a weather sync is running
	if (Sabitler.lb_sync==false) {
		String currentDateTimeString = new SimpleDateFormat("k:mm:ss").format(new Date());
		remoteViews.setTextViewText(R.id.textClock1, currentDateTimeString);

		
		// Reads the keys that the weather service saves after each fetch; keys that were never
		// saved fall back to an empty string.
		SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Sabitler.ls_sehir = settings.getString("Bolge", "");

		Sabitler.ls_Derece = settings.getString("Derece", "");
		Sabitler.ls_Tarih = settings.getString("Tarih", "");
		Sabitler.ls_Basinc = settings.getString("Basinc", "");
		Sabitler.ls_Nem = settings.getString("Nem", "");

		Sabitler.ls_VeriZamani = settings.getString("VeriZamani", "");
		Sabitler.ls_Ruzgar = settings.getString("Ruzgar", "");
		Sabitler.ls_HavaDurumu = settings.getString("HavaDurumu", "");
		Sabitler.ls_ImageHavaicon = settings.getString("ImageHavaicon", "");
		
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE- d MMM yyyy");
        final String formattedCurrentDate = simpleDateFormat.format(currentDate);
        
		remoteViews.setTextViewText(R.id.TextTarih, formattedCurrentDate);
		
		// Labels are rebuilt from the default locale on every tick, so a language change shows
		// within a second without a new fetch.
		Sabitler.ls_TextDerece = "Heat : ";
		Sabitler.ls_TextBasinc = "Pressure: ";
		Sabitler.ls_TextNem = "Humidity: ";                				
		Sabitler.ls_TextVeri = "Data Time ";
		Sabitler.ls_TextRuzgar = "Wind : ";
	  	if (Locale.getDefault().getLanguage().contains("tr")) {
		  		Sabitler.ls_TextDerece = "Isı : ";
		  		Sabitler.ls_TextBasinc = "Basınç : ";
		  		Sabitler.ls_TextNem = "Nem : ";
	        	
		  		Sabitler.ls_TextVeri = "Veri Zamanı: ";
		  		Sabitler.ls_TextRuzgar = "Rüzgar : ";
		}
		
		remoteViews.setTextViewText(R.id.TextSehir, Sabitler.ls_sehir);
		
		remoteViews.setTextViewText(R.id.TextDerece, Sabitler.ls_TextDerece+Sabitler.ls_Derece+" °C");
		remoteViews.setTextViewText(R.id.TextBasinc, Sabitler.ls_TextBasinc+Sabitler.ls_Basinc);
		remoteViews.setTextViewText(R.id.TextNem, Sabitler.ls_TextNem+Sabitler.ls_Nem+" %");
		

		remoteViews.setTextViewText(R.id.TextVeri, Sabitler.ls_TextVeri+Sabitler.ls_VeriZamani);
		
		
		remoteViews.setTextViewText(R.id.TextRuzgar,Sabitler.ls_TextRuzgar+Sabitler.ls_Ruzgar+" Km/s");
		remoteViews.setTextViewText(R.id.TextGorus,Sabitler.ls_HavaDurumu);
		// An icon name that matches no drawable resolves to id 0.
		remoteViews.setImageViewResource(R.id.ImageHavaicon, getImageId(Sabitler.ls_ImageHavaicon,context));
   

	}

	return remoteViews;
	
   } 
	
	public static int getImageId(String Id,Context context) {

		// Looks up a drawable by name in this package and returns 0 when no resource has that
		// name.
		return context.getResources().getIdentifier("drawable/"+Id, null,context.getPackageName());

	}
	@Override
	 public void onDisabled(Context context) 
    { 
       
      super.onDisabled(context); 
      
      // Rebuilt with the same action and request code as in onEnabled, so this PendingIntent
      // matches the repeating alarm and cancel stops it.
      Intent intent = new Intent(MY_WIDGET_UPDATE); 
      PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0); 
      AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
      am.cancel(pi); 
       

    }
}
