package com.ralvono.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns its pages by itself, one page every interval, forward (direction 1) or
 * back (direction 0).
 */
public class AutoScrollViewPager extends ViewPager {
	static final long INTERVAL = 3000;
	private int direction = 1;
	private final Handler handler = new Handler();
	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + (direction == 1 ? 1 : -1), true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scroll);
		handler.postDelayed(scroll, INTERVAL);
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scroll);
		super.onDetachedFromWindow();
	}
}
