/*
 * Drives a home-screen app widget that shows a clock, the date and weather values read from shared
 * preferences. When the first instance is enabled, a repeating alarm broadcasts MY_WIDGET_UPDATE,
 * and each such broadcast rebuilds the views and pushes them to every instance. onUpdate and a tap
 * on R.id.Guncelle both start UpdateWidgetService5x2 with the ids of all instances. onDisabled
 * cancels the alarm by rebuilding an equal broadcast PendingIntent.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi") 
public class WidgetProvider5x2 extends AppWidgetProvider
{

	/**
	 * Action of the alarm broadcast; onEnabled, onDisabled and onReceive all read this field, so
	 * they stay matched.
	 */
	public static String MY_WIDGET_UPDATE = "MY_OWN_WIDGET_UPDATE";
	/**
	 * Action carried by the R.id.Guncelle click intent; onReceive sends it to updateTime2.
	 */
	public static String ACTION_WIDGET_REFRESH = "ActionReceiverRefresh";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		ComponentName thisWidget = new ComponentName(context, WidgetProvider5x2.class);
		// Holds the ids of every placed instance of this provider, not only the appWidgetIds
		// passed in, so the service refreshes all of them.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		Intent intent = new Intent(context.getApplicationContext(), UpdateWidgetService5x2.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		context.startService(intent);

		// Redraws at once instead of waiting for the next alarm broadcast.
		updateTime(context);
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);

		// When the first widget is added
		Intent intent = new Intent(MY_WIDGET_UPDATE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts time since boot and does not wake the device; the first
		// broadcast is due now and repeats every 1000 ms.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 1000, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The base class turns the standard widget broadcasts into onUpdate, onEnabled and
		// onDisabled calls before the custom actions are checked.
		super.onReceive(context, intent);

		if (MY_WIDGET_UPDATE.equals(intent.getAction()))
		{
			updateTime(context);
		}
		if (ACTION_WIDGET_REFRESH.equals(intent.getAction()))
		{
			updateTime2(context);
			
		}		
	}

	@SuppressWarnings("deprecation")
	private static void updateTime(Context context)
	{
		RemoteViews updateViews = buildUpdate(context);

		ComponentName thisWidget = new ComponentName(context, WidgetProvider5x2.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
	
		
		Intent intent = new Intent(context, WidgetProvider5x2.class);
		intent.setAction("STOP");
		// This replaces the STOP action just set, so the broadcast carries ACTION_WIDGET_REFRESH.
		intent.setAction(ACTION_WIDGET_REFRESH);


     		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			// Cancelling the PendingIntent that matches this intent and request code 0, then
			// asking again, yields a new one.
			pendingIntent.cancel();
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			updateViews.setOnClickPendingIntent(R.id.Guncelle, pendingIntent);
			
		

			Intent configIntent = new Intent(context, MainActivity.class);
			configIntent.setAction("STOP");
			PendingIntent piLaunch1 = PendingIntent.getActivity(context, 0, configIntent, 0);
			// Cancels any activity PendingIntent whose intent has action STOP; the click target
			// below uses a separate intent with no action.
			piLaunch1.cancel();

			Intent launchIntent = new Intent(context, MainActivity.class);
			piLaunch1 = PendingIntent.getActivity(context, 0, launchIntent, 0);
	        
			updateViews.setOnClickPendingIntent(R.id.ImageHavaicon, piLaunch1);

			// Updating by ComponentName applies the same views to every instance of this provider.
			manager.updateAppWidget(thisWidget, updateViews);

	
	}
	
	
	/**
	 * Does what onUpdate does, but with no immediate redraw.
	 */
	private static void updateTime2(Context context)
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		ComponentName thisWidget = new ComponentName(context, WidgetProvider5x2.class);
		int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);

		Intent intent = new Intent(context.getApplicationContext(), UpdateWidgetService5x2.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		context.startService(intent);
	}	

	private static RemoteViews buildUpdate(Context context)
	{
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		
		
		// When Sabitler.lb_sync is true, no text or image is set, and the returned views carry
		// only the click handlers added by updateTime.
		if (!Sabitler.lb_sync)
		{
			// Pattern letter k gives hours 1 to 24, so 00:05:09 shows as 24:05:09.
			String timeString2 = new SimpleDateFormat("k:mm:ss").format(new Date());
			updateViews.setTextViewText(R.id.textClock1, timeString2);
			// Each key that is missing reads as an empty string, so the labels still render with
			// just their prefixes and units.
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
			String formattedCurrentDate = simpleDateFormat.format(currentDate);
			updateViews.setTextViewText(R.id.TextTarih, formattedCurrentDate);
			
			Sabitler.ls_TextDerece = "Heat : ";
			Sabitler.ls_TextBasinc = "Pressure: ";
			Sabitler.ls_TextNem = "Humidity: ";
			Sabitler.ls_TextVeri = "Data Time ";
			Sabitler.ls_TextRuzgar = "Wind : ";

			// Any default language code that contains "tr" switches the labels to Turkish; all
			// others keep the English labels set just above.
			if (Locale.getDefault().getLanguage().contains("tr"))
			{
				Sabitler.ls_TextDerece = "Isı : ";
				Sabitler.ls_TextBasinc = "Basınç : ";
				Sabitler.ls_TextNem = "Nem : ";
				Sabitler.ls_TextVeri = "Veri Zamanı: ";
				Sabitler.ls_TextRuzgar = "Rüzgar : ";
			}

					
			
			updateViews.setTextViewText(R.id.TextSehir, Sabitler.ls_sehir);
			updateViews.setTextViewText(R.id.TextDerece, Sabitler.ls_TextDerece + Sabitler.ls_Derece + " °C");
			updateViews.setTextViewText(R.id.TextBasinc, Sabitler.ls_TextBasinc + Sabitler.ls_Basinc);
			updateViews.setTextViewText(R.id.TextNem, Sabitler.ls_TextNem + Sabitler.ls_Nem + " %");
			updateViews.setTextViewText(R.id.TextVeri, Sabitler.ls_TextVeri + Sabitler.ls_VeriZamani);
			updateViews.setTextViewText(R.id.TextRuzgar, Sabitler.ls_TextRuzgar + Sabitler.ls_Ruzgar + " Km/s");
			updateViews.setTextViewText(R.id.TextGorus, Sabitler.ls_HavaDurumu);
 		 			
			// getIdentifier returns 0 when no drawable has that name.
			updateViews.setImageViewResource(R.id.ImageHavaicon, getImageId(Sabitler.ls_ImageHavaicon,context)); 

		}

		return updateViews;
	}

	
	public static int getImageId(String imageName, Context context) {
	    // Looks up the drawable by its name at runtime, inside this app's package.
	    return context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
	}
	
	
	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);

		// When the last widget is deleted
		Intent intent = new Intent(MY_WIDGET_UPDATE);
	        // Same action and request code 0 as in onEnabled, so this matches the alarm's
	        // PendingIntent and the cancel call removes it.
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	 
	        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	        alarmManager.cancel(pendingIntent);	
	}
}
