/*
 * Holds one downloadable theme: its display name, the screenshot address for the grid, and its
 * link.
 */
package com.evvoro.myphotokeyboard.paris;

public class OnlineThemeModel {
	
      public String name, url;

	String screenshot;
	
	public OnlineThemeModel(String name, String screenshot,String url) {

		this.name = name;
		this.screenshot = screenshot;
		this.url=url;
	
	}

}
