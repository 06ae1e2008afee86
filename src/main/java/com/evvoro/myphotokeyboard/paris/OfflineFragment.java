/*
 * Shows the locally available keyboard themes in a grid, with a header row for static themes, and
 * reads which one is selected. onCreateView copies the saved selection from the master app's
 * preferences, or this app's own when the master app is missing, into static Utils fields. On
 * every start, onStart builds a fresh list and runs GetTHemes, which gathers the bundled asset
 * theme, the master app's album images and other installed theme packages in the background, then
 * binds a LazyAdapter and its click handler on the UI thread. A tap opens the matching sub-theme
 * screen.
 */
package com.evvoro.myphotokeyboard.paris;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.online.OnlineSubThemeActivity;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class OfflineFragment extends Fragment {


	
	View v;

	Context con;
	String selectedPackName;
	int i=0;
	GridViewWithHeaderAndFooter gv;
	View headerView;
	ImageView checkStatic;
	LazyAdapter adapter;
	private String THEME_PREFS="THEME_PREFS";
	SharedPreferences.Editor edit;
	
	ArrayList<OfflineThemeModel> listData=new ArrayList<OfflineThemeModel>();
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
        v = inflater.inflate(R.layout.offlline_frag, container, false);
       	
		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) v.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		Utils.masterAppPackage=getResources().getString(R.string.master_app_package);
		
    	try {
			// createPackageContext gives a context of the master app, so getSharedPreferences
			// below reads the THEME_PREFS file stored under that app rather than this one.
			con=MainActivity.act.createPackageContext(Utils.masterAppPackage, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // On a missing master app, this app's own preferences keep the selection.
            con=MainActivity.act;
        }
		
		Utils.prefs=con.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		Utils.localPrefs=PreferenceManager.getDefaultSharedPreferences(MainActivity.act);
		// Both the local field and Utils.selectedTheme get the saved package, defaulting to this
		// app's own package name when nothing is saved.
		selectedPackName=Utils.selectedTheme=Utils.prefs.getString("packName", MainActivity.act.getPackageName());
		Utils.folderName=Utils.prefs.getString("folderName", "themes");
	
		// With tmpFolderName set, the selection comes from this app's default preferences;
		// otherwise it comes from THEME_PREFS.
		if(Utils.tmpFolderName!=null)
		{
			Utils.selectedFolderName=Utils.localPrefs.getString("folderName", "themes");
			Utils.isStaticTheme=Utils.localPrefs.getBoolean("staticTheme", true);
		}
		else
		{
			Utils.selectedFolderName=Utils.prefs.getString("folderName", "themes");
			Utils.isStaticTheme=Utils.prefs.getBoolean("staticTheme", true);
		
		if(Utils.selectedFolderName.equals(MainActivity.act.getPackageName()))
		{
		 // The first grid entry's identifier is this asset path, so mapping this app's own package
		 // name onto it makes LazyAdapter check that row.
		 Utils.selectedFolderName="file:///android_asset/album_icon.png"	;
		}
		}
		// theme_no, folderPosition and isSelectedAll are copied into Utils; this class only stores
		// them.
		Utils.selectedThemeNo=Utils.prefs.getInt("theme_no", 0);
		Utils.folderPosition=Utils.prefs.getInt("folderPosition", 0);
		Utils.isAllSelected=Utils.prefs.getBoolean("isSelectedAll",false);
		edit=Utils.prefs.edit();
	
		
		gv=(GridViewWithHeaderAndFooter) v.findViewById(R.id.gridView1);
		headerView = MainActivity.act.getLayoutInflater().inflate(R.layout.layotu_header_view, null);
		// The header opens the master app's static theme set, passing isStatic and isMaster with
		// the folder name staticTheme.
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it1 = new Intent(MainActivity.act,OnlineSubThemeActivity.class);
	    		it1.putExtra("isStatic", true);
	    		it1.putExtra("folderName","staticTheme");
	    		it1.putExtra("isMaster", true);
	    		startActivity(it1);
				
				
			}
		});
	      return v;
	  }
	
	
	public void showToast(String msg)
	{
		Toast.makeText(MainActivity.act, ""+msg,Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart() {
		// A new list for each reload: the background task appends to it, while the adapter still
		// attached keeps the list it shows.
		if(listData!=null)
		{
			listData=new ArrayList<OfflineThemeModel>();
		}
		
		// Skipped while Utils.localPrefs is still null; otherwise it repeats the selection read
		// from onCreateView, so a choice made on another screen shows when this one starts again.
		if(Utils.localPrefs!=null)
		{
		if(Utils.tmpFolderName!=null)
		{
		
			Utils.selectedFolderName=Utils.localPrefs.getString("folderName", "themes");
			Utils.isStaticTheme=Utils.localPrefs.getBoolean("staticTheme", true);
		}
		else
		{
			Utils.selectedFolderName=Utils.prefs.getString("folderName", "themes");
			Utils.isStaticTheme=Utils.prefs.getBoolean("staticTheme", true);
		
		if(Utils.selectedFolderName.equals(MainActivity.act.getPackageName()))
		{
		 Utils.selectedFolderName="file:///android_asset/album_icon.png"	;
		}
		}
		}
		// onPreExecute runs inside execute, so the progress bar and the disabled grid are in place
		// before this method returns.
		new  GetTHemes().execute();
		super.onStart();
	}
	String[] names;
	/**
	 * One object both loads the list and handles taps on it, so clicks always read the list this
	 * load's adapter shows.
	 */
	private class GetTHemes extends AsyncTask<String, Void, ArrayList<OfflineThemeModel>> implements AdapterView.OnItemClickListener{
		// The list this task fills, its adapter shows and its clicks read, whatever a later reload does.
		final ArrayList<OfflineThemeModel> listData=OfflineFragment.this.listData;

		@Override
		protected void onPreExecute() {
			// The grid stays disabled until onPostExecute binds the new list.
			MainActivity.act.showProgressBar();
			gv.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<OfflineThemeModel> doInBackground(String... params) {
          // Runs on a background thread and writes into this task's listData, which no adapter
          // reads until onPostExecute.
          List<ApplicationInfo> list=MainActivity.act.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
          
          String packName=MainActivity.act.getPackageName();
         
          // Entry order is the bundled asset theme first, then master app albums, then installed
          // packages.
          listData.add(new OfflineThemeModel("file:///android_asset/album_icon.png", Utils.TYPE_ASSET));
          
          names=getMasterImages("albums");
		    // getMasterImages returns no names if the master app or its albums folder is missing.
		    for(String stTheme:names){
		    	// Every ".png" is removed, so an album file "blue.png" becomes the entry "blue",
		    	// which is what the master loader and the click intent receive.
		    	listData.add(new OfflineThemeModel(stTheme.replace(".png", ""), Utils.TYPE_MASTER));
		    }
          // Installed theme packages other than this app and the master app
          for (android.content.pm.ApplicationInfo packageInfo : list) {
        	  Log.d("main", "packName: " + packageInfo.packageName);
        	  
 			// Any package whose name contains this prefix counts as a theme, except this app and
 			// the master app.
 			if (packageInfo.packageName.contains("com.evvoro.myphotokeyboard")) {
				if( !packageInfo.packageName.equals(packName)&& !packageInfo.packageName.equals(Utils.masterAppPackage))
					{
						listData.add(new OfflineThemeModel(packageInfo.packageName, Utils.TYPE_ONLINE));
					}
 			}
 		}
			return listData;
		}

		@Override
		protected void onPostExecute(ArrayList<OfflineThemeModel> result) {
			 checkStatic=(ImageView)headerView.findViewById(R.id.iv_checkbox);
					// The header check mark stands for the static theme; when it is on,
					// Utils.selectedTheme is overwritten with a marker string.
					if(Utils.isStaticTheme)
					{
						checkStatic.setVisibility(View.VISIBLE);
						Utils.selectedTheme="Static Selected";
					}
					else
					{
					checkStatic.setVisibility(View.GONE);
					}
				   
			
		              adapter=new LazyAdapter(MainActivity.act, listData,Utils.selectedTheme);
		              
		              // onStart runs this task again on every return, so the header is added only
		              // the first time.
		              if(gv.getHeaderViewCount()==0)
		             gv.addHeaderView(headerView);
			          gv.setAdapter(adapter);
			          gv.setEnabled(true);
			          // The task itself is the listener, tying clicks to this load's list.
			          gv.setOnItemClickListener(this);
			          MainActivity.act.hideProgressBar(); 
			
			super.onPostExecute(result);
		}



			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	
				// Position is used directly as the list index; the grid has already taken the
				// header row's cells off it.
				OfflineThemeModel model=listData.get(position);
			    switch (model.themeType) {
				// The asset entry opens the bundled themes folder; master entries pass their album
				// name with isMaster; installed packages pass their package name.
				case Utils.TYPE_ASSET:
					Intent it=new Intent(MainActivity.act,SubThemeActivity.class);
					it.putExtra("folderName", "themes");
					startActivity(it);
					
					break;

				case Utils.TYPE_MASTER:
					
					Intent it1 = new Intent(MainActivity.act,OnlineSubThemeActivity.class);
		    		it1.putExtra("folderName",model.packName);
		    		it1.putExtra("isMaster", true);
		    	    startActivity(it1);
					break;

				case Utils.TYPE_ONLINE:
				
					
					Intent it2 = new Intent(MainActivity.act,OnlineSubThemeActivity.class);
					it2.putExtra("folderName",model.packName);
				    startActivity(it2);
					
				default:
					
					break;
				
				}
				
			}
						
		
		}	
			/**
			 * Lists asset files under the given folder of the master app, or returns none when it
			 * cannot.
			 */
			private String[] getMasterImages(String folderName) {
				// Starts empty so the loop in doInBackground gets zero names when the master app
				// is missing or listing fails.
				String[] resArray=new String[0];
				Resources res;
				try {
					res = MainActivity.act.getPackageManager().getResourcesForApplication(Utils.masterAppPackage);
					AssetManager assetManager = res.getAssets();
					 resArray=assetManager.list(folderName);
				     } catch (PackageManager.NameNotFoundException e1) {
				       e1.printStackTrace();
				    } catch (IOException e) {
						e.printStackTrace();
					}
				    return resArray;
			}
		}
