/*
 * Backs the theme ListView: each row loads an asset URI with Picasso into a fitted image. A
 * checkbox and dark mask show on the row matching the selected URI, or on every row when all are
 * selected. SubThemeActivity drives it through setSelectedItem and setAllSelected, and both redraw
 * the list via notifyDataSetChanged.
 */
package com.evvoro.myphotokeyboard.paris;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubThemeAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<String> data;
	private static LayoutInflater inflater = null;
	String selectedTheme;
	PackageManager pmanager;
	boolean isSelectedAll;
	int w,h;

	public SubThemeAdapter(Activity a, ArrayList<String> d, String selectedTheme,boolean isSelectedAll) {
		activity = a;
		data = d;
		this.selectedTheme = selectedTheme;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pmanager = a.getPackageManager();
		heightInPx = (int) (a.getResources().getDimension(R.dimen.subtheme_height));
		this.isSelectedAll = isSelectedAll;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}
	int heightInPx;
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int pos, View vi, ViewGroup parent) {
		final String s = data.get(pos);
		ViewHolder holder = null;
		// A recycled row reuses the holder stored in its tag, which is set again on every bind
		// below.
		if (vi == null) {
			vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.imageView1);
			holder.vMask = vi.findViewById(R.id.rl_black_mask);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Visibility is set in every branch because a recycled row still shows the previous row's
		// state.
		if (!isSelectedAll) {
			if (s.equals(selectedTheme)) {
				vi.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
				holder.vMask.setVisibility(View.VISIBLE);
			} else {
				vi.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
				holder.vMask.setVisibility(View.GONE);
			}
		} else {
			vi.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
			holder.vMask.setVisibility(View.VISIBLE);
		}
		// fit() scales the image to the ImageView's measured size; Picasso replaces any earlier
		// request into the same recycled view.
		Picasso.with(activity).load(s).fit().into(holder.image);
		vi.setTag(holder);
		return vi;
	}

	public static class ViewHolder {
		ImageView image;
		ImageView ivcheckbox;
		View vMask;
	}
	 /**
	  * Picking one row always turns select-all off, so only the matching row stays marked.
	  */
	 public void setSelectedItem(String selected) 
	 {
		 selectedTheme=selected;
		 isSelectedAll = false;
		 notifyDataSetChanged();
	 }
	 public void setAllSelected(boolean isSelectedAll) {
		
		this.isSelectedAll = isSelectedAll;
		notifyDataSetChanged();
	}

}
