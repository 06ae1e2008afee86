/*
 * Pairs a theme's identifier (an asset path, album name or package) with its Utils type.
 */
package com.evvoro.myphotokeyboard.paris;

public class OfflineThemeModel {
     String packName;
      int themeType;
	
	public OfflineThemeModel(String packName, int themeType) {
		super();
		this.packName = packName;
		this.themeType = themeType;
	}
  
}
