package com.evvoro.myphotokeyboard.paris;

/**
 * One row of a theme folder: the image's asset path and, for static themes, its background.
 */
public class StaticThemeModel {
	public String itemPath, bgPath;
}
