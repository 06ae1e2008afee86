/*
 * Fills a grid of theme thumbnails from OfflineThemeModel entries and picks a loader by each
 * entry's type: Picasso for asset paths, MasterAppImageLoader for album images inside the master
 * app, and one BitmapWorkerTask per row for installed theme packages. A check mark shows on the
 * row whose identifier equals the selected folder name held in Utils.
 */
package com.evvoro.myphotokeyboard.paris;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter  {


	private Activity activity;
	private ArrayList<OfflineThemeModel> data;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public MasterAppImageLoader masterImageLoader;
	String selectedTheme;
	
	BitmapWorkerTask mBitmapWorkerTask;

	public LazyAdapter(Activity a, ArrayList<OfflineThemeModel> d, String selectedTheme) {
		
		activity = a;
		data = d;
		// The check mark compares against Utils.selectedFolderName as read here; a later change to
		// it only shows once a new adapter is built.
		this.selectedTheme=Utils.selectedFolderName;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		masterImageLoader=new MasterAppImageLoader(activity.getApplicationContext(),activity.getResources().getString(R.string.master_app_package));
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the model; callers read entries from their own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		final OfflineThemeModel item = data.get(position);
		if (convertView == null) {
			vi = inflater.inflate(R.layout.raw_item_themes, null);

			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.btnAlbum);
			holder.ivCheckBox = (ImageView) vi.findViewById(R.id.ivCheckBox);
			vi.setTag(holder);
			
		} else {
			holder = (ViewHolder) vi.getTag();
			// A recycled row drops the load of the theme it showed before.
			if (holder.task != null)
				holder.task.cancel(false);
		}
	// Rows are recycled, so the check mark is set both ways rather than only shown.
	if(item.packName.equals(selectedTheme))
		{
		holder.ivCheckBox.setVisibility(View.VISIBLE);
		}else{
		holder.ivCheckBox.setVisibility(View.GONE);	
		}
		
		// An asset or URL path for Picasso, an image in the master app, or an installed theme
		// package.
		switch (item.themeType) {
		case Utils.TYPE_ASSET:
		
			Picasso.with(activity).load(item.packName).noFade().into(holder.image);
			break;

		case Utils.TYPE_MASTER:
			
			masterImageLoader
			.DisplayImage(item.packName, holder.image);
		
			break;

		case Utils.TYPE_ONLINE:

			// A new task per bind, kept on the row so that rebinding the row cancels it.
			mBitmapWorkerTask = new BitmapWorkerTask(activity, holder.image);
			holder.task = mBitmapWorkerTask;
			// A rebind calls cancel(false), after which AsyncTask skips onPostExecute, so a late
			// result never lands on a row that now shows another theme.
			mBitmapWorkerTask.execute(item.packName);
			break;
		default:
			break;
		}
		
		
		return vi;
	}

	
	/**
	 * Holds a row's two image views and the last load started for it, so recycled rows skip
	 * findViewById and can cancel that load.
	 */
	public static class ViewHolder {
		ImageView image, ivCheckBox;
		BitmapWorkerTask task;
	}
}
