/*
 * Plain data holder for one event from the events web service. Values arrive through the setters,
 * and the only derived value is the start instant computed from the date and time strings.
 */
package com.torronex.myidapp.Models;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Evento del WS de eventos: datos, lugar, entrada y si el usuario está registrado.
 */
public class Event {

	private String id;
	private String title;
	private String desc;
	private String image;
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;
	private String location;
	private double latitude;
	private double longitude;
	private double price;
	private int availSpace;
	private boolean booked;

	/**
	 * Descripción: fecha y hora de inicio ("yyyy-MM-dd" y "HH:mm:ss") en milisegundos; 0 si no se puede leer
	 * */
	public long getStartDateTime() {
		// Date and time are joined with a space to match the pattern, and Locale.US keeps the
		// parsing independent of the device language. A missing part becomes the text "null", the
		// parse fails, and 0 is returned, the same as for any malformed value.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(startDate + " " + startTime).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setImage(String image) { this.image = image; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public void setPrice(double price) { this.price = price; }
	public void setAvailSpace(int availSpace) { this.availSpace = availSpace; }
	public boolean isBooked() { return booked; }
	public void setBooked(boolean booked) { this.booked = booked; }
}
