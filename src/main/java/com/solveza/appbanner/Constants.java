package com.solveza.appbanner;

/**
 * Values shared by the banner fetch and the preview pager.
 */
public class Constants {
	public static String PACKAGE_NAME;
	public static String[] imageListbenner;
}
