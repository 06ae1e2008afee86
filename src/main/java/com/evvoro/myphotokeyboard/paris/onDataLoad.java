package com.evvoro.myphotokeyboard.paris;

import java.util.ArrayList;

public interface onDataLoad {
	public void isInternetAvailable(boolean status);

	public void onlistLoaded(ArrayList<OnlineThemeModel> list);

	public void onlistLoaded(String[] list);
}
