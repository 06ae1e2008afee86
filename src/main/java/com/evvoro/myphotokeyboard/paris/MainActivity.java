package com.evvoro.myphotokeyboard.paris;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.online.RecommandedFragment;

/**
 * Shows the installed, online and recommended theme lists as titled pages.
 */
public class MainActivity extends ActionBarActivity {
	public static MainActivity act;
	View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.activity_main);
		progressBar = findViewById(R.id.progressBar);
		final String[] titles = getResources().getStringArray(R.array.page_titles);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new OfflineFragment();
				case 1:
					return new OnlineFragment();
				default:
					return new RecommandedFragment();
				}
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}
}
