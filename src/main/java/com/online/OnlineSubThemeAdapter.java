/*
 * Supplies the cells for a set of theme entries, each showing a theme image and, for static
 * themes, a background image behind it. getView reuses a recycled cell through the ViewHolder kept
 * in its tag. It marks the cell selected with a checkbox and dark mask, then loads the images.
 * Selection lives in selectedTheme and isSelectedAll, and setSelectedItem and setAllSelected
 * change it and call notifyDataSetChanged so the visible cells are bound again.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvoro.myphotokeyboard.paris.R;
import com.evvoro.myphotokeyboard.paris.StaticThemeModel;
import com.evvoro.myphotokeyboard.paris.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class OnlineSubThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<StaticThemeModel> data;
	/**
	 * Static, so every adapter instance shares one inflater, and each constructor call replaces it
	 * with one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	String selectedTheme;
	boolean isSelectedAll;
	boolean isStatic;
	String packName;
	/**
	 * Caches the child views of one cell so a recycled cell needs no new lookups; the checkbox is
	 * still found through the cell in getView.
	 */
	public static class ViewHolder {
		ImageView image;
		ImageView ivBack;
		ImageView ivcheckbox;
		View vMask;
	}

	PackageManager pmanager;
	OnlineSubThemeImageLoader loader;
	int h, w;
	int heightInPx;

	public OnlineSubThemeAdapter(Activity act,
			ArrayList<StaticThemeModel> items, String selectedTheme,
			boolean isSelectedAll, String packName, boolean isStatic) {
		activity = act;
		data = items;
		this.isStatic = isStatic;
		this.packName = packName;
		loader = new OnlineSubThemeImageLoader(act, packName);
		this.selectedTheme = selectedTheme;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pmanager = act.getPackageManager();
		// getDimension returns pixels; the cast drops the fraction.
		heightInPx = (int) activity.getResources().getDimension(
				R.dimen.subtheme_height);
		this.isSelectedAll = isSelectedAll;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final StaticThemeModel item = (StaticThemeModel) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sub_theme_raw_item, null);
			holder = new ViewHolder();
			holder.image = ((ImageView) convertView
					.findViewById(R.id.imageView1));
			holder.ivBack = ((ImageView) convertView
					.findViewById(R.id.imageViewBack));
			holder.vMask = convertView.findViewById(R.id.rl_black_mask);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Select-all overrides the single choice: with isSelectedAll true every cell shows
		// checkbox and mask, otherwise only the cell whose itemPath equals selectedTheme does, so
		// selectedTheme must be non-null then.
		if (!isSelectedAll) {
			if (selectedTheme.equals(item.itemPath)) {
				convertView.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
				holder.vMask.setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
				holder.vMask.setVisibility(View.GONE);
			}
		} else {
			convertView.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
			holder.vMask.setVisibility(View.VISIBLE);
		}

		loader.DisplayImage(item.itemPath, holder.image);
		// Backgrounds load only for static themes; when Utils.isPhotoSet is true bgPath is read as
		// a local file by Picasso and scaled to fit, otherwise the theme loader handles it.
		if (isStatic) {
			if (!Utils.isPhotoSet) {
				Log.d("main", "" + item.bgPath);
				loader.DisplayImage(item.bgPath, holder.ivBack);
			} else
				Picasso.with(activity).load(new File(item.bgPath)).fit()
						.into(holder.ivBack);

		}

		return convertView;
	}

	public void setSelectedItem(String selected) {
		selectedTheme = selected;
		// Choosing one item clears select-all, which would otherwise keep every cell marked.
		isSelectedAll = false;
		notifyDataSetChanged();
	}

	public void setAllSelected(boolean isSelectedAll) {
		this.isSelectedAll = isSelectedAll;
		notifyDataSetChanged();
	}

}
