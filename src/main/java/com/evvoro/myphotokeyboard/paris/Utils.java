package com.evvoro.myphotokeyboard.paris;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
	public static String selectedTheme, masterAppPackage,
			folderName, tmpFolderName, selectedFolderName,
			THEME_PREFS = "THEME_PREFS";

	public static boolean isPhotoSet, isUpHoneycomb,
			isAllSelected, isStaticTheme;

	public static int selectedThemeNo, folderPosition,w,h;
	public static SharedPreferences prefs;

	public static final int TYPE_ASSET = 0, TYPE_MASTER = 1, TYPE_ONLINE = 2;
	public static SharedPreferences localPrefs;

	public static int pxFromDp(final Context context, final float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

}
