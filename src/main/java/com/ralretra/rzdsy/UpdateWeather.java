/*
 * Fetches one weather reading. GetWeather hands the URL and region from Sabitler to a new
 * JSONParser, waits for it to finish, and copies its results into plain fields. The widget service
 * reads those fields through the getters. Every field stays null until GetWeather has returned.
 */
package com.ralretra.rzdsy;

public class UpdateWeather {
	private String Sehir;
	private String Derece;
	private String Nem;
	private String Basinc;
	/**
	 * Used only inside GetWeather, which builds a new parser on every call.
	 */
	private JSONParser obj;
	private String wsrvtip;
	private String SrvUpTime;
	private String Ruzgar;
	private String Bolge;
	private String GorusMesafesi;
	private String IconLink;
	private String HavaDurumu;
	private String DrawableIcon;
	
	public String getBolge() {
		return Bolge;
	}

	public String getHavaDurumu() {
		return HavaDurumu;
	}

	public void setHavaDurumu(String havaDurumu) {
		HavaDurumu = havaDurumu;
	}

	public String getIconLink() {
		return IconLink;
	}

	public void setIconLink(String iconLink) {
		IconLink = iconLink;
	}

	public void setBolge(String bolge) {
		Bolge = bolge;
	}

	public String getGorusMesafesi() {
		return GorusMesafesi;
	}

	public void setGorusMesafesi(String gorusMesafesi) {
		GorusMesafesi = gorusMesafesi;
	}

	public String getRuzgar() {
		return Ruzgar;
	}

	public void setRuzgar(String ruzgar) {
		Ruzgar = ruzgar;
	}

	public String getSehir() {
		return Sehir;
	}

	public void setSehir(String sehir) {
		Sehir = sehir;
	}

	public String getDerece() {
		return Derece;
	}

	public void setDerece(String derece) {
		Derece = derece;
	}

	public String getNem() {
		return Nem;
	}

	public void setNem(String nem) {
		Nem = nem;
	}

	public String getBasinc() {
		return Basinc;
	}

	public void setBasinc(String basinc) {
		Basinc = basinc;
	}
	
	public String getWsrvtip() {
		return wsrvtip;
	}

	public void setWsrvtip(String wsrvtip) {
		this.wsrvtip = wsrvtip;
	}

	public String getSrvUpTime() {
		return SrvUpTime;
	}

	public void setSrvUpTime(String srvUpTime) {
		SrvUpTime = srvUpTime;
	}
	
	public String getDrawableIcon() {
		return DrawableIcon;
	}

	public void setDrawableIcon(String drawableIcon) {
		DrawableIcon = drawableIcon;
	}
	
	/**
	 * Blocks the calling thread while parsingComplete stays true, so it belongs off the UI thread;
	 * the widget service calls it from doInBackground. Sabitler.ls_url and ls_sehir (the "Bolge"
	 * preference) must be set before the call.
	 */
	public void GetWeather()
    {
	   	   
		    // Ilk etapta varsa Hava bilgisi kontrol ediliyor	    	   
		    obj = new JSONParser();
		    obj.setUrlString(Sabitler.ls_url);
		    obj.setUrlServer(Sabitler.ls_sehir);
		    // Starts the download; the loop below exits only once parsingComplete reads false.
		    obj.JSONGetUrl();		    
		    
		    //Indirme tamamlanana kadar bekleyelim		   
		    while(obj.parsingComplete); 
		    
		    // Results are read once, after the wait, so each field holds what the parser had when
		    // the loop ended; Sehir takes the parser's country value.
		    Sehir = obj.getCountry();
		    Derece = obj.getTemperature();
		    Nem = obj.getHumidity();
		    Basinc = obj.getPressure();
		    SrvUpTime = obj.getSrvUpTime();
		    Ruzgar = obj.getWind();
		    GorusMesafesi = obj.getVisibility();	
		    
		    // IconLink is stored, but the widget service shows only HavaDurumu and DrawableIcon
		    // from this group.
		    IconLink = obj.getIconLink();
		    HavaDurumu = obj.getHavaDurumu();
		    DrawableIcon = obj.getDrawableIcon();
		    
    }

}
