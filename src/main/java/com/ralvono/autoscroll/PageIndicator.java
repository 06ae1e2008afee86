package com.ralvono.autoscroll;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 * 
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Binds the indicator to a pager; must be called before the indicator is used.
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Same as above, then moves to initialPosition.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Call after the pager's page count changes so the indicator redraws.
	 */
	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
