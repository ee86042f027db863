/*
 * Holds one LiveSecretAdapter row: title, owner, start time, duration, price and description, all
 * stored as strings without any checks.
 */
package com.wellebex.winner.live;

public class LiveSecretItem {
	
	private String title;
	private String owner;
	private String startTime;
	private String duration;
	/**
	 * Price text: LiveSecretAdapter shows "0" as free, and the value must not be null.
	 */
	private String price;
	private String description;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getDuration() {
		return duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
}
