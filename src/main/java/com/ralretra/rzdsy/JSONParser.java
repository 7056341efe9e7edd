/*
 * Fetches one region's weather over HTTP on a background thread and copies selected fields of the
 * JSON answer into string fields that the getters return. The caller sets the URL prefix and the
 * region, calls JSONGetUrl, and then waits for parsingComplete to turn false before it reads the
 * getters. A successful parse also writes sunrise and sunset into Sabitler and asks OfCevir for
 * the condition text and icon name, so these shared statics change as a side effect.
 */
package com.ralretra.rzdsy;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Downloads the Yahoo-style weather JSON of one region on a thread of its own and keeps its
 * values. parsingComplete stays true until the download and parse have ended, well or not; after
 * an error status or an unreadable answer every getter returns null.
 */
public class JSONParser {

	private String urlString = null;
	private String urlServer = null;

	private String country = null;
	private String temperature = null;
	private String humidity = null;
	private String pressure = null;
	private String srvUpTime = null;
	private String wind = null;
	private String visibility = null;
	private String iconLink = null;
	private String havaDurumu = null;
	private String drawableIcon = null;

	/**
	 * Volatile so that the thread polling it sees the write made by the download thread.
	 */
	public volatile boolean parsingComplete = true;

	public void setUrlString(String url) {
		urlString = url;
	}

	public void setUrlServer(String bolge) {
		urlServer = bolge;
	}

	public String getCountry() {
		return country;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getPressure() {
		return pressure;
	}

	public String getSrvUpTime() {
		return srvUpTime;
	}

	public String getWind() {
		return wind;
	}

	public String getVisibility() {
		return visibility;
	}

	public String getIconLink() {
		return iconLink;
	}

	public String getHavaDurumu() {
		return havaDurumu;
	}

	public String getDrawableIcon() {
		return drawableIcon;
	}

	public void JSONGetUrl() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// URLEncoder uses form encoding, so "New York" becomes "New+York"; a null
					// region makes encode throw, which lands in the catch below.
					URL url = new URL(urlString + URLEncoder.encode(urlServer, "UTF-8"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					try {
						// Any status other than 200 skips reading and parsing, so no field is
						// written.
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							readAndParseJSON(readAll(conn.getInputStream()));
						}
					} finally {
						// The inner finally releases the connection even when reading or parsing
						// throws; the outer catch then only logs.
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					parsingComplete = false;
				}
			}
		}).start();
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1 and decodes all bytes at once as
	 * UTF-8, so a multi-byte character split across two chunks still decodes correctly.
	 */
	private static String readAll(InputStream stream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		stream.close();
		return out.toString("UTF-8");
	}

	private void readAndParseJSON(String in) throws Exception {
		// The sections are looked up first, so an answer without query.results.channel or one of
		// these objects (such as the stub's error body) throws JSONException before anything is
		// stored.
		JSONObject channel = new JSONObject(in).getJSONObject("query").getJSONObject("results").getJSONObject("channel");
		JSONObject atmosphere = channel.getJSONObject("atmosphere");
		JSONObject astronomy = channel.getJSONObject("astronomy");
		JSONObject item = channel.getJSONObject("item");
		JSONObject condition = item.getJSONObject("condition");

		// Gun dogumu ve batimi getWeatherYahoo'dan once, gece ikonu icin
		Sabitler.GunDogumu = astronomy.getString("sunrise");
		Sabitler.GunBatimi = astronomy.getString("sunset");
		// The code arrives as a JSON string and is parsed with Long.valueOf; a non-numeric code
		// throws NumberFormatException, which JSONGetUrl catches.
		String durum = OfCevir.getWeatherYahoo(Long.valueOf(condition.getString("code")));

		// optString gives "" when there is no description, so indexOf returns -1 and iconLink
		// becomes null instead of the parse throwing.
		String description = item.optString("description");
		int src = description.indexOf("src=\"");

		country = channel.getJSONObject("location").getString("country");
		temperature = condition.getString("temp");
		humidity = atmosphere.getString("humidity");
		pressure = atmosphere.getString("pressure");
		visibility = atmosphere.getString("visibility");
		wind = channel.getJSONObject("wind").getString("speed");
		srvUpTime = condition.getString("date");
		// Takes the text between src=" and the next quote: in <img src="/icons/32.gif"/> src is 5,
		// the value starts at 10, and the result is /icons/32.gif.
		iconLink = src < 0 ? null : description.substring(src + 5, description.indexOf('"', src + 5));
		havaDurumu = durum;
		// getDayIcon returns the name chosen by the preceding getWeatherYahoo call, so these two
		// calls must keep their order.
		drawableIcon = OfCevir.getDayIcon();
	}
}
